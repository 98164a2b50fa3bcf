/*
 * Logs denied permissions to Logger2 with the same requestNewPermissions onDenied text as
 * NewPermissionCallback, so the log lines from these two callbacks look identical.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import com.hjq.permissions.OnPermissionCallback
import logging.Logger2

class NewPermissionRetryCallback : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, all: Boolean){

    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        Logger2.log("requestNewPermissions onDenied: $permissions")
    }

}
