/*
 * Keeps the translate menu in step with the history dialog: the menu is shown while history edit
 * mode is on and dismissed otherwise.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.utils.dismissDialog
import com.lorlania.inmolife.module_go2device.utils.showDialog

class MenuToggleCallback(private val activity:TranslateActivity) : () -> Unit{
    override fun invoke() {
        if (activity.translationHistoryDialog.editMode) {
            activity.translateMenuDialog.showDialog()
        } else {
            activity.translateMenuDialog.dismissDialog()
        }
    }
}
