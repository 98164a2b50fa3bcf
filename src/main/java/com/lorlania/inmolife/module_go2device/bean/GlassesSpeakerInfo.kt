/*
 * Immutable speaker snapshot where battery and connection status both default to -1.
 */
package com.lorlania.inmolife.module_go2device.bean

data class GlassesSpeakerInfo(
    val name: String = "",
    val mac: String = "",
    val batteryPower: Int = -1,
    @GlassesConnectionStatus
    val connectionStatus: Int = -1,
)
