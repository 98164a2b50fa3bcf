/*
 * Immutable accent record with sort order, code, an Internationalization value, name, ttsFemale
 * and ttsMale strings.
 */
package com.lorlania.inmolife.module_base.network.response

data class Accents(
    val accentsSort: Int,
    val code: String,
    val local: Internationalization,
    val name: String,
    val ttsFemale: String,
    val ttsMale: String
)
