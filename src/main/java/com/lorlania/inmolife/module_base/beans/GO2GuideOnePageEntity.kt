/*
 * Immutable data for a guide page: a title, an image URL and two subtitles.
 */
package com.lorlania.inmolife.module_base.beans

data class GO2GuideOnePageEntity(
    val title: String,
    val imageUrl: String,
    val subtitle1: String,
    val subtitle2: String,
)
