/*
 * Builds the offline language lists for the glasses side and the phone side. It runs the view
 * model's filterOfflineLanguages twice over the same supported and remote region lists, and only
 * the selected-language bean changes between the two calls.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_base.network.response.RemoteTranslateLanguageRegion
import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean

fun buildOfflineLanguagePair(
    model: TranslateLanguageViewModel,
    supportedOfflineLanguageList: List<String>,
    remoteTranslateLanguageRegionList: List<RemoteTranslateLanguageRegion>,
    glassesSelectedTranslationLanguage: GO2SelectedTranslationLanguageBean,
    phoneSelectedTranslationLanguage: GO2SelectedTranslationLanguageBean
): Pair<List<TranslateLanguageBean>, List<TranslateLanguageBean>> {

    val tempGlassesList = model.filterOfflineLanguages(
        supportedOfflineLanguageList,
        remoteTranslateLanguageRegionList,
        glassesSelectedTranslationLanguage,
    )
    val tempPhoneList = model.filterOfflineLanguages(
        supportedOfflineLanguageList,
        remoteTranslateLanguageRegionList,
        phoneSelectedTranslationLanguage
    )

    // The glasses list comes first and the phone list second, which is the order
    // findOfflineLanguageNames takes its first two arguments in.
    return Pair(tempGlassesList, tempPhoneList)
}
