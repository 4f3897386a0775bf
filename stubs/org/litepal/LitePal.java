package org.litepal;

import android.content.Context;

/**
 * Plain stand-in for LitePal (no registry serves it): the app opens no database through it, so
 * initialize only keeps the context.
 */
public final class LitePal {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
