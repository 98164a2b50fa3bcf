/*
 * Turns a byte count into a 1–100 percentage on the progress dialog, and optionally shows the size
 * text; it does nothing when no dialog is given.
 */
package com.lorlania.inmolife.module_gosdevice.ota

import app.dialog.ProgressDialog
import logging.Logger2

abstract class OtaProgressHelper {
    companion object {
        fun updateProgress(
            dialog: ProgressDialog?,
            updateSize: Boolean,
            downloaded: Long,
            total: Long
        ) {
            if (dialog == null) return

            // A tiny fraction is raised to 0.01 so the bar shows 1% at once: 5 of 1000 bytes gives
            // 0.005, which becomes 0.01 and a bar value of 1.
            var progress = downloaded.toFloat() / total.toFloat()
            if (progress < 0.01f) {
                progress = 0.01f
            }
            Logger2.info("下载进度百分比：$progress")
            if (updateSize) {
                dialog.updateSizeText(downloaded, total)
            }
            dialog.setProgress((progress * 100).toInt())
        }
    }
}
