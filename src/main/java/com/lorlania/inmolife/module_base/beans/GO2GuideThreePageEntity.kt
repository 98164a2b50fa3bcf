/*
 * Immutable texts for a guide page: title, highlighted subtitle, two subtitles, a dialog title and
 * four dialog subtitles.
 */
package com.lorlania.inmolife.module_base.beans

data class GO2GuideThreePageEntity(
    val title: String,
    val highlightSubtitle: String,
    val subtitle1: String,
    val subtitle2: String,
    val dialogTitle: String,
    val dialogSubtitle1: String,
    val dialogSubtitle2: String,
    val dialogSubtitle3: String,
    val dialogSubtitle4: String,
)
