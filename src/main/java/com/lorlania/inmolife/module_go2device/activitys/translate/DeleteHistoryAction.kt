/*
 * Handles a swipe delete: the record leaves the database through the view model, then its row at
 * the given position leaves the history dialog.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import logging.Logger2
import com.lorlania.inmolife.module_base.beans.TranslateBean

internal class DeleteHistoryAction(
    private val bean: TranslateBean?,
    private val activity: TranslateActivity,
    private val position:Int,
): () -> Unit  {
    override fun invoke() {
        // A null bean is only logged; nothing is removed.
        if (bean == null) {
            Logger2.log("滑动删除异常，当前 bean：$bean")
            return
        }
        activity.translateHistoryViewModel.deleteBean(bean)
        activity.translationHistoryDialog.removeAt(position)
    }
}
