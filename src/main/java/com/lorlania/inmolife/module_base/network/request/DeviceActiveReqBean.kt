/*
 * Mutable holder of device fields; all eight default to null, so an empty instance can be filled
 * later.
 */
package com.lorlania.inmolife.module_base.network.request

data class DeviceActiveReqBean(
    var sn: String? = null,
    var mac: String? = null,
    var model: String? = null,
    var deviceColor: String? = null,
    var version: String? = null,
    var platform: String? = null,
    var region: String? = null,
    var activeTime: String? = null
)
