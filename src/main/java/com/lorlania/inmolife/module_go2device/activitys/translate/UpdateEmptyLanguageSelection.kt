/*
 * Marks one entry of a language list as selected, hands its name back through the shared
 * reference, and saves its area code, language code and first country code as the glasses or phone
 * choice. The caller owns the list and the reference, and reads both after this returns, because
 * the list is changed in place.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import logging.Logger2
import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.bean.TranslateCountryBean
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import kotlin.jvm.internal.Ref

/**
 * 更新语言选择
 */
internal fun updateEmptyLanguageSelection(
    translateLanguageBeanList: MutableList<TranslateLanguageBean>,
    position: Int,
    tempLanguageName: Ref.ObjectRef<String>,
    isGlasses: Boolean
) {
    val areaCode = translateLanguageBeanList[position].areaCode
    val code = translateLanguageBeanList[position].code
    // Only the first country's code is used. An empty countryList, a position outside the list, or
    // an element that is not a TranslateCountryBean throws here, before the list is changed.
    val subCode = (translateLanguageBeanList[position].countryList[0] as TranslateCountryBean).code

    translateLanguageBeanList.forEachIndexed { index, item ->
        if (index == position) {
            tempLanguageName.element = item.languageName
        }
        // Every entry is replaced by a copy: only the one at position stays selected.
        translateLanguageBeanList[index] = item.copy(isSelected = index == position)
    }

    Logger2.print("areaCode:$areaCode languageCode:$code")

    if(isGlasses){   // 保存眼镜选择的语言
        GlassesTranslateLanguageHelper.getInstance().saveGlassesSelectedLanguage(
            GO2SelectedTranslationLanguageBean(areaCode, code, subCode)
        )
    }else{   // 保存手机选择的语言
        GlassesTranslateLanguageHelper.getInstance().savePhoneSelectedLanguage(
            GO2SelectedTranslationLanguageBean(areaCode, code, subCode)
        )
    }
}
