/*
 * Pairs the version string as reported with an integer mapped version.
 */
package com.lorlania.inmolife.module_go2device.bean

data class ProtocolVersion(
    val realVersion: String,
    val mappingVersion: Int
)
