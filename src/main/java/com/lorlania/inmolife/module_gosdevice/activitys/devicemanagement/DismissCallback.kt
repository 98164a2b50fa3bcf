/*
 * Dialog OK listener that dismisses the given ScanActivity's current error dialog, and does
 * nothing when none is set.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement

import com.lorlania.inmolife.module_base.dialogs.SingleButtonDialog

class DismissCallback(private val activity : ScanActivity) : SingleButtonDialog.OkListener
{
    override fun onOk()
    {
        activity.errorDialog?.dismiss()
    }
}
