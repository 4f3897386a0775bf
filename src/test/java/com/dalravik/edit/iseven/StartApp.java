/*
 * Runs the app as a device launcher would. It reads the package's launch intent, builds and
 * resumes that activity, and prints every visible non-empty text in its window and in any dialog
 * it shows. The config server reads stubs/configserver/configs.json and listens on the port taken
 * from the server_url string, so the app's requests reach it as configured. The finally block
 * stops the server even when the launch fails.
 */
package com.dalravik.edit.iseven;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import configserver.ConfigServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test run): starts the config-server stand-in on the
 * port of the app's setting, launches the app as Android launches it, and prints what the first
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        ConfigServer server = new ConfigServer(new File("stubs/configserver/configs.json"),
                Uri.parse(app.getString(R.string.server_url)).getPort());
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher activity's class is resolved from the manifest instead of being named
            // here.
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            System.out.println("== " + type.getSimpleName() + " shows:");
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== and its dialog:");
                print(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk: a TextView is printed before its children are visited, and views hidden by
     * an ancestor are skipped by isShown.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
