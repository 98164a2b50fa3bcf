/*
 * Holds one text translated into eleven languages, one non-null String per two-letter language
 * code.
 */
package com.lorlania.inmolife.module_base.network.response

data class Internationalization(
    val de: String,
    val en: String,
    val es: String,
    val fr: String,
    val it: String,
    val ja: String,
    val ko: String,
    val pt: String,
    val ru: String,
    val th: String,
    val zh: String
)
