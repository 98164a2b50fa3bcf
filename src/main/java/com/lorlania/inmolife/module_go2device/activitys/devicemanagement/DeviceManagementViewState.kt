/*
 * Immutable snapshot the device management screen observes: a numeric type, discovered BLE devices
 * and the triggering action.
 */
package com.lorlania.inmolife.module_go2device.activitys.devicemanagement

import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions
import com.lorlania.inmoblemodule.data.BleDevice

data class DeviceManagementViewState (val type: Int, val discoveryDevices: List<BleDevice>, val actions: DeviceManagementActions)
