/*
 * Starts the ad SDK with the context from App.getContext() and, through one shared instance, hands
 * out a new TTAdNative per call.
 */
package com.dalravik.edit.iseven.c;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalravik.edit.iseven.App;

/**
 * Starts the ad SDK and hands out its ad loaders.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), callback);
    }

    public static AdManager get() {
        return INSTANCE;
    }

    public TTAdNative createAdNative(Context context) {
        // Nothing is cached; each call builds a fresh loader.
        return new TTAdNative(context);
    }
}
