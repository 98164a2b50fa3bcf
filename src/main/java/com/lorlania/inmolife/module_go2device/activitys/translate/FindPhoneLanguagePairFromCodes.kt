/*
 * Makes the same helper call as findPhoneLanguagePair, with false and the given language and
 * country codes, and returns the pair directly. The two functions have identical bodies.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper

suspend fun findPhoneLanguagePairFromCodes(
    newLanguageCode: String,
    newCountryCode: String,
): Pair<String, GO2SelectedTranslationLanguageBean> {

    val phoneLanguagePair = GlassesTranslateLanguageHelper.getInstance().findTranslationLanguage(
        false,
        newLanguageCode,
        newCountryCode
    )
    return phoneLanguagePair
}
