/*
 * Handles the two buttons of the firmware update dialog and reads and writes the firmwareDialog,
 * noticeDialog, firmwareDownloadUrl and firmwareForceUpdates fields on GosContainerActivity.
 * Confirming checks the device connection and battery level, replaces the update dialog with a
 * progress dialog, and then hands the URL and that dialog to OtaUpdateManager. Cancelling may exit
 * the app.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.ota.OtaUpdateManager
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import app.dialog.OtaUpdateDialog
import app.dialog.ProgressDialog
import res.StringRes

class FirmwareUpdateCallback(private val activity: GosContainerActivity) : OtaUpdateDialog.Listener {

    override fun onSure() {
        if (!DeviceInfo.isBleDeviceConnected()) {
            DialogHelper.showLoading(
                activity,
                activity.getString(StringRes.device_not_connected)
            )
            return
        }
        // A battery reading of 20 or lower blocks the update: 21 passes and 20 does not.
        if (DeviceInfo.getGlassesBatteryValue() <= 20) {
            DialogHelper.showLoading(
                activity,
                activity.getString(StringRes.battery_too_low)
            )
            return
        }
        activity.firmwareDialog?.dismiss()
        activity.firmwareDialog = null
        // OtaUpdateManager is attached to the activity before the download starts, and it gets the
        // progress dialog only after downloadOtaPackage has been called.
        OtaUpdateManager.getInstance().attach(activity)
        activity.noticeDialog = ProgressDialog(activity)
        activity.noticeDialog!!.show()
        // A null or empty firmwareDownloadUrl stops here and closes the progress dialog again, and
        // no download starts.
        val urlCanceled  = TextUtils.isEmpty(activity.firmwareDownloadUrl)
        if (urlCanceled) {
            activity.noticeDialog?.dismiss()
            activity.noticeDialog = null
            return
        }
        OtaUpdateManager.getInstance()
            .downloadOtaPackage(activity, activity.firmwareDownloadUrl)
        OtaUpdateManager.getInstance().setProgressDialog(activity.noticeDialog!!)
    }


    override fun cancel() {
        // Only the exact string "true" calls AppUtils.exitApp(); the dialog is dismissed either way.
        if ("true" == activity.firmwareForceUpdates) {
                AppUtils.exitApp()
        }
        activity.firmwareDialog?.dismiss()
        activity.firmwareDialog = null
    }
}
