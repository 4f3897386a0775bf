/*
 * Tests StartActivity's consent dialog and App's helpers. Agreeing starts LauncherActivity,
 * finishes, and skips the dialog on later launches. Disagreeing finishes without starting
 * anything, and the dialog returns next time. The dialog cannot be dismissed by back or by a touch
 * outside. App's paths are checked against Android's public music directory and the external
 * cache.
 */
package com.dalravik.edit.iseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.dalravik.edit.iseven.activity.LauncherActivity;
import com.dalravik.edit.iseven.activity.StartActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static void press(String label) {
        TestSupport.click(TestSupport.dialog(), label);
    }

    @Test
    public void agreeingOpensTheLauncherAndIsRemembered() {
        StartActivity first = Robolectric.setupActivity(StartActivity.class);
        press("同意");
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // After this reset, only a dialog shown by the second launch could be found.
        ShadowDialog.reset();
        StartActivity second = Robolectric.setupActivity(StartActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void disagreeingClosesWithoutConsent() {
        StartActivity first = Robolectric.setupActivity(StartActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        // Back must leave the dialog up and the activity open.
        consent.onBackPressed();
        assertTrue(consent.isShowing());
        assertFalse(shadowOf(consent).isCancelableOnTouchOutside());
        assertFalse(first.isFinishing());
        press("不同意");
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // A refusal is not stored, so a new launch asks again.
        ShadowDialog.reset();
        Robolectric.setupActivity(StartActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void appHelpers() {
        App app = App.getContext();
        app.copyToClipboard("hello");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        File music = new File(app.getMusicPath());
        // The music path is a folder named after the app under the public Music directory, and it
        // exists after the call.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                app.getString(R.string.app_name)), music);
        assertTrue(music.isDirectory());
        assertEquals(app.getExternalCacheDir().getAbsolutePath(), app.getCachePath());
        // The temp path is the cache path plus /temp, and it is created too.
        assertEquals(app.getCachePath() + "/temp", app.getTempPath());
        assertTrue(new File(app.getTempPath()).isDirectory());
        // The cache is the external one, not the internal getCacheDir.
        assertFalse(app.getCachePath().equals(app.getCacheDir().getAbsolutePath()));
    }
}
