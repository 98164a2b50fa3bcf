/*
 * Selects a language in the glasses or phone list. The current list is copied, and
 * updateEmptyLanguageSelection runs on the IO dispatcher, where it also saves the choice. Back in
 * the caller's context, the updated list and the first line of the chosen name are published
 * before sendSelectedLanguages runs.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

// 更新TranslateLanguageBeanList的语言选择
internal suspend fun TranslateLanguageViewModel.updateEmptyTranslateLanguageBeanList(isGlasses: Boolean, position: Int) {
    val translateLanguageBeanList = if (isGlasses) {
        // A missing list becomes empty, and indexing at position then throws inside
        // updateEmptyLanguageSelection.
        glassesLanguages.value?.toMutableList() ?: mutableListOf()
    } else {
        phoneLanguages.value?.toMutableList() ?: mutableListOf()
    }

    val tempLanguageName = Ref.ObjectRef<String>()
    tempLanguageName.element = ""

    withContext(dispatchers.io) {
        updateEmptyLanguageSelection(translateLanguageBeanList, position, tempLanguageName, isGlasses)
    }
    if( isGlasses){
        glassesLanguages.value = translateLanguageBeanList
        // 只取语言名称的第一行
        glassesLanguageName.value = if (tempLanguageName.element.contains("\n")) {
            // A name such as "A\nB" becomes "A".
            tempLanguageName.element.split("\n")[0]
        } else {
            tempLanguageName.element
        }
    } else {
        phoneLanguages.value = translateLanguageBeanList
        // 只取语言名称的第一行
        phoneLanguageName.value = if (tempLanguageName.element.contains("\n")) {
            tempLanguageName.element.split("\n")[0]
        } else {
            tempLanguageName.element
        }
    }
    sendSelectedLanguages()
}
