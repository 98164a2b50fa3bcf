/*
 * Resolves the pair for an already selected language by passing true and the bean's languageCode
 * and countryCode to the shared helper. It matches findGlassesLanguagePair except that it takes a
 * bean instead of boxed codes.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper

suspend fun findGlassesLanguagePairOf(
    selectedTranslationLanguage: GO2SelectedTranslationLanguageBean
): Pair<String, GO2SelectedTranslationLanguageBean> {
    // Get the language corresponding to the glasses control panel
    val glassesLanguagePair = GlassesTranslateLanguageHelper.getInstance().findTranslationLanguage(
        true,
        selectedTranslationLanguage.languageCode,
        selectedTranslationLanguage.countryCode
    )
    return glassesLanguagePair
}
