/*
 * Routes the phone translation language dialog's events to the language view model. Expanding an
 * entry and selecting an area update the model directly and leave the dialog open. The two pick
 * handlers each run on the UI coroutine, pass the position to a view model select call, pause for
 * the activity's delay, and then dismiss the dialog.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_base.utils.coroutine.CoroutineUtils
import com.lorlania.inmolife.module_go2device.dialogs.TranslationLanguageDialog
import com.lorlania.inmolife.module_go2device.utils.dismissDialog
import kotlinx.coroutines.delay

class PhoneTranslationLanguageListener(private val activity:TranslateActivity) : TranslationLanguageDialog.TranslationListener {
    override fun onLanguageExpanded(areaPos: Int) {
        // Only the view model changes here; the dialog is not dismissed.
        activity.translateLanguageViewModel.expandLanguage(areaPos, false)
    }

    override fun onAreaSelected(areaPos: Int) {
        activity.translateLanguageViewModel.selectArea(areaPos, false)
    }

    override fun onLanguageInfoClicked(position: Int) {
        CoroutineUtils.runUi {
            activity.translateLanguageViewModel.selectTranslateCountry(position, false)
            // Let the selection show briefly before the dialog closes
            delay(activity.delayMillis)
            activity.phoneTranslationLanguageDialog.dismissDialog()
        }
    }

    /**
     * Same select, pause, dismiss order as onLanguageInfoClicked, so the language choice also shows
     * before closing.
     */
    override fun onLanguageSelected(position: Int) {
        CoroutineUtils.runUi {
            activity.translateLanguageViewModel.selectEmptyLanguage(position, false)
            delay(activity.delayMillis)
            activity.phoneTranslationLanguageDialog.dismissDialog()
        }
    }
}
