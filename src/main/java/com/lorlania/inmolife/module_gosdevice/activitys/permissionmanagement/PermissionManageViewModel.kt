/*
 * Wraps the app's permission, battery-optimization and Bluetooth checks and requests for the
 * permission-management screen. The `has…` and `is…` methods answer synchronously from
 * XXPermissions, MMKV or the keep-alive manager. Each `request…` method starts an XXPermissions
 * request whose callback writes one `PermissionState` into `permissionState`, which observers read
 * through `state`. Storage checks and requests pick their permission array by the running SDK
 * level. Battery-optimization requests and notification-service restarts are passed to helpers and
 * report nothing back through `state`.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.permissionmanagement

import android.content.Context
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import keepalive.DeviceKeepAliveManager
import logging.Logger2
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.RomUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.services.NotificationAccessHelper
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import callbacks.DeviceCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PermissionManageViewModel : ViewModel() {
    /**
     * Backing LiveData for `state`, written only by the request callbacks below. It is set with
     * `.value`, which LiveData allows only on the main thread. Each callback overwrites the
     * previous result, so observers see only the latest outcome of any permission group.
     */
    private val permissionState = MutableLiveData<PermissionState>()
    val state: LiveData<PermissionState> = permissionState
    
    // 定义权限常量
    private val locationPermissions = arrayOf(
        Permission.ACCESS_COARSE_LOCATION,
        Permission.ACCESS_FINE_LOCATION
    )
    
    /**
     * Used only when `Build.VERSION.SDK_INT` is below TIRAMISU (API 33), by both
     * `hasStoragePermission` and `requestStoragePermission`.
     */
    private val legacyStoragePermissions = arrayOf(
        Permission.WRITE_EXTERNAL_STORAGE,
        Permission.READ_EXTERNAL_STORAGE
    )
    
    /**
     * Used on API 33 and above. It keeps WRITE_EXTERNAL_STORAGE next to the three media
     * permissions, so a request with this array posts StorageGranted only when all four are
     * reported granted.
     */
    private val storagePermissions33 = arrayOf(
        Permission.WRITE_EXTERNAL_STORAGE,
        Permission.READ_MEDIA_IMAGES,
        Permission.READ_MEDIA_AUDIO,
        Permission.READ_MEDIA_VIDEO
    )

    /**
     * Both read and write are requested together, so CalendarGranted needs the two of them.
     */
    private val calendarPermissions = arrayOf(
        Permission.READ_CALENDAR,
        Permission.WRITE_CALENDAR
    )

    /**
     * 连接蓝牙设备
     */
    fun connectBleDevice(context: Context) {
        // Does nothing when no device is bound, or when the bound device is not currently connected.
        if(!DeviceInfo.isDeviceBound()) return
        // `getConnectedDevice()` returning null ends the method before any profile lookup.
        val connectedDevice = GosBleManager.getInstance().getConnectedDevice() ?: return
        // The profile lookup is handed the `device` of the connected entry, not the wrapper object
        // itself.
        GosBleManager.getInstance().getBluetoothProfile(context, connectedDevice.device)
    }

    /**
     * 检查应用锁后台状态
     */
    fun isAppLockBgEnabled(): Boolean {
        // 从MMKV中获取应用锁后台状态
        return com.lorlania.inmolife.module_base.localdata.MMKVUtils.getBoolean("isAppLockBg", false)
    }

    /**
     * 检查应用自开后台状态
     */
    fun isAppSelfStartEnabled(): Boolean {
        // 从MMKV中获取应用自开后台状态
        return com.lorlania.inmolife.module_base.localdata.MMKVUtils.getBoolean("isAppSelfStart", false)
    }

    /**
     * 检查电池优化状态
     */
    fun isBatteryOptimizationIgnored(manager: DeviceKeepAliveManager, context: Context): Boolean {
        // When RomUtils.isXiaomi() is true, the stored "isBatteryOptions" flag is returned (false if never
        // written) and the manager is not queried.
        return if (RomUtils.isXiaomi()) {
            // 返回缓存值
            com.lorlania.inmolife.module_base.localdata.MMKVUtils.getBoolean("isBatteryOptions", false)
        } else {
            // Non-Xiaomi path: the live answer comes from the manager, which is given this app's
            // package name and the device manufacturer.
            manager.isIgnoringBatteryOptimization(context, AppUtils.getAppPackageName(), DeviceUtils.getManufacturer())
        }
    }


    /**
     * 检查相机权限状态
     */
    fun hasCameraPermission(context: Context): Boolean {
        return XXPermissions.isGranted(context, Permission.CAMERA)
    }

    /**
     * 检查定位权限状态
     */
    fun hasLocationPermission(context: Context): Boolean {
        return XXPermissions.isGranted(context, *locationPermissions)
    }

    /**
     * 检查日历权限状态
     */
    fun hasCalendarPermission(context: Context): Boolean {
        return XXPermissions.isGranted(context, *calendarPermissions)
    }

    /**
     * 检查录音权限状态
     */
    fun hasRecordAudioPermission(context: Context): Boolean {
        return XXPermissions.isGranted(context, Permission.RECORD_AUDIO)
    }

    /**
     * 检查联系人权限状态
     */
    fun hasContactsPermission(context: Context): Boolean {
        return XXPermissions.isGranted(context, Permission.READ_CONTACTS)
    }

    /**
     * 检查存储权限状态
     */
    fun hasStoragePermission(context: Context): Boolean {
        // The same SDK split as `requestStoragePermission`, so checks and requests cover the same
        // array. On an API 33 device the four-entry array is checked, and on an API 32 device the
        // two legacy entries are checked.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+: 检查新的媒体权限
            XXPermissions.isGranted(context, storagePermissions33)
        } else {
            // Android 13+ 之前: 检查传统存储权限
            XXPermissions.isGranted(context, legacyStoragePermissions)
        }
    }

    /**
     * 主要方法：请求相机权限
     */
    fun requestCameraPermission(context: Context) {
        // Only one permission is requested, so `onGranted` posts CameraGranted without looking at
        // `allGranted`.
        XXPermissions.with(context)
            .permission(Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    permissionState.value = PermissionState.CameraGranted
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    permissionState.value = PermissionState.CameraDenied
                    // After a permanent denial the system prompt no longer appears. A message is
                    // shown instead, and AppUtils.launchAppDetailsSettings() runs 500 ms later on a background coroutine so
                    // the message is visible first.
                    if (doNotAskAgain) {
                        Logger2.error("相机权限被永久拒绝，请手动获取")
                        // `context` must be an Activity on this path, because the cast is
                        // unchecked. The message text is shown through `DialogHelper.showLoading`.
                        DialogHelper.showLoading(context as android.app.Activity, context.getString(com.lorlania.inmolife.module_gosdevice.R.string.device_messagetip_camera))
                        // The 500 ms delay runs off the caller's scope, so the settings screen
                        // still opens if the ViewModel is cleared in the meantime.
                        GlobalScope.launch {
                            delay(500L)
                            AppUtils.launchAppDetailsSettings()
                        }
                    } else {
                        Logger2.error("相机权限获取失败")
                    }
                }
            })
    }

    /**
     * 主要方法：请求定位权限
     */
    fun requestLocationPermission(context: Context) {
        // Unlike camera, calendar and audio, a permanent denial here only logs; it neither shows a
        // message nor opens app settings.
        XXPermissions.with(context)
            .permission(*locationPermissions)
            .request(object : OnPermissionCallback {
                // LocationGranted is posted only when allGranted reports both permissions; a
                // partial grant is left to onDenied.
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) permissionState.value = PermissionState.LocationGranted
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // LocationDenied is posted for both temporary and permanent denials; only the
                    // log text tells them apart.
                    permissionState.value = PermissionState.LocationDenied
                    if (doNotAskAgain) {
                        Logger2.error("location权限被永久拒绝，请手动获取")
                    } else {
                        Logger2.error("location权限获取失败")
                    }
                }
            })
    }

    /**
     * 主要方法：请求日历权限
     */
    fun requestCalendarPermission(context: Context) {
        XXPermissions.with(context)
            .permission(*calendarPermissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) permissionState.value = PermissionState.CalendarGranted
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    permissionState.value = PermissionState.CalendarDenied
                    // Same permanent-denial handling as camera: the cast needs an Activity, and
                    // AppUtils.launchAppDetailsSettings() follows 500 ms after the message.
                    if (doNotAskAgain) {
                        Logger2.error("日历权限被永久拒绝，请手动获取")
                        DialogHelper.showLoading(context as android.app.Activity, context.getString(com.lorlania.inmolife.module_gosdevice.R.string.device_messagetip_calendar))
                        GlobalScope.launch {
                            delay(500L)
                            AppUtils.launchAppDetailsSettings()
                        }
                    } else {
                        Logger2.error("日历权限获取失败")
                    }
                }
            })
    }

    /**
     * 主要方法：请求录音权限
     */
    fun requestRecordAudioPermission(context: Context) {
        // Handled the same way as camera: a single permission, an unconditional Granted state, and
        // a settings redirect after a permanent denial.
        XXPermissions.with(context)
            .permission(Permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    permissionState.value = PermissionState.RecordAudioGranted
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    permissionState.value = PermissionState.RecordAudioDenied
                    if (doNotAskAgain) {
                        Logger2.error("录音权限被永久拒绝，请手动获取")
                        // This path also casts `context` to Activity, so it must be an Activity
                        // whenever the user has chosen not to be asked again.
                        DialogHelper.showLoading(context as android.app.Activity, context.getString(com.lorlania.inmolife.module_gosdevice.R.string.device_messagetip_recordaudio))
                        GlobalScope.launch {
                            delay(500L)
                            AppUtils.launchAppDetailsSettings()
                        }
                    } else {
                        Logger2.error("录音权限获取失败")
                    }
                }
            })
    }

    /**
     * 主要方法：请求联系人权限
     */
    fun requestContactsPermission(context: Context) {
        // A permanent denial of contacts only logs, the same as location and storage.
        XXPermissions.with(context)
            .permission(Permission.READ_CONTACTS)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    permissionState.value = PermissionState.ContactsGranted
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    permissionState.value = PermissionState.ContactsDenied
                    if (doNotAskAgain) {
                        Logger2.error("联系人权限被永久拒绝，请手动获取")
                    } else {
                        Logger2.error("联系人权限获取失败")
                    }
                }
            })
    }

    /**
     * 主要方法：请求存储权限
     */
    fun requestStoragePermission(context: Context) {
        // Each SDK branch has its own callback object, but both post the same StorageGranted or
        // StorageDenied states, so observers cannot tell which array was requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+: 请求新的媒体权限
            XXPermissions.with(context)
                .permission(*storagePermissions33)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        // A partial grant posts nothing here and is reported through `onDenied` as
                        // StorageDenied.
                        if (allGranted) permissionState.value = PermissionState.StorageGranted
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        permissionState.value = PermissionState.StorageDenied
                        if (doNotAskAgain) {
                            Logger2.error("Storage权限被永久拒绝，请手动获取")
                        } else {
                            Logger2.error("Storage权限获取失败")
                        }
                    }
                })
        } else {
            // Android 13+ 之前: 请求传统存储权限
            XXPermissions.with(context)
                .permission(*legacyStoragePermissions)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        // Below API 33, both legacy permissions must be granted before
                        // StorageGranted is posted.
                        if (allGranted) permissionState.value = PermissionState.StorageGranted
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        permissionState.value = PermissionState.StorageDenied
                        if (doNotAskAgain) {
                            Logger2.error("Storage权限被永久拒绝，请手动获取")
                        } else {
                            Logger2.error("Storage权限获取失败")
                        }
                    }
                })
        }
    }

    /**
     * Restarts the notification service first, then opens the notification-access settings screen.
     * Nothing is written to `state`, so callers learn the result only by checking again later.
     */
    fun startDeviceService(context: Context) {
        NotificationAccessHelper.restartNotificationService(context)
        NotificationAccessHelper.gotoNotificationAccessSettings(context)
    }

    fun requestIgnoreBatteryOptimization(manager: DeviceKeepAliveManager, context: Context, manufacturer: String, packageName: String, lable: String) {
        // A new callback is created on every call, and `lable` is forwarded unchanged. The outcome
        // only reaches the log; `isBatteryOptimizationIgnored` must be queried again to see the
        // effect.
        manager.requestIgnoreBatteryOptimization(context, manufacturer, packageName, lable, BatteryOptimizationCallback())
    }
    
    /**
     * Only logs the lifecycle of the ignore-battery-optimization request and keeps no state.
     */
    class BatteryOptimizationCallback : DeviceCallback {
        /**
         * The error `code` and `msg` are not included in the log line.
         */
        override fun onError(code: Int, msg: String?) {
            Logger2.error("setIgnoreAppBatteryOptimization", "onError")
        }

        override fun onFinish() {
            Logger2.info("setIgnoreAppBatteryOptimization", "onFinish")
        }

        override fun onStart() {
            Logger2.info("setIgnoreAppBatteryOptimization", "onStart")
        }
    }
}
