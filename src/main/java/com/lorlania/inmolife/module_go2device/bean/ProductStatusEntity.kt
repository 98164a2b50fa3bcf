/*
 * Snapshot of glasses, ring and speaker state: connection codes, brightness, volume and battery
 * levels.
 */
package com.lorlania.inmolife.module_go2device.bean

/**
 * Only brightness and volume must be passed; ring and speaker status take RingStatus codes.
 */
data class ProductStatusEntity(
    val glassesConnectionStatus: Int = 0,
    val wifiConnectionStatus: Int =0,
    val glassesBrightness: Int,
    val glassesPlayVolume: Int,
    val ringName: String = "",
    @RingStatus
    val ringStatus: Int = 0,
    val speakerName: String = "",
    @RingStatus
    val speakerStatus: Int = 0,
    val glassesBatteryPower: Int = 100,
    val ringBatteryPower: Int = 100, // 戒指电量 0-100 100 unKnow
    val speakerBatteryPower: Int = -1
)
