/*
 * Wraps the KPermission request so callers pass only a Runnable and the permission names; a denial
 * does nothing.
 */
package com.dalravik.edit.iseven.util;

import androidx.activity.ComponentActivity;

import java.util.List;

import lib.permission.core.KPermission;
import lib.permission.core.PermissionCallback;

public class PermissionUtils {
    /**
     * Asks for the permissions and runs onGranted once every one of them is granted.
     */
    public static void requestPermissions(ComponentActivity activity, Runnable onGranted, String... permissions) {
        KPermission.with(activity).permission(permissions).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // Skips the action whenever the all flag is false.
                if (all) {
                    onGranted.run();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
            }
        });
    }
}
