/*
 * Selects a language in the offline glasses or phone list. The current list is copied into a
 * reference, updateOfflineLanguageSelection marks the chosen entry on the IO dispatcher, and the
 * result is written back to the matching list and name. Unlike the non-offline path, the choice is
 * saved here and not in the selection function. sendSelectedLanguages runs last, after the list,
 * the name and the saved choice are all updated.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/**
 * 离线模式数据源更新
 *
 * @param isGlasses true=眼镜 false=手机
 * @param position 选中项索引
 */
internal suspend fun TranslateLanguageViewModel.updateOfflineTranslateLanguageBeanList(isGlasses: Boolean,position: Int){
    val pair = Ref.ObjectRef<List<TranslateLanguageBean>>()
        .apply {
            element = if (isGlasses) {
                offlineGlassesLanguages.value?.toMutableList() ?: mutableListOf()
            } else {
                offlinePhoneLanguages.value?.toMutableList() ?: mutableListOf()
            }
        }
        .let { ref ->
            withContext(dispatchers.io){
                updateOfflineLanguageSelection(ref,position)
            }
        }

    if(isGlasses){
        offlineGlassesLanguages.value = pair.first
        // The full name is used here, without the first-line trimming done in
        // updateEmptyTranslateLanguageBeanList.
        glassesLanguageName.value = pair.second.languageName
        // A null subCode is saved as an empty string.
        val glasses = GO2SelectedTranslationLanguageBean(pair.second.areaCode,pair.second.code,pair.second.subCode?:"")
        GlassesTranslateLanguageHelper.getInstance().saveGlassesSelectedLanguage(glasses)
    }else{
        offlinePhoneLanguages.value = pair.first
        phoneLanguageName.value = pair.second.languageName
        val phone = GO2SelectedTranslationLanguageBean(pair.second.areaCode,pair.second.code,pair.second.subCode?:"")
        GlassesTranslateLanguageHelper.getInstance().savePhoneSelectedLanguage(phone)
    }
    sendSelectedLanguages()
}
