package com.dalravik.edit.iseven.c;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Shows an interstitial ad: a dialog holding the ad, closed by a tap on it.
 */
public class AdHelper {
    private static final AdHelper INSTANCE = new AdHelper();
    private Activity activity;
    private Runnable onClosed;

    public static AdHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
        onClosed = null;
    }

    public void setOnClosed(Runnable onClosed) {
        this.onClosed = onClosed;
    }

    /**
     * A cancelable ad also closes with the back key.
     */
    public void show(boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        View ad = TTAdNative.placeholder(activity, "广告（点击关闭）");
        ad.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(ad);
        dialog.setCancelable(cancelable);
        Runnable closed = onClosed;
        dialog.setOnDismissListener(d -> {
            if (closed != null) {
                closed.run();
            }
        });
        dialog.show();
    }
}
