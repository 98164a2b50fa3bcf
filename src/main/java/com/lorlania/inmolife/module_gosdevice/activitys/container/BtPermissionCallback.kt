/*
 * Receives a permission request result; a denial writes the denied permission list to Logger2 with
 * the requestBtPermissions onDenied prefix, whatever the never flag says.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import com.hjq.permissions.OnPermissionCallback
import logging.Logger2

class BtPermissionCallback : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, all: Boolean){

    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        Logger2.log("requestBtPermissions onDenied: $permissions")
    }

}
