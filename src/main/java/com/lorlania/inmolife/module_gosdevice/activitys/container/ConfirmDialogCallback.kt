package com.lorlania.inmolife.module_gosdevice.activitys.container

import com.lorlania.inmolife.module_gosdevice.services.NotificationAccessHelper
import app.dialog.PermissionTipDialog

class ConfirmDialogCallback(private val activity: GosContainerActivity) : PermissionTipDialog.Listener {

    /**
     * Dismisses bindDialog (a safe call, since it may be null) and resets stateView before
     * the notification-access settings open.
     */
    override fun onSure() {
        activity.bindDialog?.dismiss()
        activity.viewBinding.stateView.reset()
        NotificationAccessHelper.gotoNotificationAccessSettings(activity)
    }

    override fun cancel() {
        activity.bindDialog?.dismiss()
    }
}
