package com.lorlania.inmolife.module_go2device.bean

/**
 * 翻译助手显示模式实体类
 *
 * @ Description  翻译助手显示模式实体类
 */
data class TranslationDisplayModeEntity(
    val mode: Int,
    val selected: Boolean
)
