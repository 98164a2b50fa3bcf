/*
 * Checks and requests the runtime permissions shown on the permission management page, and reports
 * request outcomes through the state LiveData. Check methods answer synchronously, either from
 * XXPermissions or from MMKV flags. Request methods open the XXPermissions dialog and turn its
 * callbacks into PermissionState objects that the page observes. Storage uses a different
 * permission array depending on whether the SDK is at least TIRAMISU (API 33), and the check and
 * request paths branch the same way. Battery optimization, the Bluetooth profile and system
 * settings are handed off to DeviceKeepAliveManager, Go2BleManager and SettingsRouter.
 */
package com.lorlania.inmolife.module_go2device.activitys.permissionmanagement

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import logging.Logger2
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.RomUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import keepalive.DeviceKeepAliveManager
import callbacks.DeviceCallback
import settings.SettingsRouter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.StringRes

class PermissionManageViewModel : ViewModel() {

    // LiveData用于通知UI权限状态变化
    private val mutableState = MutableLiveData<PermissionState>()
    val state: LiveData<PermissionState> = mutableState

    // 定位权限
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    // 存储权限
    private val storagePermissionsApi33 = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_AUDIO
    )
    /**
     * Used by both isStorageGranted and requestStoragePermission when SDK_INT is below TIRAMISU;
     * it holds WRITE_EXTERNAL_STORAGE plus the same three media permissions as the API 33 array.
     */
    private val storagePermissionsLegacy = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.READ_MEDIA_VIDEO
    )

    // 日历权限
    private val calendarPermissions = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )

    /**
     * 检查定位权限是否已授予
     */
    fun isLocationGranted(context: Context): Boolean {
        // True only when coarse and fine are both granted, which matches requestLocationPermission
        // emitting LocationGranted only on a full grant.
        return XXPermissions.isGranted(context, *locationPermissions)
    }

    /**
     * 检查相机权限是否已授予
     */
    fun isCameraGranted(context: Context): Boolean {
        return XXPermissions.isGranted(context, Manifest.permission.CAMERA)
    }

    /**
     * 检查录音权限是否已授予
     */
    fun isRecordAudioGranted(context: Context): Boolean {
        return XXPermissions.isGranted(context, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * 检查存储权限是否已授予
     */
    fun isStorageGranted(context: Context): Boolean {
        // This branch must stay in step with requestStoragePermission, so that a check after a
        // request reads the same permission set that was asked for.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            XXPermissions.isGranted(context, storagePermissionsApi33)
        } else {
            XXPermissions.isGranted(context, storagePermissionsLegacy)
        }
    }

    /**
     * 检查日历权限是否已授予
     */
    fun isCalendarGranted(context: Context): Boolean {
        return XXPermissions.isGranted(context, *calendarPermissions)
    }

    /**
     * 检查联系人权限是否已授予
     */
    fun isContactsGranted(context: Context): Boolean {
        return XXPermissions.isGranted(context, Manifest.permission.READ_CONTACTS)
    }

    /**
     * 读取本地保存的isAppLockBg状态
     */
    fun isAppLockBg(): Boolean {
        // Reads MMKV key "isAppLockBg" with default false, so it stays false until something
        // stores true; nothing in this class writes it.
        return MMKVUtils.getBoolean("isAppLockBg", false)
    }

    /**
     * 读取本地保存的应用自启动状态
     */
    fun isAppSelfStart(): Boolean {
        // Same pattern with key "isAppSelfStart": default false, and this class never writes it.
        return MMKVUtils.getBoolean("isAppSelfStart", false)
    }

    /**
     * 检查应用电池优化白名单状态是否已授权
     */
    fun isBatteryOptimizationIgnored(deviceKeepAliveManager: DeviceKeepAliveManager, context: Context): Boolean {
        // When RomUtils.isXiaomi() is true, the answer comes from the stored "isBatteryOptions" flag rather
        // than a system query. It is false until something saves it.
        return if(RomUtils.isXiaomi()){
            MMKVUtils.getBoolean("isBatteryOptions", false)
        } else {
            // On other ROMs the answer comes from the keep-alive manager, queried with this app's
            // package name and the device manufacturer.
            return deviceKeepAliveManager.isIgnoringBatteryOptimization(context, AppUtils.getAppPackageName(), DeviceUtils.getManufacturer())
        }
    }

    // 设备已连接时，获取当前连接设备的蓝牙配置
    fun connectToBluetoothProfile(context: Context) {
        // Returns without doing anything when no device is connected. The !! below assumes that
        // whenever DeviceInfo.isConnected() is true, Go2BleManager also has a connected device;
        // otherwise it throws NullPointerException.
        if(!DeviceInfo.isConnected() ){
            return
        }
        Go2BleManager.getInstance().getBluetoothProfile(context, Go2BleManager.getInstance().getConnectedDevice()!!.device)
    }

    /**
     * 请求定位权限
     */
    fun requestLocationPermission(context: Context) {
        // All request methods share this shape: build an XXPermissions request, emit a Granted or
        // Denied state from the callback, and log. doNotAskAgain marks a permanent denial.
        XXPermissions.with(context)
            .permission(*locationPermissions)
            .request(object : OnPermissionCallback {
                // LocationGranted is emitted only when both coarse and fine are granted; a partial
                // grant is reported through onDenied.
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    if (allGranted) {
                        mutableState.value = PermissionState.LocationGranted
                    }
                }

                // Any denial, temporary or permanent, emits LocationDenied. doNotAskAgain only
                // changes the log text; unlike camera, there is no redirect to app settings.
                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    mutableState.value = PermissionState.LocationDenied
                    if (doNotAskAgain) {
                        Logger2.error("location权限被永久拒绝，请手动获取")
                    } else {
                        Logger2.error("location权限获取失败")
                    }
                }
            })
    }
    /**
     * 请求相机权限
     */
    fun requestCameraPermission(context: Context) {
        XXPermissions.with(context)
            .permission(Manifest.permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // Only one permission is requested, so reaching onGranted means CAMERA is
                    // granted and allGranted needs no check.
                    mutableState.value = PermissionState.CameraGranted
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    mutableState.value = PermissionState.CameraDenied
                    if (doNotAskAgain) {
                        // 永久拒绝
                        Logger2.error("相机权限被永久拒绝，请手动获取")
                        // The cast throws ClassCastException if context is not an Activity. The
                        // tip is shown first, and the app details settings page opens 500 ms later
                        // from GlobalScope, which is not cancelled when this ViewModel is cleared.
                        DialogHelper.showLoading(context as Activity, context.getString(StringRes.camera_permission_tip))
                        // 延迟500毫秒后调用
                        GlobalScope.launch {
                            delay(500)
                            AppUtils.launchAppDetailsSettings()
                        }
                    }else{
                        Logger2.error("相机权限获取失败")
                    }
                }
            })
    }

    /**
     * 请求录音权限
     */
    fun requestRecordAudioPermission(context: Context) {
        XXPermissions.with(context)
            .permission(Manifest.permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // Single permission, so onGranted alone is enough to emit RecordAudioGranted.
                    mutableState.value = PermissionState.RecordAudioGranted
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    mutableState.value = PermissionState.RecordAudioDenied
                    if (doNotAskAgain) {
                        // 永久拒绝
                        Logger2.error("录音权限被永久拒绝，请手动获取")
                        // As with the camera path, context must be an Activity. AppUtils.launchAppDetailsSettings() follows
                        // the tip after 500 ms, outside the ViewModel scope.
                        DialogHelper.showLoading(context as Activity, context.getString(StringRes.record_audio_permission_tip))
                        // 延迟500毫秒后调用
                        GlobalScope.launch {
                            delay(500)
                            AppUtils.launchAppDetailsSettings()
                        }
                    }else{
                        Logger2.error("录音权限获取失败")
                    }
                }
            })
    }

    /**
     * 请求存储权限
     */
    fun requestStoragePermission(context: Context) {
        // Both branches emit the same StorageGranted and StorageDenied states and differ only in
        // which permission array is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            XXPermissions.with(context)
                .permission(*storagePermissionsApi33)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        // A partial grant emits nothing here, so StorageGranted appears only when
                        // every permission in the array is granted.
                        if (allGranted) mutableState.value = PermissionState.StorageGranted
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        // Permanent denial of storage only logs and does not open app settings,
                        // unlike camera, record audio and calendar.
                        mutableState.value = PermissionState.StorageDenied
                        if (doNotAskAgain) {
                            Logger2.error("Storage权限被永久拒绝，请手动获取")
                        }else{
                            Logger2.error("Storage权限获取失败")
                        }
                    }
                })
        } else {
            XXPermissions.with(context)
                .permission(*storagePermissionsLegacy)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        if (allGranted) mutableState.value = PermissionState.StorageGranted
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        mutableState.value = PermissionState.StorageDenied
                        if (doNotAskAgain) {
                            Logger2.error("Storage权限被永久拒绝，请手动获取")
                        }else{
                            Logger2.error("Storage权限获取失败")
                        }
                    }
                })
        }
    }

    /**
     * 请求日历权限
     */
    fun requestCalendarPermission(context: Context) {
        XXPermissions.with(context)
            .permission(*calendarPermissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // READ_CALENDAR and WRITE_CALENDAR are requested together, so a grant of just
                    // one emits no CalendarGranted.
                    if (allGranted) mutableState.value = PermissionState.CalendarGranted
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    mutableState.value = PermissionState.CalendarDenied
                    if (doNotAskAgain) {
                        Logger2.error("日历权限被永久拒绝，请手动获取")
                        // Same as the camera path: context must be an Activity. AppUtils.launchAppDetailsSettings() follows
                        // the tip after 500 ms, outside the ViewModel scope.
                        DialogHelper.showLoading(context as Activity, context.getString(StringRes.calendar_permission_tip))
                        // 延迟500毫秒后调用
                        GlobalScope.launch {
                            delay(500)
                            AppUtils.launchAppDetailsSettings()
                        }
                    }else{
                        Logger2.error("日历权限获取失败")
                    }
                }
            })
    }

    /**
     * 请求通知权限
     */
    fun requestNotificationPermission(context: Context) {
        XXPermissions.with(context)
            .permission(Manifest.permission.POST_NOTIFICATIONS)
            .request(object : OnPermissionCallback {
                // No state is emitted: the page reads the notification state again on resume.
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    Logger2.info("通知权限获取成功")
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // Neither outcome posts a state or opens settings; both only log.
                    if (doNotAskAgain) {
                        Logger2.error("通知权限被永久拒绝，请手动获取")
                    } else {
                        Logger2.error("通知权限获取失败")
                    }
                }
            })
    }

    /**
     * 请求联系人权限
     */
    fun requestContactsPermission(context: Context) {
        XXPermissions.with(context)
            .permission(Manifest.permission.READ_CONTACTS)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // One permission, so onGranted means READ_CONTACTS is granted. A permanent
                    // denial below only logs.
                    mutableState.value = PermissionState.ContactsGranted
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    mutableState.value = PermissionState.ContactsDenied
                    if (doNotAskAgain) {
                        Logger2.error("联系人权限被永久拒绝，请手动获取")
                    }else{
                        Logger2.error("联系人权限获取失败")
                    }
                }
            })
    }

    fun openSettings(context: Context){
        // Hands off entirely to SettingsRouter; this ViewModel keeps no state about it.
        SettingsRouter.openSettings(context)
    }

    /**
     * 设置忽略电池优化白名单
     */
    fun setIgnoreAppBatteryOptimization(manager: DeviceKeepAliveManager, context: Context, manufacturer: String, packageName: String, lable: String) {

        // The outcome is only logged and never posted to state, so the page must call
        // isBatteryOptimizationIgnored again to see any change. On Xiaomi, that check reads the
        // "isBatteryOptions" flag, which this method does not write.
        manager.requestIgnoreBatteryOptimization(context, manufacturer, packageName, lable, object :
            DeviceCallback {
            override fun onFinish() {
                Logger2.info("setIgnoreAppBatteryOptimization", "onFinish")
            }

            override fun onError(id: Int, error: String?) {
                Logger2.error("setIgnoreAppBatteryOptimization", "onError")
            }

            override fun onStart() {
                Logger2.info("setIgnoreAppBatteryOptimization", "onStart")
            }
        })
    }
}
