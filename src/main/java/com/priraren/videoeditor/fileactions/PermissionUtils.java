/*
 * Checks the results of a runtime permission request and returns true unless some permission was
 * denied. On Android 10 (Q) and later, a denied ACCESS_BACKGROUND_LOCATION is ignored.
 */
package com.priraren.videoeditor.fileactions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionUtils {

    public static final PermissionUtils instance = new PermissionUtils();

    private PermissionUtils() {}

    public final boolean allPermissionsGranted(String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");

        // The loop runs over permissions.length, so grantResults must be at least as long, and
        // empty arrays give true. For example, {DENIED} for {ACCESS_BACKGROUND_LOCATION} gives
        // true on Q and later but false below it.
        final int length = permissions.length;

        for (int i = 0; i < length; i++) {
            final boolean denied = grantResults[i] == PackageManager.PERMISSION_DENIED;
            final String permission = permissions[i];

            if (denied) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
                        continue;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }
}
