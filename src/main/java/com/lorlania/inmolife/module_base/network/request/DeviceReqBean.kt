/*
 * Wraps a single required, non-null device UUID string.
 */
package com.lorlania.inmolife.module_base.network.request

data class DeviceReqBean(
    var deviceUuid: String
)
