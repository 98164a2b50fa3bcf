/*
 * Provides Activity extensions that take the user through Bluetooth use: they check the hardware,
 * the GPS provider and the runtime permissions, and show a dialog at each gap.
 * requestBluetoothPermission is the entry point. It stops with a toast if there is no adapter, or
 * with a dialog pointing to location settings if GPS is off. It then picks the Bluetooth
 * permission set on Android 12 and later, or the location set below that. If those permissions are
 * already granted, it goes to handleBluetoothEnabled, which runs the callback only while the
 * adapter is on. Otherwise requestPermissions shows an explanation dialog and asks XXPermissions
 * only after the user confirms. handleGoDevice runs the same flow for callers that pass the
 * activity in.
 */
package com.lorlania.inmolife.module_gosdevice.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lorlania.inmolife.module_base.dialogs.ConfirmDialog2
import com.lorlania.inmolife.module_base.dialogs.TextDialog
import logging.Logger2
import res.StringRes

/**
 * These runtime permissions exist from API 31 (S), and requestBluetoothPermission uses them only
 * on S and later.
 */
@JvmField
val bluetoothPermissions = arrayOf(
    Manifest.permission.BLUETOOTH_SCAN,
    Manifest.permission.BLUETOOTH_ADVERTISE,
    Manifest.permission.BLUETOOTH_CONNECT,
)

/**
 * Used instead of the Bluetooth set below API 31.
 */
@JvmField
val locationPermissions = arrayOf(
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION,
)

/**
 * These media read permissions exist from API 33.
 */
@JvmField
val mediaPermissions = arrayOf(
    Manifest.permission.READ_MEDIA_IMAGES,
    Manifest.permission.READ_MEDIA_VIDEO,
    Manifest.permission.READ_MEDIA_AUDIO
)

/**
 * A null adapter means the device has no Bluetooth hardware.
 */
fun Activity.isBluetoothAvailable(): Boolean {
    val manager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    return manager.adapter != null

}

/**
 * When Bluetooth is off, confirming the dialog only starts the system enable request, and the
 * callback is not run afterwards, so the caller has to start again.
 */
fun Activity.handleBluetoothEnabled(callback: () -> Unit) {
    if (this.isBluetoothEnabled()) {
        callback()
    } else {
        val title = getString(StringRes.bluetooth_disabled_title)
        val message = getString(StringRes.bluetooth_disabled_message)
        showPermissionDialog(title, message, {
            ActivityUtils.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }, {})
    }
}

fun Activity.runIfBluetoothEnabled(callback: () -> Unit) {
    handleBluetoothEnabled(callback)
}

fun Activity.isBluetoothEnabled(): Boolean {
    val manager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    return manager.getAdapter().isEnabled
}

/**
 * Only the GPS provider is checked, so a device with only network location enabled counts as
 * disabled.
 */
fun Activity.isLocationEnabled(): Boolean {
    val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

fun Activity.requestBluetoothPermission(
    callbackGranted: () -> Unit,
    callbackDenied: () -> Unit,
    callbackNotAskAgain: () -> Unit,
) {
    if (!isBluetoothAvailable()) {
        ToastUtils.showShort(getString(StringRes.bluetooth_not_supported))
        return
    }

    // This check runs on every API level, including S and later, where the location permissions
    // are not requested.
    if (!isLocationEnabled()) {
        //提示开启位置
        val title = getString(StringRes.location_disabled_title)
        val message = getString(StringRes.location_disabled_message)
        showPermissionDialog(title, message, {
            ActivityUtils.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }, {})
        return
    }

    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        bluetoothPermissions
    } else {
        locationPermissions
    }


    // Already granted permissions skip the explanation dialog entirely.
    if (XXPermissions.isGranted(this, *permissions)) {
        handleBluetoothEnabled(callbackGranted)
    } else {
        requestPermissions(permissions, callbackGranted, callbackDenied, callbackNotAskAgain)
    }
}
/**
 * 请求权限
 */
fun Activity.requestPermissions(
    permissions: Array<out String>,
    callbackGranted: () -> Unit,
    callbackDenied: () -> Unit,
    callbackNotAskAgain: () -> Unit,
) {
    // The message uses the same SDK test as requestBluetoothPermission, so its text matches the
    // permission set being requested.
    val message: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        getString(StringRes.bluetooth_permission_message)
    } else {
        getString(StringRes.location_permission_message)
    }
    val title = getString(StringRes.permission_request_title)

    // Only confirming starts the request; cancelling calls none of the three callbacks.
    showPermissionDialog(title, message, {
        val title = getString(StringRes.permission_request_title)
        // This TextDialog stays up while the system prompt is shown and is dismissed in both
        // onDenied and onGranted.
        val dialog = createPermissionDialog(title, message)
        XXPermissions.with(this).permission(*permissions).request(object : OnPermissionCallback {
            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                Logger2.log("onDenied: $permissions doNotAskAgain:$doNotAskAgain")
                dialog.dismiss()
                if (doNotAskAgain) {
                    callbackNotAskAgain()
                } else {
                    callbackDenied()
                }
            }

            override fun onGranted(pers: MutableList<String>, all: Boolean) {
                dialog.dismiss()
                // Runs only when every permission is granted. If Bluetooth is off, callbackGranted
                // is dropped and the user only sees the enable prompt.
                if (all) runIfBluetoothEnabled(callbackGranted)
            }
        })
    }, {})
}

/**
 * Returns without doing anything if the dialog is already showing, so the callback does not run
 * then; otherwise the callback runs after show().
 */
fun Dialog.showDialog(callback: (()-> Unit)? = null) {
    if(isShowing) return

    show()
    callback?.invoke()
}

/**
 * Returns the dialog already shown so the caller can dismiss it when the request ends.
 */
fun Activity.createPermissionDialog(title: String, message: String): Dialog {
    val dialog = TextDialog(this)
    dialog.setFirstText(title)
    dialog.setSecondText(message)
    dialog.showDialog()
    return dialog
}

fun Activity.showPermissionDialog(
    title: String,
    message: String,
    clickConfirm: () -> Unit,
    clickCancel: () -> Unit,
) {
    // A new ConfirmDialog2 is made on each call, so showDialog always gets past its isShowing
    // check, and the title, message and listener are set after the dialog is visible.
    val dialog = ConfirmDialog2(this)
    dialog.showDialog {
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setListener(object : ConfirmDialog2.ConfirmListener {
            override fun onConfirm() {
                clickConfirm()
            }

            override fun cancel() {
                clickCancel()
            }

        })
    }
}

/**
 * The GO glasses' Bluetooth permission request for callers that hand in the activity: the same
 * checks and callbacks as requestBluetoothPermission.
 */
fun handleGoDevice(
    activity: Activity,
    callbackGranted: () -> Unit,
    callbackDenied: () -> Unit,
    callbackNotAskAgain: () -> Unit,
) = activity.requestBluetoothPermission(callbackGranted, callbackDenied, callbackNotAskAgain)
