/*
 * Forwards a translate menu action and its select-all flag to the history dialog, but only while
 * that dialog is showing.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import logging.Logger2
import com.lorlania.inmolife.module_go2device.dialogs.TranslateMenuDialog

class TranslateMenuCallback(private val activity:TranslateActivity) : (TranslateMenuDialog.TranslateMenu, Boolean) -> Unit  {
    override fun invoke(menu: TranslateMenuDialog.TranslateMenu, isAllSelect: Boolean) {
        if (!activity.translationHistoryDialog.isShowing) {
            Logger2.warn("历史记录弹窗还没有打开")
            // Otherwise the action is dropped after the warning and is not kept for later.
            return
        }
        activity.translationHistoryDialog.onMenuAction(menu, isAllSelect)
    }
}
