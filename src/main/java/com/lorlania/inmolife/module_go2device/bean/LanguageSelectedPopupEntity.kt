/*
 * Holds one language choice for a popup list, with its selected flag.
 */
package com.lorlania.inmolife.module_go2device.bean

data class LanguageSelectedPopupEntity(
    val languageCode: String,
    val languageName: String,
    val languageSelected: Boolean
)
