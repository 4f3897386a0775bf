/*
 * Drives SoundChangeActivity against a simulated 44100 Hz microphone. Each test resets shared
 * state through TestSupport and builds the activity. It then taps views by id and runs the main
 * looper until the expected toast, dialog, file or finish appears. Recordings are read back from
 * the app's music folder as WAV files.
 */
package com.dalravik.edit.iseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.dalravik.edit.iseven.activity.SoundChangeActivity;
import com.dalravik.edit.iseven.c.AppConfig;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeTest {
    private ActivityController<SoundChangeActivity> controller;
    private SoundChangeActivity activity;
    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.microphone(44100);
        controller = Robolectric.buildActivity(SoundChangeActivity.class).setup();
        activity = controller.get();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // The condition is already true, so this runs exactly one 100 ms looper turn, which lets
        // the work posted by the click run.
        TestSupport.await(() -> true);
    }

    /** The samples of a WAV file's data chunk. */
    private static byte[] samples(File wav) throws Exception {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // ISO-8859-1 maps each byte to one char, so the string index of the first "data" tag
        // equals its byte offset. The chunk size follows in the next four bytes, little-endian,
        // and the samples come after that.
        int at = new String(bytes, "ISO-8859-1").indexOf("data");
        int size = ByteBuffer.wrap(bytes, at + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        return Arrays.copyOfRange(bytes, at + 8, at + 8 + size);
    }

    @Test
    public void recordChangeAndSaveWritesTheWholeRecordingWithTheEffect() throws Exception {
        TestSupport.Updates updates = new TestSupport.Updates();
        tap(R.id.luyin);
        // Real time must pass because the simulated microphone sleeps on each read. The looper
        // clock is then moved by the same 2.5 s so main-thread timers catch up.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        tap(R.id.luyin);
        tap(R.id.i5);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.all(activity.findViewById(R.id.imageTop), ImageView.class).get(3).performClick();
        TestSupport.await(activity::isFinishing);

        File[] wavs = new File(App.getContext().getMusicPath()).listFiles();
        Arrays.sort(wavs);
        // Sorting by name makes wavs[0] the file compared as the raw recording and wavs[1] the
        // saved one.
        assertEquals(2, wavs.length);
        byte[] original = samples(wavs[0]);
        byte[] saved = samples(wavs[1]);
        // At 44100 samples of 2 bytes each, a second is 88200 bytes. About 2.5 s of audio gives
        // roughly 220500 bytes, and integer division yields 2.
        assertEquals(2, saved.length / (44100 * 2));
        assertFalse(Arrays.equals(Arrays.copyOf(original, saved.length), saved));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(1, updates.count);
        EventBus.getDefault().unregister(updates);
    }

    @Test
    public void closingWhileRecordingStopsTheRecording() throws Exception {
        tap(R.id.luyin);
        File music = new File(App.getContext().getMusicPath());
        // Waits until the single file holds more than the 44 bytes of a WAV header, so samples are
        // being written.
        TestSupport.await(() -> music.listFiles().length == 1 && music.listFiles()[0].length() > 44);
        controller.pause().stop().destroy();
        long size = music.listFiles()[0].length();
        // If recording kept going after destroy, the file would grow during this pause.
        Thread.sleep(300);
        assertEquals(size, music.listFiles()[0].length());
    }

    @Test
    public void anEffectBeforeRecordingOnlyToasts() {
        tap(R.id.i2);
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withAdsOnTheFirstActionWaitsForTheAd() {
        AppConfig.adClosed = false;
        tap(R.id.i2);
        // No toast yet: the action waits behind the ad dialog, and its toast appears only once the
        // dialog is clicked.
        assertEquals(0, ShadowToast.shownToastCount());
        TestSupport.click(TestSupport.dialog(), "广告（点击关闭）");
        TestSupport.await(() -> true);
        assertEquals(1, ShadowToast.shownToastCount());
        tap(R.id.i2);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aDeniedPermissionShowsTheDialog() {
        shadowOf(App.getContext()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        tap(R.id.luyin);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(TestSupport.text(TestSupport.dialog()).contains("您拒绝了部分权限"));
        TestSupport.click(TestSupport.dialog(), "去授权");
        // The denial dialog's button opens the all-files-access settings page.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
