/*
 * Rebuilds the second-level language list after an area row is tapped, for either the glasses or
 * the phone side. It copies the area list and the tapped area's languages, recomputes selection
 * flags on the IO dispatcher, then writes both lists back. The stored selected language sets the
 * layout. If its row has a third level holding the stored country, that row is unfolded with
 * country rows inserted beneath it. Otherwise rows are only reflagged, and the "recent" area is
 * first rebuilt from recent history.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import logging.Logger2
import com.lorlania.inmolife.module_go2device.bean.TranslateAreaBean
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean
import com.lorlania.inmolife.module_go2device.utils.TranslateLanguageUtils
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import kotlinx.coroutines.withContext

/**
 * 更新二级列表展示数据
 */
suspend fun TranslateLanguageViewModel.updateTranslateAreaBeanList(isGlasses: Boolean, position: Int) {
    // Starts empty when the side's value is null; position must still index into the list, or the
    // lookups below throw.
    var areaList: MutableList<TranslateAreaBean> = arrayListOf()
    if (isGlasses) {
        glassesAreas.value?.let {
            areaList = it.toMutableList()
        }
    } else {
        phoneAreas.value?.let {
            areaList = it.toMutableList()
        }
    }
    val areaCode = areaList[position].code
    val languageList = areaList[position].languageList.toMutableList()
    // Only local copies are changed here, so observers see nothing until the assignments after
    // this block.
    withContext(dispatchers.io) {
        for (index in areaList.indices) {
            areaList[index] = areaList[index].copy(isSelected = index == position)
        }
        val selectedTranslationLanguage = if (isGlasses) {
            GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage()
        } else {
            GlassesTranslateLanguageHelper.getInstance().getSelectedPhoneTranslationLanguage()
        }
        var selectView = 0
        // This branch needs a third-level language row matching the stored language code and,
        // under it, a country matching the stored country code. If either lookup fails, the chain
        // yields null and the run block handles the list.
        languageList.firstOrNull { it.code == selectedTranslationLanguage.languageCode && it.hasThirdLevelDirectory }
            ?.let { bean ->
                bean.countryList?.firstOrNull { it.code == selectedTranslationLanguage.countryCode }
                    ?.let {
                        // Every other row loses hasThirdLevelDirectory, so only the selected
                        // language keeps it. selectView ends at the last row whose code matches.
                        for (i in languageList.indices) {
                            languageList[i] = languageList[i].copy(
                                isSelected = selectedTranslationLanguage.languageCode == languageList[i].code,
                                hasThirdLevelDirectory = languageList[i].hasThirdLevelDirectory && selectedTranslationLanguage.languageCode == languageList[i].code
                            )
                            if (selectedTranslationLanguage.languageCode == languageList[i].code) {
                                selectView = i
                            }
                        }
                        languageList[selectView] = languageList[selectView].copy(isUnfold = true)
                        // Country rows go right after the unfolded row at level 3, selected only
                        // for the stored country. Example: rows [A, B, C, D] with C holding three
                        // countries puts them at 3 to 5 and moves D to 6.
                        languageList.addAll(selectView + 1, languageList[selectView].countryList.toMutableList().map {
                            TranslateLanguageBean(
                                it.countryName,
                                languageList[selectView].areaCode,
                                languageList[selectView].code,
                                it.code,
                                3,
                                it.code == selectedTranslationLanguage.countryCode,
                                false,
                                false,
                                mutableListOf()
                            )
                        })
                    }
            }
            ?: run {
                if (areaCode == "recent") {
                    // The recent area's rows are replaced by ones built from the remote data, the
                    // stored selection and the recent history. remoteLanguageBean must already be
                    // set.
                    val remoteLanguageBean = remoteLanguageBean!!
                    val recentLanguages = TranslateLanguageUtils.buildRecentLanguages(
                        remoteLanguageBean,
                        selectedTranslationLanguage,
                        GlassesTranslateLanguageHelper.getInstance().getRecentTranslationLanguages()
                    )
                    languageList.clear()
                    Logger2.log("语言列表：${recentLanguages}")
                    languageList.addAll(recentLanguages)
                    for (i in languageList.indices) {
                        languageList[i] = languageList[i].copy(isSelected = languageList[i].code == selectedTranslationLanguage.languageCode && languageList[i].subCode == selectedTranslationLanguage.countryCode)
                    }
                } else {
                    // A row is selected only when both its code and subCode match the stored
                    // language and country.
                    for (i in languageList.indices) {
                        languageList[i] = languageList[i].copy(isSelected = languageList[i].code == selectedTranslationLanguage.languageCode && languageList[i].subCode == selectedTranslationLanguage.countryCode)
                    }
                }
            }
    }

    // Results are published after withContext returns, on the caller's context.
    if (isGlasses) {
        glassesAreas.value = areaList
        glassesLanguages.value = languageList
    } else {
        phoneAreas.value = areaList
        phoneLanguages.value = languageList
    }
}
