package com.lorlania.inmolife.module_go2device.activitys.devicemanagement

import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions
import android.bluetooth.BluetoothDevice

/**
 * Single snapshot emitted through state: type, discovered devices and triggering action.
 */
data class DeviceManagementViewState (val type: Int, val discoveryDevices: List<BluetoothDevice>, val actions: DeviceManagementActions)
