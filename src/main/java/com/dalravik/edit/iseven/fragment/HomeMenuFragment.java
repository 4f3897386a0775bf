/*
 * Each of the home page's two menu views starts a screen from the host context: menu_record opens
 * SoundRecordActivity and menu_change opens SoundChangeActivity.
 */
package com.dalravik.edit.iseven.fragment;

import android.content.Intent;

import com.dalravik.edit.iseven.R;
import com.dalravik.edit.iseven.activity.SoundChangeActivity;
import com.dalravik.edit.iseven.activity.SoundRecordActivity;
import com.dalravik.edit.iseven.c.BaseFragment;

/**
 * The home page: opens the recorder and the voice changer.
 */
public class HomeMenuFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_menu;
    }

    @Override
    protected void initListeners() {
        // initListeners is called from onViewCreated, so requireView returns the inflated layout
        // here instead of throwing.
        requireView().findViewById(R.id.menu_record).setOnClickListener(v ->
                startActivity(new Intent(hostContext, SoundRecordActivity.class)));
        requireView().findViewById(R.id.menu_change).setOnClickListener(v ->
                startActivity(new Intent(hostContext, SoundChangeActivity.class)));
    }
}
