package com.dalravik.edit.iseven.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen whose options run initData, after the paced ad.
 */
public abstract class BaseActivity extends com.dalravik.edit.iseven.c.BaseActivity {
    protected Context context = this;
    protected AppCompatActivity presenter = this;

    protected void initData() {
    }

    protected void onOptionClick() {
        runAfterAd(this::initData);
    }
}
