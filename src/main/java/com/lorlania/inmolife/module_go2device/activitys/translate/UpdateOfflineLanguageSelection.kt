/*
 * Returns new copies of the list in which only the entry at position is selected, paired with that
 * entry as it was before copying. The list held by the reference stays unchanged.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean
import kotlin.jvm.internal.Ref

// ==================== 纯函数：数据变换等 ====================

/**
 * 更新离线模式语言选择
 */
internal fun updateOfflineLanguageSelection(
    translateLanguageBeanList: Ref.ObjectRef<List<TranslateLanguageBean>>,
    position: Int
):Pair<List<TranslateLanguageBean>,TranslateLanguageBean> {

    var selectedBean: TranslateLanguageBean? = null
    val selectedItem = translateLanguageBeanList.element.mapIndexed{ index, item ->
        if (index == position) {
            selectedBean = item
        }
        item.copy(isSelected = index == position)
    }
    // Throws NullPointerException when position is outside the list, because no entry was
    // captured.
    return Pair(selectedItem,selectedBean!!)
}
