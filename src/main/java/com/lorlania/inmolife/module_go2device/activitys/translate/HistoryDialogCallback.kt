package com.lorlania.inmolife.module_go2device.activitys.translate

import logging.Logger2
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_go2device.dialogs.TranslationHistoryDialog
import com.lorlania.inmolife.module_go2device.utils.showDialog
import resources.StringRes

/**
 * Receives the history dialog's actions and forwards them to the activity. Confirm and cancel do
 * nothing here.
 */
internal class HistoryDialogCallback(private val activity: TranslateActivity) : TranslationHistoryDialog.ActionListener {

    override fun onConfirm() {
    }

    override fun onCancel() {
    }

    /**
     * 编辑
     */
    override fun onEdit() {
        activity.showDeleteMenuHistoryDialog()
    }

    /**
     * 分享
     */
    override fun onShare(sharedMap: List<TranslateBean>) {
        activity.translateHistoryViewModel.shareHistory(activity, sharedMap)
    }

    /**
     * 删除
     */
    override fun onDelete() {
        // Deleting needs at least one selected item. With none, only a message is shown and
        // nothing is removed.
        if (activity.translationHistoryDialog.getSelectedItems().isEmpty()) {
            Logger2.log("未有选中的历史记录")
            DialogHelper.showLoading(activity, activity.getString(StringRes.no_history_selected))
        } else {
            // Reached only when the selection is non-empty.
            showDialog(activity.translateDownloadDialog)
        }
    }
}
