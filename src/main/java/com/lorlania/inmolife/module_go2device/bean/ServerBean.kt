/*
 * Mutable server entry; every field has a default, so a no-arg constructor exists.
 */
package com.lorlania.inmolife.module_go2device.bean

data class ServerBean(
    var serverLoc: String? = null,
    var serverName: String? = null,
    var serverTime: Long = 0,
    var isSelect: Boolean = false
)
