/*
 * Drives SoundRecordActivity with a 22050 Hz simulated microphone. The record state is read from
 * the drawable of the fourth image in the image layout: ic_rec_f while recording and ic_rec when
 * stopped. Recordings are the record_*.wav files in the app's music folder. Helpers start, record
 * for one second, confirm and read the resulting dialog. The tests cover saving a valid WAV,
 * confirming with nothing recorded or with the file deleted, and stopping when the screen closes.
 */
package com.dalravik.edit.iseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalravik.edit.iseven.activity.SoundRecordActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private ActivityController<SoundRecordActivity> controller;
    private SoundRecordActivity activity;
    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.microphone(22050);
        controller = Robolectric.buildActivity(SoundRecordActivity.class).setup();
        activity = controller.get();
    }

    private int recordImage() {
        ImageView image = TestSupport.all(activity.findViewById(R.id.image_layout), ImageView.class).get(3);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private File[] recordings() {
        // Only names matching record_*.wav count, so other files in the folder do not affect the
        // counts.
        return new File(App.getContext().getMusicPath()).listFiles((dir, name) -> name.matches("record_.*\\.wav"));
    }

    /** Starts recording and waits until it runs. */
    private void start() {
        activity.findViewById(R.id.btn_record).performClick();
        TestSupport.await(() -> recordImage() == R.mipmap.ic_rec_f);
    }

    /** Records until the timer shows a second, then stops; returns the recording. */
    private File record() {
        TextView duration = activity.findViewById(R.id.tv_sound_record_duration);
        activity.findViewById(R.id.btn_record).performClick();
        // Waiting for the timer to reach one second ensures samples were written before stopping.
        TestSupport.await(() -> duration.getText().toString().equals("00:00:01"));
        activity.findViewById(R.id.btn_record).performClick();
        TestSupport.await(() -> recordImage() == R.mipmap.ic_rec);
        File[] files = recordings();
        // A stop must leave exactly one recording file.
        assertEquals(1, files.length);
        return files[0];
    }

    private void confirm() {
        activity.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(() -> true);
    }

    /** Confirms, checks the dialog that this shows and closes it. */
    private void confirmShows(String message) {
        confirm();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestSupport.text(TestSupport.dialog()).contains(message));
        TestSupport.click(TestSupport.dialog(), "确定");
    }

    @Test
    public void recordStopAndConfirmSavesAWav() throws Exception {
        TestSupport.Updates updates = new TestSupport.Updates();
        File wav = record();
        confirm();
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // A WAV starts with the RIFF tag and a 44-byte header. The little-endian data size at byte
        // offset 40 must equal the bytes after the header; for example, a 44144-byte file holds
        // 44100.
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        assertTrue(bytes.length > 44);
        assertEquals(bytes.length - 44, ByteBuffer.wrap(bytes, 40, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        assertEquals("录音已保存！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, updates.count);

        // A second recording is not saved before it ends, and leaving the screen stops it.
        start();
        confirmShows("录音未开始或结束！");
        // The refused confirm posts no update, so the count stays 1.
        assertEquals(1, updates.count);
        EventBus.getDefault().unregister(updates);
        // Tapping the first image in the layout finishes the screen.
        TestSupport.all(activity.findViewById(R.id.image_layout), ImageView.class).get(0).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        long size = recordings()[0].length();
        // A file that keeps growing after destroy would mean recording kept running.
        Thread.sleep(300);
        assertEquals(size, recordings()[0].length());
    }

    @Test
    public void confirmBeforeRecordingSaysNotStarted() {
        confirmShows("录音未开始或结束！");
    }

    @Test
    public void eachDeleteRemovesTheFileAndConfirmSaysFailed() {
        start();
        // Deleting while recording stops it and leaves no file.
        TestSupport.click(activity.findViewById(R.id.image_layout), "删除");
        TestSupport.await(() -> recordImage() == R.mipmap.ic_rec);
        assertEquals(0, recordings().length);
        confirmShows("录音保存失败，无法进行确认操作！");

        File wav = record();
        TestSupport.click(activity.findViewById(R.id.image_layout), "删除");
        TestSupport.await(() -> true);
        assertFalse(wav.exists());
        // Deleting also resets the timer text.
        assertEquals("00:00:00", ((TextView) activity.findViewById(R.id.tv_sound_record_duration)).getText().toString());
        confirmShows("录音保存失败，无法进行确认操作！");

        wav = record();
        // The separate delete button has the same effect as the labelled one.
        activity.findViewById(R.id.btn_delete).performClick();
        TestSupport.await(() -> true);
        assertFalse(wav.exists());
        confirmShows("录音保存失败，无法进行确认操作！");
    }
}
