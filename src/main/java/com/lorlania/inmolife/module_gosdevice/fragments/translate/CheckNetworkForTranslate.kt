/*
 * Checks connectivity before a phone-mode translation, showing the limit tip dialog and returning
 * if either check fails. Otherwise it sets isClickPhone, stores the phone mode under
 * go_translate_type, and then chooses the detail page, the translate dialog or onControlTranslate.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.translate

import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.utils.NetworkUtil

suspend fun TranslateFragment.checkNetworkForTranslate() {

    if (!NetworkUtil.isNetworkAvailable(requireContext())) {
        showLimitTipDialog()

        return
    }

    if (!NetworkUtil.isInternetAvailable()) {
        showLimitTipDialog()

        return
    }

    isClickPhone = true

    MMKVUtils.putInt("go_translate_type", TranslateModes.modeHolder.phoneType())

    if (!canStartTranslate()) {
        openTranslateDetail()
    } else {
        if (getVoiceRemainder().toInt() == 0) {
            showTranslateDialog()
        } else {
            onControlTranslate()
        }
    }
}
