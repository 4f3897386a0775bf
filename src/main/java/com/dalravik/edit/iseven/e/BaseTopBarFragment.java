/*
 * onAttach stores the host before any view exists. onViewCreated registers with EventBus and then
 * calls initListeners, and onDestroyView unregisters, so each view lifetime gets one registration.
 */
package com.dalravik.edit.iseven.e;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalravik.edit.iseven.c.BaseActivity;
/**
 * A page of the main screen: inflates its layout, registers with EventBus while its view exists
 * when it has @Subscribe methods, and shows its tips through the host screen.
 */
public abstract class BaseTopBarFragment extends Fragment {
    protected Context hostContext;
    protected Activity hostActivity;

    protected abstract int getLayoutId();

    protected abstract void initListeners();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostContext = context;
        // Inside onAttach the fragment is already attached, so requireActivity does not throw
        // here.
        hostActivity = requireActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        BaseActivity.subscribe(this);
        initListeners();
    }

    @Override
    public void onDestroyView() {
        BaseActivity.unsubscribe(this);
        super.onDestroyView();
    }

    /**
     * Shows the host's loading tip with this text; a host that is not a c.BaseActivity makes the
     * cast throw ClassCastException.
     */
    protected void showMessage(String message) {
        ((BaseActivity) hostActivity).showLoading(message);
    }

    protected void dismissLoading() {
        ((BaseActivity) hostActivity).hideLoading();
    }
}
