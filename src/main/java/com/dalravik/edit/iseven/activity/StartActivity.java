/*
 * Entry screen that asks PrivacyDialog to show the privacy prompt. Acceptance leads on to
 * LauncherActivity and refusal just closes.
 */
package com.dalravik.edit.iseven.activity;

import com.dalravik.edit.iseven.R;
import com.dalravik.edit.iseven.base.BaseActivity;
import com.dalravik.edit.iseven.view.PrivacyDialog;

import kotlin.Pair;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        boolean show = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                org.jetbrains.anko.c.a.c(StartActivity.this, LauncherActivity.class, new Pair[]{});
                finish();
            }
            @Override
            public void onNegativeClick() {
                finish();
            }
        });
        // A false result skips the wait: the same launch and finish as the positive button run at
        // once.
        if (!show) {
            org.jetbrains.anko.c.a.c(StartActivity.this, LauncherActivity.class, new Pair[]{});
            finish();
        }
    }
}
