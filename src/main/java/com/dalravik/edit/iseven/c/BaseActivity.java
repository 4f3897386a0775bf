package com.dalravik.edit.iseven.c;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of every screen: sets the layout, binds the views, registers with EventBus when the screen
 * has @Subscribe methods, shows banners and tips, and paces the ad shown before an action.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** When the last paced ad was shown; the launcher resets it on every launch. */
    public static long lastAdTime;
    /** Set once the app went through the splash screen. */
    public static boolean fromLauncher;
    /** Least time between two paced ads in ms; the launcher sets it from the config. */
    public static int adInterval = 60 * 1000;

    protected Context mContext;
    private QMUITipDialog loading;

    protected abstract int getLayoutId();

    protected void initViews() {
        initView();
    }

    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        subscribe(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        unsubscribe(this);
        super.onDestroy();
    }

    /**
     * Registers the screen or page with EventBus when it has @Subscribe methods.
     */
    public static void subscribe(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(target);
                return;
            }
        }
    }

    public static void unsubscribe(Object target) {
        if (EventBus.getDefault().isRegistered(target)) {
            EventBus.getDefault().unregister(target);
        }
    }

    /**
     * Puts a banner ad into each container, unless ads are closed.
     */
    protected void showBanner(ViewGroup container, ViewGroup container2) {
        if (AppConfig.adClosed) {
            return;
        }
        for (ViewGroup group : new ViewGroup[]{container, container2}) {
            if (group != null) {
                group.addView(TTAdNative.placeholder(this, "广告"));
            }
        }
    }

    /**
     * Runs the action at once while ads are closed or the last ad is recent; otherwise shows an ad
     * first and runs the action when it closes.
     */
    protected void runAfterAd(Runnable action) {
        long now = System.currentTimeMillis();
        if (AppConfig.adClosed || now - lastAdTime < adInterval) {
            action.run();
            return;
        }
        lastAdTime = now;
        AdHelper helper = AdHelper.getInstance();
        helper.init(this);
        helper.setOnClosed(action);
        helper.show(true);
    }

    public void showLoading(String message) {
        hideLoading();
        loading = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message).create();
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public void showErrorTip(View view, String message) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(message).create();
        tip.show();
        view.postDelayed(tip::dismiss, 1500);
    }
}
