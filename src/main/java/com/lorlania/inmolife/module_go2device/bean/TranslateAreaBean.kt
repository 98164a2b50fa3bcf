package com.lorlania.inmolife.module_go2device.bean

/**
 * 翻译支持地区实体类
 *
 * @param areaName 地区名称
 * @param code     地区编号
 * @param languageList 可翻译语言
 * @param isSelected   选中地区标识
 */
data class TranslateAreaBean(
    val areaName: String,
    val code: String,
    val languageList: MutableList<TranslateLanguageBean>,
    val isSelected: Boolean
)
