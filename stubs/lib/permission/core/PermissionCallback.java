package lib.permission.core;

import java.util.List;

/**
 * Replacement for the permission library's callback (no registry serves it).
 */
public interface PermissionCallback {
    /** granted: the permissions granted; all: whether every one asked for is. */
    void onGranted(List<String> granted, boolean all);

    /** never: whether a denied permission is not to be asked for again. */
    void onDenied(List<String> denied, boolean never);
}
