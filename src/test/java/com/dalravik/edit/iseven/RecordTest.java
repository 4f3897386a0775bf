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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private SoundRecordActivity activity;
    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.microphone(22050);
        activity = Robolectric.setupActivity(SoundRecordActivity.class);
    }

    /** Records until the timer shows a second, then stops; returns the recording. */
    private File record() {
        TextView duration = activity.findViewById(R.id.tv_sound_record_duration);
        activity.findViewById(R.id.btn_record).performClick();
        TestSupport.await(() -> duration.getText().toString().equals("00:00:01"));
        activity.findViewById(R.id.btn_record).performClick();
        ImageView recordImage = TestSupport.all(activity.findViewById(R.id.image_layout), ImageView.class).get(3);
        TestSupport.await(() -> shadowOf(recordImage.getDrawable()).getCreatedFromResId() == R.mipmap.ic_rec);
        File[] files = new File(App.getContext().getMusicPath()).listFiles((dir, name) -> name.matches("record_.*\\.wav"));
        assertEquals(1, files.length);
        return files[0];
    }

    private void confirm() {
        activity.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(() -> true);
    }

    @Test
    public void recordStopAndConfirmSavesAWav() throws Exception {
        TestSupport.Updates updates = new TestSupport.Updates();
        File wav = record();
        confirm();
        byte[] bytes = Files.readAllBytes(wav.toPath());
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        assertTrue(bytes.length > 44);
        assertEquals(bytes.length - 44, ByteBuffer.wrap(bytes, 40, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        assertEquals("录音已保存！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, updates.count);
        EventBus.getDefault().unregister(updates);
    }

    @Test
    public void confirmBeforeRecordingSaysNotStarted() {
        confirm();
        assertTrue(TestSupport.text(TestSupport.dialog()).contains("录音未开始或结束！"));
    }

    @Test
    public void deleteThenConfirmSaysFailedAndTheFileIsGone() {
        File wav = record();
        TestSupport.click(activity.findViewById(R.id.image_layout), "删除");
        TestSupport.await(() -> true);
        assertFalse(wav.exists());
        assertEquals("00:00:00", ((TextView) activity.findViewById(R.id.tv_sound_record_duration)).getText().toString());
        confirm();
        assertTrue(TestSupport.text(TestSupport.dialog()).contains("录音保存失败，无法进行确认操作！"));
    }
}
