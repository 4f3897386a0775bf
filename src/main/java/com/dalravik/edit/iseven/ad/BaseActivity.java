package com.dalravik.edit.iseven.ad;

/**
 * A screen whose actions run performAction, after the paced ad.
 */
public abstract class BaseActivity extends com.dalravik.edit.iseven.c.BaseActivity {
    protected abstract void performAction();

    protected void requestAction() {
        runAfterAd(this::performAction);
    }
}
