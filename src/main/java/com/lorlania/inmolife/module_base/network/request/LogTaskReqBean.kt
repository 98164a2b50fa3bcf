/*
 * Groups log-task fields; only sn and model may be null, the rest are required.
 */
package com.lorlania.inmolife.module_base.network.request

data class LogTaskReqBean(
    var loginName: String,
    var sn: String?,
    var model: String?,
    var deviceUuid: String,
    var device: String,
    var manufacturer: String,
    var phoneModel: String
)
