/*
 * Carries the strings for a guide page and the dialog it opens: titles and subtitles.
 */
package com.lorlania.inmolife.module_base.beans

data class GO2GuideTwoPageEntity(
    val title: String,
    val highlightSubtitle: String,
    val subtitle1: String,
    val subtitle2: String,
    val dialogTitle: String,
    val dialogSubtitle1: String,
    val dialogSubtitle2: String,
)
