package lib.permission.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement for the permission library that the app was written against (no registry serves it),
 * on Android's own permission API. All-files access counts as granted when the system's switch for
 * it is on.
 */
public final class KPermission {
    private static boolean debug;
    private static int requests;
    private final ComponentActivity activity;
    private List<String> permissions = new ArrayList<>();

    private KPermission(ComponentActivity activity) {
        this.activity = activity;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static KPermission with(ComponentActivity activity) {
        return new KPermission(activity);
    }

    public static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the system page where the user grants the permission to this app.
     */
    public static void startPermissionActivity(Activity activity, String permission) {
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        String action = Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        activity.startActivity(new Intent(action, uri));
    }

    public KPermission permission(String... permissions) {
        this.permissions = Arrays.asList(permissions);
        return this;
    }

    /**
     * Asks the system for the permissions not granted yet, then reports them all.
     */
    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            report(callback);
            return;
        }
        if (debug) {
            Log.d("KPermission", "requesting " + missing);
        }
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> request = activity.getActivityResultRegistry().register("KPermission" + requests++,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    report(callback);
                });
        launcher[0] = request;
        request.launch(missing.toArray(new String[0]));
    }

    private void report(PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }
}
