/*
 * One translation region: its code, name, languages, local labels and sort rank.
 */
package com.lorlania.inmolife.module_base.network.response

data class RemoteTranslateLanguageRegion(
    val code: String,
    val languageList: List<Language>,
    val local: Internationalization,
    val name: String,
    val regionSort: Int
)
