/*
 * Mutable request payload of device, platform and locale fields for a role type check; every field
 * defaults to null, so callers may set only some.
 */
package com.lorlania.inmolife.module_base.network.request

data class CheckRoleTypeReqBean(
    var model: String? = null,
    var version: String? = null,
    var sn: String? = null,
    var bluetoothMac: String? = null,
    var platform: String? = null,
    var languageCode: String? = null,
    var locale: String? = null
)
