/*
 * Immutable region, language and country codes, each defaulting to empty, so it can be built with
 * no arguments.
 */
package com.lorlania.inmolife.module_go2device.bean

data class GO2SelectedTranslationLanguageBean(
    val regionCode: String = "",
    val languageCode: String = "",
    val countryCode: String = "",
)
