/*
 * Lists the one-shot results that `PermissionManageViewModel` posts to its LiveData. Each
 * permission group has a Granted and a Denied object, and because the class is sealed, observers
 * can match every outcome exhaustively with `when`.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.permissionmanagement

sealed class PermissionState {
    object CalendarGranted : PermissionState()
    object CalendarDenied : PermissionState()
    object CameraGranted : PermissionState()
    object CameraDenied : PermissionState()
    object LocationGranted : PermissionState()
    object LocationDenied : PermissionState()
    object ContactsGranted : PermissionState()
    object ContactsDenied : PermissionState()
    object StorageGranted : PermissionState()
    object StorageDenied : PermissionState()
    object RecordAudioGranted : PermissionState()
    object RecordAudioDenied : PermissionState()
}
