/*
 * Path-string helpers over java.io.File for the recordings; sharing and, through uri,
 * MediaUtils.openMedia pass files as FileProvider content URIs rather than as file paths.
 */
package com.dalravik.edit.iseven.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    public static boolean createDir(String path) {
        File dir = new File(path);
        // True if the folder exists or was made; false if a plain file holds the path or creation
        // fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getTimeString() {
        // Year, month and day, an underscore, then 24-hour time to the second.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * A new file name without extension, from the time to the millisecond.
     */
    public static String createFileName() {
        // Two calls in the same millisecond return the same name.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    public static boolean deleteFile(String path) {
        // A null path returns false instead of throwing; so does a missing file.
        return path != null && new File(path).delete();
    }

    public static boolean copyFile(String from, String to) {
        // The target is created or truncated; a missing source throws FileNotFoundException, which
        // is caught below.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the renamed file, or the old one when renaming fails.
     */
    public static File renameFile(String oldPath, String newPath) {
        File from = new File(oldPath);
        File to = new File(newPath);
        return from.renameTo(to) ? to : from;
    }

    public static void shareFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/*")
                .putExtra(Intent.EXTRA_STREAM, uri(context, path))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    static Uri uri(Context context, String path) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under its configured paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }
}
