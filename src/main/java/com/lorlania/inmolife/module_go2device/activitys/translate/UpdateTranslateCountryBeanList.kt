/*
 * Applies a tap on a language or country row for the glasses or phone side. On the IO dispatcher
 * it reflags a copy of the language list and saves the tapped row's area, language and country
 * codes. It then publishes the list and display name and calls sendSelectedLanguages. Rows with a
 * different code lose both their selected and third-level flags.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import kotlinx.coroutines.withContext

/**
 * 更新三级列表展示数据
 */
suspend fun TranslateLanguageViewModel.updateTranslateCountryBeanList(isGlasses: Boolean, position: Int) {
    var countryList: MutableList<TranslateLanguageBean> = arrayListOf()
    if (isGlasses) {
        glassesLanguages.value?.let {
            countryList = it.toMutableList()
        }
    } else {
        phoneLanguages.value?.let {
            countryList = it.toMutableList()
        }
    }

    var languageName = ""
    val update = withContext(dispatchers.io) {
        val language = countryList[position]
        val languageNameTemp = language.languageName
        val areaCodeTemp = language.areaCode
        val codeTemp = language.code
        val subCodeTemp = language.subCode

        // Looks up the row still flagged hasThirdLevelDirectory for this code so a country tap
        // shows its parent's name. If none is found or the name is empty, the tapped row's own
        // name is used.
        val selectedLanguage =
            countryList.firstOrNull { it.code == codeTemp && it.hasThirdLevelDirectory }
        val selectedLanguage2 = selectedLanguage?.languageName.takeIf { !it.isNullOrEmpty() } ?: languageNameTemp

        val result = countryList.map {
            if (it.code == codeTemp) {
                // A row with no subCode is the language row itself, so it is selected and flagged
                // with a third level. Country rows of that language are selected only on an exact
                // subCode match.
                if (it.subCode == null) {
                    languageName = selectedLanguage2
                    it.copy(
                        isSelected = true,
                        hasThirdLevelDirectory = true
                    )
                } else {
                    if (it.subCode == subCodeTemp) {
                        languageName = selectedLanguage2
                    }
                    it.copy(
                        isSelected = it.subCode == subCodeTemp,
                        hasThirdLevelDirectory = false
                    )
                }
            } else {
                it.copy(isSelected = false, hasThirdLevelDirectory = false)
            }
        }

        // A selection without a country is saved with an empty country code.
        if (isGlasses) {
            GlassesTranslateLanguageHelper.getInstance()
                .saveGlassesSelectedLanguage(GO2SelectedTranslationLanguageBean(areaCodeTemp, codeTemp, subCodeTemp ?: ""))
        } else {
            GlassesTranslateLanguageHelper.getInstance()
                .savePhoneSelectedLanguage(GO2SelectedTranslationLanguageBean(areaCodeTemp, codeTemp, subCodeTemp ?: ""))
        }
        result
    }

    // Only the text before the first line break is kept as the shown name.
    if (languageName.contains("\n")) {
        languageName = languageName.split("\n")[0]
    }
    if (isGlasses) {
        glassesLanguages.value = update
        glassesLanguageName.value = languageName
    } else {
        phoneLanguages.value = update
        phoneLanguageName.value = languageName
    }
    sendSelectedLanguages()
}
