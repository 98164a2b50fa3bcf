/*
 * Lists the outcomes PermissionManageViewModel posts to its state LiveData, with one Granted and
 * one Denied object per permission group.
 */
package com.lorlania.inmolife.module_go2device.activitys.permissionmanagement

// 定义权限状态密封类
sealed class PermissionState {
    /**
     * These objects carry no data, so observers match them with when. Notification and battery
     * results have no states here.
     */
    object LocationGranted : PermissionState()
    object LocationDenied : PermissionState()
    object CameraGranted : PermissionState()
    object CameraDenied : PermissionState()
    object RecordAudioGranted : PermissionState()
    object RecordAudioDenied : PermissionState()
    object StorageGranted : PermissionState()
    object StorageDenied : PermissionState()
    object CalendarGranted : PermissionState()
    object CalendarDenied : PermissionState()
    object ContactsGranted : PermissionState()
    object ContactsDenied : PermissionState()
}
