package com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement

import com.lorlania.inmoblemodule.data.BleDevice

/**
 * 设备管理界面状态
 */
data class DeviceManagementViewState(
    val type: Int,
    val discoveryDevices: List<BleDevice>,
    val actions: DeviceManagementActions
)
