package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_base.beans.TranslateBean

class DeleteHistoryCallback(private val activity:TranslateActivity) : (Int, TranslateBean) -> Unit{
    override fun invoke(position: Int, item: TranslateBean) {
        // Deletion is handed to the activity; nothing is removed here.
        activity.showDeleteHistoryDialog(position, item)
    }
}
