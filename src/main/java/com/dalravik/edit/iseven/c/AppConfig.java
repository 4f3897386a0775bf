package com.dalravik.edit.iseven.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalravik.edit.iseven.App;
import com.dalravik.edit.iseven.R;

/**
 * The ad and analytics settings. The launcher sets adClosed and vacation from the config server;
 * the values saved from it outlive the process.
 */
public class AppConfig {
    public static final String umengKey = "umeng-app-key";
    public static boolean adClosed;
    /** 2 also shows AdHelper's ad on the main screen. */
    public static int vacation;

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    private static void save(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveAppName(String value) {
        save("appName", value);
    }

    public static void saveHuawei(String value) {
        save("huawei", value);
    }

    public static void saveVivo(String value) {
        save("vivo", value);
    }

    public static void saveXiaomi(String value) {
        save("xiaomi", value);
    }

    public static void saveOppo(String value) {
        save("oppo", value);
    }

    public static void saveThree(String value) {
        save("three", value);
    }

    /**
     * The config key saved for this build's channel, "1" while none is saved.
     */
    public static String getConfigKey() {
        return prefs().getString(App.getContext().getString(R.string.channel), "1");
    }

    public static String getSplashAdId() {
        return App.getContext().getString(R.string.splash_ad_id);
    }
}
