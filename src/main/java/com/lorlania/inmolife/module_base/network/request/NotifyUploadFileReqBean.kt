/*
 * Carries a file upload notice: download URL, integer task id and type, plus device and user
 * fields, all non-null.
 */
package com.lorlania.inmolife.module_base.network.request

data class NotifyUploadFileReqBean(
    var sn: String,
    var deviceUuid: String,
    var downloadUrl: String,
    var taskType: String,
    var model: String,
    var loginName: String,
    var taskId: Int,
    var device: String,
    var phoneModel: String,
    var manufacturer: String
)
