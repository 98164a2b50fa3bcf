/*
 * Looks up the phone-side pair by passing false with the new language and country codes to the
 * shared helper. It returns the helper's pair of a string and a selected-language bean as is.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper

suspend fun findPhoneLanguagePair(
    newLanguageCode: String,
    newCountryCode: String,
): Pair<String, GO2SelectedTranslationLanguageBean> {
    // Get the language corresponding to the phone control panel
    val phoneLanguagePair = GlassesTranslateLanguageHelper.getInstance().findTranslationLanguage(
        false,
        newLanguageCode,
        newCountryCode
    )

    return phoneLanguagePair
}
