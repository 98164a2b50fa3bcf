/*
 * Looks up a language pair through the shared helper, using language and country codes held in
 * Ref.ObjectRef boxes. It passes true as the first argument, where the phone lookups pass false.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import kotlin.jvm.internal.Ref

/**
 * Each box is read once, when the call is made. A null element throws NullPointerException before
 * findTranslationLanguage runs.
 */
suspend fun findGlassesLanguagePair(
    languageCode: Ref.ObjectRef<String>,
    countryCode: Ref.ObjectRef<String>
): Pair<String, GO2SelectedTranslationLanguageBean> {

    // Find the language corresponding to the glasses control panel
    val glassesLanguagePair = GlassesTranslateLanguageHelper.getInstance()
        .findTranslationLanguage(
            true,
            languageCode.element!!,
            countryCode.element!!
        )
    return glassesLanguagePair
}
