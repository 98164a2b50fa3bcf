/*
 * Phone-side counterpart of findGlassesLanguagePairOf. It takes a selected-language bean's
 * languageCode and countryCode and passes them with false to the shared helper, returning the
 * resulting pair as is.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper

suspend fun findPhoneLanguagePairOf(
    selectedTranslationLanguage: GO2SelectedTranslationLanguageBean
): Pair<String, GO2SelectedTranslationLanguageBean> {

    val phoneLanguagePair = GlassesTranslateLanguageHelper.getInstance().findTranslationLanguage(
        false,
        selectedTranslationLanguage.languageCode,
        selectedTranslationLanguage.countryCode
    )
    return phoneLanguagePair
}
