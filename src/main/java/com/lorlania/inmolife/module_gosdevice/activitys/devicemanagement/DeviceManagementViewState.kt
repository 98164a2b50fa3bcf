package com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement

/**
 * 设备管理界面状态
 */
data class DeviceManagementViewState(
    val type: Int,
    val discoveryDevices: List<Any>,
    val actions: DeviceManagementActions
)
