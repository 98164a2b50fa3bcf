/*
 * Wi-Fi name, encryption type and annotated connection status, where the status defaults to -1.
 */
package com.lorlania.inmolife.module_go2device.bean

data class GlassesWiFiInfo(
    val wifiName: String = "",
    val encryptionType: String = "",
    @GlassesConnectionStatus
    val connectionStatus: Int = -1,
)
