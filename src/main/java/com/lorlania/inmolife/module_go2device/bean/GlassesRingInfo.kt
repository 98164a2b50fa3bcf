/*
 * Immutable ring snapshot where battery defaults to 100 and connection status to -1.
 */
package com.lorlania.inmolife.module_go2device.bean

data class GlassesRingInfo(
    val name: String = "",
    val mac: String = "",
    val firmwareVersion: String = "",
    val batteryPower: Int = 100,
    @GlassesConnectionStatus
    val connectionStatus: Int = -1,
)
