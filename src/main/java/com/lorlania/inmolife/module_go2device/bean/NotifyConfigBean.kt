/*
 * Pairs an optional mac string with an optional list of AppInfo entries.
 */
package com.lorlania.inmolife.module_go2device.bean

data class NotifyConfigBean(
    var mac: String? = null,
    var data: List<AppInfo>? = null
)
