/*
 * Reacts to the buttons of the OTA dialog on FirmwareUpgradeActivity. Confirming starts the
 * upgrade only when the battery is above 20, and cancelling closes the dialog and may exit the
 * app.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.firmwareupgrade

import com.blankj.utilcode.util.AppUtils
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.ota.OtaUpdateManager
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import app.dialog.OtaUpdateDialog
import res.StringRes

internal class UpgradeDialogListener(private val activity: FirmwareUpgradeActivity) : OtaUpdateDialog.Listener {
    override fun onSure() {
        val battery = DeviceInfo.getGlassesBatteryValue()
        // A reading of 20 shows the low-battery hint and leaves the dialog open; 21 goes on to the
        // upgrade.
        if (battery <= 20) {
            val message = activity.getString(StringRes.lowBatteryHint)
            DialogHelper.showLoading(activity, message)
        } else {
            activity.upgradeDialog?.dismiss()
            activity.upgradeDialog = null
            // The activity is attached to OtaUpdateManager before runUpgrade starts the download.
            OtaUpdateManager.getInstance().attach(activity)
            activity.runUpgrade()
        }
    }

    override fun cancel() {
        // AppUtils.exitApp() runs only for a forced update and before the dialog is dismissed.
        if (activity.glassesForceUpdate == "true") {
            AppUtils.exitApp()
        }
        activity.upgradeDialog?.dismiss()
        activity.upgradeDialog = null
    }
}
