/*
 * Immutable texts for a guide page: a title, a highlighted subtitle and dialog text.
 */
package com.lorlania.inmolife.module_base.beans

data class GO2GuideFourPageEntity(
    val title: String,
    val highlightSubtitle: String,
    val dialogTitle: String,
    val dialogSubtitle1: String,
)
