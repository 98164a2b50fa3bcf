package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_base.utils.coroutine.CoroutineUtils
import com.lorlania.inmolife.module_go2device.dialogs.TranslationOfflineLanguageDialog

/**
 * Unlike the phone listener, this hands the position to selectOfflineTranslationLanguage, which
 * selects, waits and dismisses the glasses offline dialog.
 */
class GlassesOfflineLanguageListener(private val activity:TranslateActivity) : TranslationOfflineLanguageDialog.OnLanguageSelectedListener {
    override fun onLanguageSelected(position: Int) {
        CoroutineUtils.runUi {
            selectOfflineTranslationLanguage(activity, position)
        }
    }
}
