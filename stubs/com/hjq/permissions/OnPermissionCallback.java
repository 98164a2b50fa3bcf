// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, not served by Maven Central): the result of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * The permissions that are granted; allGranted is true when they are all that was asked for.
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * The permissions that were refused; doNotAskAgain is true when the system will not ask for
     * one of them again (the user chose "don't ask again").
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
