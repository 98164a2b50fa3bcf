/*
 * Language entry with code, name, accents, sort value and translations.
 */
package com.lorlania.inmolife.module_base.network.response

data class Language(
    val accentsList: List<Accents>,
    val code: String,
    val languageSort: Int,
    val local: Internationalization,
    val name: String
)
