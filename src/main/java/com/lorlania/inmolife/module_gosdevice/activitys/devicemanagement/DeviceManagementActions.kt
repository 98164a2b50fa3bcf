package com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement

/**
 * States of scanning for glasses and connecting to one, shared by the device-management, scan and
 * add-device screens (also imported as ConnectActions).
 */
enum class DeviceManagementActions {
    DEFAULT_EMPTY,
    DISCOVERY_LOADING,
    DISCOVERY_ADD_DEVICE,
    DISCOVERY_FINISH,
    DEVICE_CONNECTING,
    DEVICE_CONNECT_SUCCESS,
    DEVICE_CONNECT_FAILURE,
    REMOVE_DEVICE_SUCCESS,
}
