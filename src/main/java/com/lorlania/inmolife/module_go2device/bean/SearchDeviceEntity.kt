/*
 * Pairs a scanned BleDevice with its RingStatus connection code for lists.
 */
package com.lorlania.inmolife.module_go2device.bean

import com.lorlania.inmoblemodule.data.BleDevice

data class SearchDeviceEntity(
    val bleDevice: BleDevice,
    @RingStatus
    val status: Int
)
