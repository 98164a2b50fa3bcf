package com.lorlania.inmolife.module_go2device.activitys.devicemanagement

import android.bluetooth.BluetoothDevice

/**
 * Single snapshot emitted through state: type, discovered devices and triggering action.
 */
data class DeviceManagementViewState (val type: Int, val discoveryDevices: List<BluetoothDevice>, val actions: DeviceManagementActions)
