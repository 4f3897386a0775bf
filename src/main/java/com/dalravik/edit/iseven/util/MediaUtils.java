package com.dalravik.edit.iseven.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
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
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void insertMedia(Context context, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void deleteMedia(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    public static void openMedia(Context context, String path) {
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
            File[] files = new File(folder).listFiles();
            if (files != null) {
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    if (file.isFile() && file.getName().matches("(?i).+\\.(wav|mp3|aac|m4a)")) {
                        list.add(new MediaModel(file.getName(), file.getAbsolutePath()));
                    }
                }
            }
            activity.runOnUiThread(() -> callback.onMediaLoaded(list));
        }).start();
    }
}
