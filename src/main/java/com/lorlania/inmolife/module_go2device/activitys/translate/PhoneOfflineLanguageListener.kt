/*
 * Handles a phone-side offline language pick on the UI coroutine. It records the choice in the
 * language view model, waits for the activity's delay, and then closes the phone offline language
 * dialog.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_base.utils.coroutine.CoroutineUtils
import com.lorlania.inmolife.module_go2device.dialogs.TranslationOfflineLanguageDialog
import com.lorlania.inmolife.module_go2device.utils.dismissDialog
import kotlinx.coroutines.delay

class PhoneOfflineLanguageListener(private val activity:TranslateActivity): TranslationOfflineLanguageDialog.OnLanguageSelectedListener {
    override fun onLanguageSelected(position: Int) {
        CoroutineUtils.runUi {
            activity.translateLanguageViewModel.selectOfflineLanguage(position, false)
            // The pause lets the new selection show before the dialog closes.
            delay(activity.delayMillis)
            activity.phoneTranslationOfflineLanguageDialog.dismissDialog()
        }
    }
}
