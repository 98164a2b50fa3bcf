package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_go2device.utils.showDialog

class HistoryItemClickCallback(private val activity:TranslateActivity) : (TranslateBean) -> Unit{
    override fun invoke(item: TranslateBean) {
        // The item's detail is set in the block given to showDialog, not before the call.
        activity.translationHistoryDetailDialog.showDialog {
            activity.translationHistoryDetailDialog.bindTranslation(item)
        }
    }
}
