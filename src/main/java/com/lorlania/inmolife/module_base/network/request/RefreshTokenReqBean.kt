package com.lorlania.inmolife.module_base.network.request

/**
 * Body of POST air/get/token: the phone's id (callers pass the Android id), its model and the
 * overseas flag (callers pass "1").
 */
data class RefreshTokenReqBean(
    var sn: String?,
    var model: String?,
    var overseas: String?
)
