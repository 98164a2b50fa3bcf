/*
 * Sets the translate menu's edit mode from the Boolean argument, but only while that menu dialog
 * is showing.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import logging.Logger2

class MenuEditModeCallback(private val activity: TranslateActivity) : (Boolean) -> Unit {
    override fun invoke(isEditAction: Boolean) {
        // 设置编辑模式
        if (!activity.translateMenuDialog.isShowing) {
            // A hidden menu is left as it is, and the call only logs a warning.
            Logger2.warn("编辑模式下的菜单没有展开")
            return
        }
        activity.translateMenuDialog.setEditMode(isEditAction)
    }
}
