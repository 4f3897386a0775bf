/*
 * Wires the settings page's three views to screens from the host context: feedback opens
 * FeedbackActivity, while privacy and agreement both go through PrivacyActivity.start.
 */
package com.dalravik.edit.iseven.fragment;

import android.content.Intent;

import com.dalravik.edit.iseven.R;
import com.dalravik.edit.iseven.activity.FeedbackActivity;
import com.dalravik.edit.iseven.activity.PrivacyActivity;
import com.dalravik.edit.iseven.c.BaseFragment;

/**
 * The settings page: feedback, privacy policy and user agreement.
 */
public class SettingFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initListeners() {
        requireView().findViewById(R.id.setting_feedback).setOnClickListener(v ->
                startActivity(new Intent(hostContext, FeedbackActivity.class)));
        // The privacy view passes 0 and the agreement view passes 1; that number is the only thing
        // that tells the two apart.
        requireView().findViewById(R.id.setting_privacy).setOnClickListener(v -> PrivacyActivity.start(hostContext, 0));
        requireView().findViewById(R.id.setting_agreement).setOnClickListener(v -> PrivacyActivity.start(hostContext, 1));
    }
}
