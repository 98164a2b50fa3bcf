package com.lorlania.inmolife.module_go2device.bean

/**
 * @ Description  翻译语言实体类
 * @param languageName 语言名称
 * @param areaCode     语言归属地区
 * @param code         语言编号
 * @param subCode      语言子编号(包含三级目录语言类型)
 * @param type         语言类型
 */
data class TranslateLanguageBean(
    val languageName: String,
    val areaCode: String,
    val code: String,
    val subCode: String?,
    val type: Int,
    val isSelected: Boolean,
    val isUnfold: Boolean,
    // 是否存在三级目录
    val hasThirdLevelDirectory: Boolean,
    val countryList: MutableList<TranslateCountryBean>
)
