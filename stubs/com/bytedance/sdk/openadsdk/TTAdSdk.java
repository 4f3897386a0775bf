package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Plain stand-in for the ad SDK (an ad service, not rebuilt): init always succeeds.
 */
public final class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static boolean initSuccess;

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void init(Context context, InitCallback callback) {
        initSuccess = true;
        callback.success();
    }
}
