/*
 * Closes the translate menu, passing dismissDialog a block that switches the menu's edit mode off.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.utils.dismissDialog

class MenuDismissCallback(private val activity:TranslateActivity) : () -> Unit{
    override fun invoke() {
        activity.translateMenuDialog.dismissDialog {
            activity.translateMenuDialog.setEditMode(false)
        }
    }
}
