/*
 * Selects the offline language at position, keeps the offline language dialog open for
 * activity.delayMillis, then dismisses it; must be called from a coroutine.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.utils.dismissDialog
import kotlinx.coroutines.delay

internal suspend fun selectOfflineTranslationLanguage(
    activity: TranslateActivity,
    position: Int,
) {
    activity.translateLanguageViewModel.selectOfflineLanguage(position, true)
    delay(activity.delayMillis)
    activity.glassesTranslationOfflineLanguageDialog.dismissDialog()
}
