package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Plain stand-in for a splash ad: shown as soon as it has a listener, over after three seconds.
 */
public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    /** Not a download ad. */
    public int getInteractionType() {
        return 2;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        listener.onAdShow(view, getInteractionType());
        view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
        view.postDelayed(listener::onAdTimeOver, 3000);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
