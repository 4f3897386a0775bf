/*
 * A screen base whose only addition is mActivity, the screen itself typed as Activity.
 */
package com.dalravik.edit.iseven.e;

import android.app.Activity;

import com.dalravik.edit.iseven.c.BaseActivity;

public abstract class BaseAppActivity extends BaseActivity {
    protected Activity mActivity = this;
}
