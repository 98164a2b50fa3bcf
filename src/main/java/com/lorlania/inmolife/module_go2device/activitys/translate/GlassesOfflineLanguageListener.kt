package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_base.utils.coroutine.CoroutineUtils
import com.lorlania.inmolife.module_go2device.dialogs.TranslationOfflineLanguageDialog

/**
 * Unlike the phone listeners, this only forwards the position to the activity and never dismisses
 * a dialog itself.
 */
class GlassesOfflineLanguageListener(private val activity:TranslateActivity) : TranslationOfflineLanguageDialog.OnLanguageSelectedListener {
    override fun onClickTranslationLanguage(position: Int) {
        CoroutineUtils.runUi {
            activity.onClickTranslationLanguage(position)
        }
    }
}
