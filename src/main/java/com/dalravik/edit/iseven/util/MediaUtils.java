/*
 * New files reach the media store through the media scanner, and removal deletes store rows by
 * path. scanMediaFiles reads the folder on a worker thread and hands the list back on the UI
 * thread.
 */
package com.dalravik.edit.iseven.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalravik.edit.iseven.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MediaUtils {
    public interface MediaLoadCallback {
        void onMediaLoaded(ArrayList<MediaModel> mediaList);
    }

    public static void scanFile(Context context, String path) {
        // Null MIME types let the scanner infer the type; with no callback, nothing reports when
        // the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Adds the file to the media store, through the media scanner.
     */
    public static void insertMedia(Context context, String path) {
        scanFile(context, path);
    }

    /**
     * Removes the file's entries from the media store.
     */
    public static void deleteMedia(Context context, String path) {
        Uri media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Matches rows whose DATA column equals the path exactly; try-with-resources skips closing
        // a null cursor.
        try (Cursor cursor = context.getContentResolver().query(media, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                context.getContentResolver().delete(ContentUris.withAppendedId(media, cursor.getLong(0)), null, null);
            }
        }
    }

    public static void openMedia(Context context, String path) {
        // Uses the FileProvider URI from FileUtils and grants read access so the chosen player can
        // open the file.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(FileUtils.uri(context, path), "audio/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Lists the folder's audio files, newest first, off the main thread; the callback runs on it.
     */
    public static void scanMediaFiles(Activity activity, String folder, MediaLoadCallback callback) {
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            // listFiles returns null for a missing folder or a plain file; the callback then still
            // gets an empty list.
            File[] files = new File(folder).listFiles();
            if (files != null) {
                // Long.compare avoids the overflow that subtracting times could cause; the later
                // modification time sorts first.
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    // Case-insensitive whole-name match: a.MP3 passes, while .mp3, with nothing
                    // before the dot, and x.mp3.bak both fail.
                    if (file.isFile() && file.getName().matches("(?i).+\\.(wav|mp3|aac|m4a)")) {
                        list.add(new MediaModel(file.getName(), file.getAbsolutePath()));
                    }
                }
            }
            activity.runOnUiThread(() -> callback.onMediaLoaded(list));
        }).start();
    }
}
