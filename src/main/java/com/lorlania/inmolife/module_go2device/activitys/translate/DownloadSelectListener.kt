/*
 * Handles a pick in a choice dialog. The selected position and the current translation history
 * list are handed to the shared file writer's queue, and then a loading dialog with the download
 * tip is shown over the activity.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_go2device.dialogs.ChoiceDialog
import com.lorlania.inmolife.module_go2device.utils.TranslateFileWriter
import res.StringRes

class DownloadSelectListener(private val activity:TranslateActivity) : ChoiceDialog.Listener {
    override fun onOptionSelected(position: Int) {
        TranslateFileWriter.getInstance().enqueueWrite(activity.translationHistoryDialog.getHistoryList(), position)
        DialogHelper.showLoading(activity,activity.getString(StringRes.translate_download_tip))
    }
}
