/*
 * Holds the app ID, key and scene; the serial number defaults to empty.
 */
package com.iflytek.aiui.player.common.data

class Config(
    val appID: String,
    val appKey: String,
    val scene: String,
    val serialNumber: String = "",
)
