/*
 * Holds one selectable country entry: display name, code and selection flag.
 */
package com.lorlania.inmolife.module_go2device.bean

data class TranslateCountryBean(
    val countryName: String,
    val code: String,
    val isSelected: Boolean
)
