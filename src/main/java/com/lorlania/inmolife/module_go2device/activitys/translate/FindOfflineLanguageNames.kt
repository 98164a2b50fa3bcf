/*
 * Turns the glasses and phone selections into display names. In each offline list it takes the
 * first entry whose code equals the selection's languageCode, and the country code plays no part
 * in the match.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean

fun findOfflineLanguageNames(
    tempGlassesList: List<TranslateLanguageBean>,
    tempPhoneList: List<TranslateLanguageBean>,
    glassesSelectedTranslationLanguage: GO2SelectedTranslationLanguageBean,
    phoneSelectedTranslationLanguage: GO2SelectedTranslationLanguageBean
): Pair<String, String> {

    val glassesTranslationLanguageBean = tempGlassesList.firstOrNull { it.code == glassesSelectedTranslationLanguage.languageCode }
    val phoneTranslationLanguageBean = tempPhoneList.firstOrNull { it.code == phoneSelectedTranslationLanguage.languageCode }

    // If a selection is missing from its list, the !! throws NullPointerException, so both lists
    // must contain their selection.
    val glassesLanguageName = glassesTranslationLanguageBean!!.languageName
    val phoneLanguageName = phoneTranslationLanguageBean!!.languageName

    return Pair(glassesLanguageName, phoneLanguageName)
}
