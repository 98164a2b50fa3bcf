package com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses

/**
 * What a FirmwareUpgradeViewState reports: the firmware check's steps, the language sent, the wear
 * detection switch set.
 */
enum class FirmwareUpgradeActions {
    CHECK_FIRMWARE_UPGRADE_LOADING,
    CHECK_FIRMWARE_UPGRADE_SUCCESS,
    CHECK_FIRMWARE_UPGRADE_FAILED,
    GET_LANG,
    SET_DETECTION_TURE,
    SET_DETECTION_FALSE,
}
