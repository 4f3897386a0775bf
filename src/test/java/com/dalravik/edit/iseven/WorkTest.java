/*
 * Robolectric tests of MainActivity's second tab, which lists the WAV files in the app's music
 * folder with the newest first, and its per-row rename, delete, share and load buttons. setUp
 * writes two files, opens the tab and waits for both rows to be bound. The tests then act through
 * the rows and their dialogs and check the files on disk, the adapter, the empty-list image,
 * toasts and started intents.
 */
package com.dalravik.edit.iseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalravik.edit.iseven.d.MediaListAdapter;
import com.dalravik.edit.iseven.entity.UpdateDataEvent;

import java.io.File;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkTest {
    private MainActivity main;
    private File music;
    private RecyclerView list;

    /**
     * Writes a three-byte file and sets its last-modified time, since the tests expect the list to
     * be ordered by that time.
     */
    private File wav(String name, long modified) throws Exception {
        File file = new File(music, name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        music = new File(App.getContext().getMusicPath());
        // b.wav is newer than a.wav, so row 0 is b.wav and row 1 is a.wav.
        wav("a.wav", 1000000);
        wav("b.wav", 2000000);
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab2).performClick();
        list = main.findViewById(R.id.recycler_work);
        TestSupport.await(() -> list.getChildCount() == 2);
    }

    private MediaListAdapter adapter() {
        return (MediaListAdapter) list.getAdapter();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
     * works for rows on screen.
     */
    private void tapRow(int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        TestSupport.await(() -> true);
    }

    @Test
    public void renameRefusesAnEmptyNameAndDeleteEmptiesTheList() {
        assertEquals("b.wav", adapter().getItem(0).name);
        assertEquals(View.GONE, main.findViewById(R.id.iv_empty).getVisibility());
        tapRow(0, R.id.rename);
        EditText name = TestSupport.all(TestSupport.dialog(), EditText.class).get(0);
        // The dialog offers the name without its extension, here "b" for b.wav.
        assertEquals("b", name.getText().toString());
        name.setText("");
        TestSupport.click(TestSupport.dialog(), "确定");
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        // An empty name shows a toast and leaves the dialog open, so the same field can be edited
        // and confirmed again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        name.setText("song");
        TestSupport.click(TestSupport.dialog(), "确定");
        assertFalse(new File(music, "b.wav").exists());
        // The extension is kept: typing "song" renames b.wav to song.wav.
        assertTrue(new File(music, "song.wav").exists());
        assertEquals("song.wav", adapter().getItem(0).name);

        // Row 0 is deleted twice, so song.wav should go first and then a.wav.
        for (String file : new String[]{"song.wav", "a.wav"}) {
            tapRow(0, R.id.delete);
            TestSupport.click(TestSupport.dialog(), "确定");
            assertFalse(new File(music, file).exists());
        }
        assertEquals(0, adapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_empty).getVisibility());
    }

    @Test
    public void shareAndLoadStartTheirIntents() {
        tapRow(1, R.id.share);
        // Share starts a chooser, and the SEND intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/a.wav"));

        tapRow(1, R.id.load);
        TestSupport.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("/a.wav"));
        // Load adds one file to the music folder, so two files become three.
        assertEquals(3, music.list().length);
    }

    @Test
    public void withoutStorageAccessNothingIsListed() {
        App app = App.getContext();
        // Marks all-files access as refused for this app, then creates a new activity so that its
        // check at start sees the refusal.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        main = Robolectric.setupActivity(MainActivity.class);
        list = main.findViewById(R.id.recycler_work);
        TestSupport.await(() -> true);
        assertEquals(0, adapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_empty).getVisibility());
    }

    @Test
    public void anUpdateEventShowsANewlySavedFileAndDeleteKeepsToTheRowClicked() throws Exception {
        // The delete dialog is opened for b.wav, at row 0, before the list is refreshed.
        tapRow(0, R.id.delete);
        // c.wav is the newest file, so after the update event it takes row 0.
        wav("c.wav", 3000000);
        EventBus.getDefault().post(new UpdateDataEvent());
        TestSupport.await(() -> adapter().getItemCount() == 3);
        assertEquals("c.wav", adapter().getItem(0).name);
        TestSupport.click(TestSupport.dialog(), "确定");
        // Confirming still deletes b.wav, the row that was clicked, and not c.wav, which now holds
        // row 0.
        assertFalse(new File(music, "b.wav").exists());
        assertTrue(new File(music, "c.wav").exists());
    }
}
