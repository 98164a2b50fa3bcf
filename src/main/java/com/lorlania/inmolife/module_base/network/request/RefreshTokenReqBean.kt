package com.lorlania.inmolife.module_base.network.request

/**
 * Body of `air/get/token`: the phone's id (androidId), its model and the overseas flag ("1").
 */
data class RefreshTokenReqBean(
    var sn: String?,
    var model: String?,
    var overseas: String?
)
