package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_base.utils.coroutine.CoroutineUtils
import com.lorlania.inmolife.module_go2device.dialogs.TranslationLanguageDialog
import com.lorlania.inmolife.module_go2device.utils.dismissDialog
import kotlinx.coroutines.delay

class TranslationLanguageListener(
    private val activity: TranslateActivity,
) : TranslationLanguageDialog.TranslationListener {

    override fun onAreaSelected(position: Int) {
        activity.translateLanguageViewModel.selectArea(position, true)
    }

    override fun onLanguageExpanded(position: Int) {
        activity.translateLanguageViewModel.expandLanguage(position, true)
    }

    /**
     * A country row: the order is fixed: select first, then keep the dialog open for
     * activity.delayMillis, then dismiss it.
     */
    override fun onLanguageInfoClicked(position: Int) {
        // A coroutine is needed here because delay suspends.
        CoroutineUtils.runUi {
            activity.translateLanguageViewModel.selectTranslateCountry(position, true)
            delay(activity.delayMillis)
            activity.glassesTranslationLanguageDialog.dismissDialog()
        }
    }

    /**
     * A language without countries: the same select, wait, dismiss order as onLanguageInfoClicked.
     */
    override fun onLanguageSelected(position: Int) {
        CoroutineUtils.runUi {
            activity.translateLanguageViewModel.selectEmptyLanguage(position, true)
            delay(activity.delayMillis)
            activity.glassesTranslationLanguageDialog.dismissDialog()
        }
    }
}
