/*
 * Launches StartActivity under Robolectric and checks three things: the application object is the
 * app's own App class, a dialog is showing right after setup, and the activity stays open while
 * that dialog waits for an answer.
 */
package com.dalravik.edit.iseven;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalravik.edit.iseven.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    @Test
    public void launcherOpensUnderAppWithThePrivacyDialog() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
