package com.qmuiteam.qmui.arch;

import android.app.Application;

/**
 * Plain stand-in for the swipe-back activity manager of QMUI's arch module (not served): no screen
 * of the app swipes back, so d(app) only keeps the application.
 */
public final class g_2 {
    private static Application application;

    public static void d(Application app) {
        application = app;
    }
}
