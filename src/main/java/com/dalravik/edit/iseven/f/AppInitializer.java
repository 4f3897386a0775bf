package com.dalravik.edit.iseven.f;

import android.app.Application;

import com.dalravik.edit.iseven.R;

import k.f.i.p;

public class AppInitializer {
    /**
     * Points the app's requests at the config server named in the settings.
     */
    public static void init(Application app) {
        p.setBaseUrl(app.getString(R.string.server_url));
    }
}
