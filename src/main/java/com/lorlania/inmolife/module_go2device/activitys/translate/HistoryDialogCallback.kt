package com.lorlania.inmolife.module_go2device.activitys.translate

import logging.Logger2
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_go2device.dialogs.TranslationHistoryDialog
import com.lorlania.inmolife.module_go2device.utils.showDialog
import resources.StringRes

/**
 * Receives the history dialog's menu actions and forwards them to the activity. Select and cancel
 * do nothing here.
 */
internal class HistoryDialogCallback(private val activity: TranslateActivity) : TranslationHistoryDialog.ActionListener {

    override fun onSelect() {
    }

    override fun onCancel() {
    }

    /**
     * 删除
     */
    override fun onDelete() {
        activity.showDeleteMenuHistoryDialog()
    }

    /**
     * 分享
     */
    override fun onShare(sharedMap: List<TranslateBean>) {
        activity.translateHistoryViewModel.shareHistory(activity, sharedMap)
    }

    /**
     * 下载
     */
    override fun onDownload() {
        // Downloading needs at least one selected item. With none, only a message is shown and
        // nothing is removed.
        if (activity.translationHistoryDialog.checkedItems.isEmpty()) {
            Logger2.log("未有选中的历史记录")
            DialogHelper.showLoading(activity, activity.getString(StringRes.no_history_selected))
        } else {
            // Reached only when the selection is non-empty.
            activity.translateDownloadDialog.showDialog()
        }
    }
}
