package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Plain stand-in for the ad SDK's ad loader (an ad service, not rebuilt): every ad is a plain
 * placeholder view that says it is an ad.
 */
public class TTAdNative {
    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The splash ad loads at once, on the main thread.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onSplashAdLoad(new TTSplashAd(placeholder(context, "开屏广告 " + slot.codeId))));
    }

    public static View placeholder(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF546E7A);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
