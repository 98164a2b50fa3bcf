package com.lorlania.inmolife.module_go2device.activitys.translate

import logging.Logger2

import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper

import kotlinx.coroutines.withContext

internal suspend fun TranslateLanguageViewModel.updateTranslateLanguageBeanList(isGlasses: Boolean, position: Int) {
    val source =if (isGlasses) {
        glassesLanguages.value
    } else {
        phoneLanguages.value
    } ?: emptyList()
    var beans = source.toMutableList()
    withContext(dispatchers.background()) {
        // position must index into the current list; an empty or shorter list throws here.
        val bean = beans[position]
        val areaCode = bean.areaCode
        val languageCode = bean.code
        val countryCode = bean.subCode
        // Reversed because every child is inserted directly after the parent row
        val codeList = bean.countryList.reversed().toMutableList()
        val isUnfold = bean.isUnfold
        Logger2.log("isUnfold:$isUnfold")
        if (isUnfold) {
            val ls = ArrayList<TranslateLanguageBean>()
            beans.forEach {
                // Collapsing drops every row that shares the language code and has a non-null
                // subCode, so only the child rows go and the parent row stays.
                if (it.code == languageCode && it.subCode != null) {
                } else {
                    ls.add(it)
                }
            }
            beans = ls.toMutableList()
        } else {
            if (beans.isNotEmpty()){
                val selectedLanguage: GO2SelectedTranslationLanguageBean =
                    if (isGlasses) {
                        GlassesTranslateLanguageHelper.getInstance().selectedGlassesTranslationLanguage
                    } else {
                        GlassesTranslateLanguageHelper.getInstance().selectedPhoneTranslationLanguage
                    }
                for (country in codeList) {
                    val countryNameBean = country.countryName
                    val countryCodeBean = country.code
                    val isSelected =  (selectedLanguage.countryCode == countryCodeBean )
                    Logger2.log("countryName:$countryNameBean")
                    beans.add(
                        position + 1,TranslateLanguageBean(
                            countryNameBean,
                            areaCode,
                            languageCode,
                            countryCodeBean,
                            3,
                            isSelected,
                            false,
                            false,
                            emptyList(),
                        )
                    )
                }
            }
        }
        // The flag is flipped only after the list is rebuilt. Children are only added or removed
        // after the parent, so position still points at it.
        beans[position] = beans[position].copy(isUnfold = !isUnfold)
    }
    // Published after withContext returns, so the new list is set on the caller's context.
    if (isGlasses) {
        glassesLanguages.value = beans
    } else {
        phoneLanguages.value = beans
    }

}
