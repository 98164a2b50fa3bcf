/*
 * Carries model, sn, version, tutorialId and languageCode for a tutorial request; every field is
 * nullable and mutable.
 */
package com.lorlania.inmolife.module_base.network.request

data class AppTutorialReqBean(
    var model: String?,
    var sn: String?,
    var version: String?,
    var tutorialId: Int?,
    var languageCode: String?
)
