/*
 * Mutable data-class record of one tutorial summary, with value equality over all five fields.
 */
package com.lorlania.inmolife.module_base.network.response

data class AppTutorialBean(
    var id: Int,
    var title: String,
    var model: String,
    var tutorialImagesUrl: String,
    var number: Int
)
