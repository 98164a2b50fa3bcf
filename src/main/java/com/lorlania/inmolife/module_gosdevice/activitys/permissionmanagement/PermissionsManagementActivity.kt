/*
 * Shows a permissions screen in which each row's TextView marks one permission or setting as
 * granted or still to open, using three attributes: the text, the text colour and the background.
 * onCreate builds the binding, ViewModel and keep-alive manager, then initView reads the current
 * states, paints the rows and wires the click listeners. observeViewModel repaints rows from
 * PermissionState values. An EventBus observer repaints the music row when an A2DP connection
 * result arrives. The permission rows react to a click only while they show the to-open text. Most
 * of them go through a tip dialog whose confirm button picks a ViewModel request by matching the
 * tip string. onResume re-reads the states that can change while the user is in other screens.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.permissionmanagement

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import animation.LoadingAnimations
import ble.BleManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.RomUtils
import com.lorlania.inmolife.module_base.dialogs.MessageDialog
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.activitys.glassessettings.BackgroundLockActivity
import com.lorlania.inmolife.module_gosdevice.activitys.glassessettings.SelfStartActivity
import com.lorlania.inmolife.module_gosdevice.services.NotificationAccessHelper
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import ui.binding.ActivityPermissionsManagementBinding
import app.dialog.PermissionTipDialog
import eventbus.EventBus
import keepalive.DeviceKeepAliveManager
import logging.Logger2
import res.ColorRes
import res.DrawableRes
import res.StringRes

/**
 * Hosts the permission rows and owns the dialogs and the A2DP observer. The observer's
 * registration is tied to onCreate and onDestroy.
 */
class PermissionsManagementActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before initView runs. Because it is lateinit, any access before
     * onCreate would throw.
     */
    private lateinit var binding: ActivityPermissionsManagementBinding

    private lateinit var viewModel: PermissionManageViewModel
    /**
     * Created in onCreate and passed to every ViewModel battery-optimization call, so initView
     * must run after it is assigned.
     */
    private lateinit var deviceKeepAliveManager: DeviceKeepAliveManager

    /**
     * Kept so that onDestroy can dismiss a dialog that is still showing. Each call to
     * showPermissionDialog replaces the reference with a new dialog.
     */
    private var permissionGuideDialog: PermissionTipDialog?=null
    /**
     * Holds the latest Huawei battery dialog so that onDestroy can dismiss it.
     */
    private var batteryDialog: MessageDialog?=null

    /**
     * These three grant flags are cached and refreshed in both initView and onResume.
     * updateMicState, updateCameraState and updateCalendarState read them.
     */
    private var isRecordAudioGranted: Boolean = false
    private var isCameraGranted: Boolean = false
    private var isCalendarGranted: Boolean = false

    // 电池优化
    private var isBatteryOptimizationIgnored: Boolean = false
    /**
     * The request code used to launch the Xiaomi battery screen. onActivityResult matches it
     * before reading the returned extras.
     */
    private val BATTERY_OPTIMIZATION_REQUEST_CODE = 10001

    /**
     * Receives "a2dpConnectionState" events and handles only Boolean payloads, ignoring any other
     * type. It stops the spinner that the connect branch of showPermissionDialog starts, brings
     * the music row back, and paints it connected or not.
     */
    private val a2dpObserver = Observer<Any> {
        when(it){
            is Boolean ->{
                Logger2.d("a2dpConnectState: $it")
                // 停止动画
                LoadingAnimations.stopLoading(binding.ivConnecting)
                binding.ivConnecting.visibility = View.GONE
                binding.tvRequestMusic.visibility = View.VISIBLE
                updateTvText(it, binding.tvRequestMusic)
                updateTextColor(it, binding.tvRequestMusic)
                updateBackground(it, binding.tvRequestMusic)
            }
        }
    }

    /**
     * Maps each granted or denied PermissionState to one row, covering contacts, location,
     * storage, microphone, calendar and camera. Any other state is ignored. Because LiveData hands
     * its current value to a new observer, a state already present in the ViewModel repaints over
     * what initView drew.
     */
    private fun observeViewModel() {
        viewModel.state.observe(this) { viewState ->
            Logger2.d("observeViewModel${viewState}")
            when (viewState) {
                PermissionState.ContactsGranted -> {
                    updateTvText(true,binding.tvRequestCaller)
                    updateTextColor(true,binding.tvRequestCaller)
                    updateBackground(true,binding.tvRequestCaller)
                }
                PermissionState.ContactsDenied -> {
                    updateTvText(false,binding.tvRequestCaller)
                    updateTextColor(false,binding.tvRequestCaller)
                    updateBackground(false,binding.tvRequestCaller)
                }
                PermissionState.LocationGranted ->{
                    updateTvText(true,binding.tvRequestLocation)
                    updateTextColor(true,binding.tvRequestLocation)
                    updateBackground(true,binding.tvRequestLocation)
                }
                PermissionState.LocationDenied -> {
                    updateTvText(false,binding.tvRequestLocation)
                    updateTextColor(false,binding.tvRequestLocation)
                    updateBackground(false,binding.tvRequestLocation)
                }
                PermissionState.StorageGranted ->{
                    updateTvText(true,binding.tvRequestStorage)
                    updateTextColor(true,binding.tvRequestStorage)
                    updateBackground(true,binding.tvRequestStorage)
                }
                PermissionState.StorageDenied -> {
                    updateTvText(false,binding.tvRequestStorage)
                    updateTextColor(false,binding.tvRequestStorage)
                    updateBackground(false,binding.tvRequestStorage)
                }
                PermissionState.RecordAudioGranted ->{
                    updateTvText(true,binding.tvRequestMic)
                    updateTextColor(true,binding.tvRequestMic)
                    updateBackground(true,binding.tvRequestMic)
                }
                PermissionState.RecordAudioDenied -> {
                    updateTvText(false,binding.tvRequestMic)
                    updateTextColor(false,binding.tvRequestMic)
                    updateBackground(false,binding.tvRequestMic)
                }
                PermissionState.CalendarGranted ->{
                    updateTvText(true,binding.tvRequestCalendar)
                    updateTextColor(true,binding.tvRequestCalendar)
                    updateBackground(true,binding.tvRequestCalendar)
                }
                PermissionState.CalendarDenied -> {
                    updateTvText(false,binding.tvRequestCalendar)
                    updateTextColor(false,binding.tvRequestCalendar)
                    updateBackground(false,binding.tvRequestCalendar)
                }
                PermissionState.CameraGranted ->{
                    updateTvText(true,binding.tvRequestCamera)
                    updateTextColor(true,binding.tvRequestCamera)
                    updateBackground(true,binding.tvRequestCamera)
                }
                PermissionState.CameraDenied -> {
                    updateTvText(false,binding.tvRequestCamera)
                    updateTextColor(false,binding.tvRequestCamera)
                    updateBackground(false,binding.tvRequestCamera)
                }
                else -> {

                }
            }
        }
    }

    /**
     * This is one of three painters, together with updateTvText and updateTextColor. A row is
     * fully repainted only when all three are called with the same flag.
     */
    private fun updateBackground(granted: Boolean,button: TextView) {
        if (granted) {
            button.background = ContextCompat.getDrawable(this,
                DrawableRes.bg_permission_opened)
        } else {
            button.background = ContextCompat.getDrawable(this,
                DrawableRes.bg_permission_to_open)
        }
    }

    /**
     * Repaints the calendar row from the cached isCalendarGranted, so the cached field must be
     * refreshed before this is called.
     */
    private fun updateCalendarState() {
        updateTvText(isCalendarGranted,binding.tvRequestCalendar)
        updateTextColor(isCalendarGranted,binding.tvRequestCalendar)
        updateBackground(isCalendarGranted,binding.tvRequestCalendar)
    }

    /**
     * Repaints the camera row from isCameraGranted.
     */
    private fun updateCameraState() {
        updateTvText(isCameraGranted,binding.tvRequestCamera)
        updateTextColor(isCameraGranted,binding.tvRequestCamera)
        updateBackground(isCameraGranted,binding.tvRequestCamera)
    }

    /**
     * Repaints the microphone row from isRecordAudioGranted.
     */
    private fun updateMicState() {
        updateTvText(isRecordAudioGranted,binding.tvRequestMic)
        updateTextColor(isRecordAudioGranted,binding.tvRequestMic)
        updateBackground(isRecordAudioGranted,binding.tvRequestMic)
    }

    /**
     * The text chosen here also acts as the row's state. The click listeners compare the text with
     * permission_to_open, so a row painted as opened ignores taps.
     */
    private fun updateTvText(granted: Boolean,button: TextView) {
        button.text = getString(
            if (granted) {
                StringRes.permission_opened
            } else {
                StringRes.permission_to_open
            }
        )
    }

    /**
     * Picks the opened or to-open text colour from ColorRes.
     */
    private fun updateTextColor(granted: Boolean,button: TextView) {
        if (granted) {
            button.setTextColor(getColor(ColorRes.permission_opened_text))
        } else {
            button.setTextColor(getColor(ColorRes.permission_to_open_text))
        }
    }

    /**
     * The tips string does two jobs: it is the message shown in the dialog and the key that onSure
     * uses to choose an action. A tip that matches none of the branches only dismisses the dialog.
     * The dialog is shown first and then filled in by the setters.
     */
    private fun showPermissionDialog(tips: String) {
        Logger2.d("showPermissionRequestDialog:$tips")
        permissionGuideDialog = PermissionTipDialog(this)
        permissionGuideDialog?.show()
        permissionGuideDialog?.setPermissionText(tips)
        permissionGuideDialog?.setCancelText(getString(StringRes.permission_dialog_cancel))
        permissionGuideDialog?.setSureText(getString(StringRes.permission_dialog_sure))
        permissionGuideDialog?.setListener(object : PermissionTipDialog.Listener{
            override fun onSure() {
                permissionGuideDialog?.dismiss()
                // Each branch compares tips with getString of the same resource the click listener
                // passed in. A tip shown here must therefore appear in this when for its confirm
                // button to act.
                when (tips) {
                    getString(StringRes.tips_caller_permission) -> viewModel.requestContactsPermission(this@PermissionsManagementActivity)
                    getString(StringRes.tips_notification_permission) -> viewModel.startDeviceService(this@PermissionsManagementActivity)
                    getString(StringRes.tips_location_permission) -> viewModel.requestLocationPermission(this@PermissionsManagementActivity)
                    getString(StringRes.tips_camera_permission) -> viewModel.requestCameraPermission(this@PermissionsManagementActivity)
                    getString(StringRes.tips_storage_permission) -> viewModel.requestStoragePermission(this@PermissionsManagementActivity)
                    getString(StringRes.tips_mic_permission) -> viewModel.requestRecordAudioPermission(this@PermissionsManagementActivity)
                    getString(StringRes.tips_calendar_permission) -> viewModel.requestCalendarPermission(this@PermissionsManagementActivity)
                    // Starts the device connection, hides the music row and shows a spinner. The
                    // spinner stays until a2dpObserver receives a Boolean.
                    getString(StringRes.tips_connect_device) -> {
                        viewModel.connectBleDevice(this@PermissionsManagementActivity)
                        binding.tvRequestMusic.visibility = View.GONE
                        binding.ivConnecting.visibility = View.VISIBLE
                        LoadingAnimations.startLoading(this@PermissionsManagementActivity,binding.ivConnecting)
                    }
                }
            }

            // Cancelling only dismisses the dialog, so the row keeps its to-open state.
            override fun cancel() {
                permissionGuideDialog?.dismiss()
            }
        })
    }

    /**
     * Paints every row from the current permission checks, then attaches the click listeners. It
     * uses viewModel and deviceKeepAliveManager, so onCreate must assign both before calling it.
     */
    private fun initView() {

        // The back, self-start and background-lock rows respond on every tap. All the other rows
        // first check that they show the to-open text.
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.tvRequestSelfStart.setOnClickListener {
            ActivityUtils.startActivity(SelfStartActivity::class.java)
        }

        binding.tvRequestBackgroundLock.setOnClickListener {
            ActivityUtils.startActivity(BackgroundLockActivity::class.java)
        }

        // Stores the battery-optimization state and paints that row. onResume repeats this check.
        isBatteryOptimizationIgnored = viewModel.isBatteryOptimizationIgnored(deviceKeepAliveManager,this)
        updateTvText(isBatteryOptimizationIgnored,binding.tvRequestBatteryOptimization)
        updateTextColor(isBatteryOptimizationIgnored,binding.tvRequestBatteryOptimization)
        updateBackground(isBatteryOptimizationIgnored,binding.tvRequestBatteryOptimization)

        // Contacts, location and storage are read once here into locals. onResume does not refresh
        // them, so only observeViewModel changes them after this point.
        val isContractPermission = viewModel.hasContactsPermission(this)
        updateTvText(isContractPermission,binding.tvRequestCaller)
        updateTextColor(isContractPermission,binding.tvRequestCaller)
        updateBackground(isContractPermission,binding.tvRequestCaller)

        val locationPermission = viewModel.hasLocationPermission(this)
        updateTvText(locationPermission,binding.tvRequestLocation)
        updateTextColor(locationPermission,binding.tvRequestLocation)
        updateBackground(locationPermission,binding.tvRequestLocation)

        isCameraGranted = viewModel.hasCameraPermission(this)
        updateCameraState()

        val storagePermission = viewModel.hasStoragePermission(this)
        updateTvText(storagePermission,binding.tvRequestStorage)
        updateTextColor(storagePermission,binding.tvRequestStorage)
        updateBackground(storagePermission,binding.tvRequestStorage)

        isRecordAudioGranted = viewModel.hasRecordAudioPermission(this)
        updateMicState()

        isCalendarGranted = viewModel.hasCalendarPermission(this)
        updateCalendarState()

        // Check whether the connected device is already attached over A2DP
        val bleDevice = BleManager.getInstance().getConnectedDevice()
        // getProfileProxy reports back asynchronously. The music row is painted later inside
        // onServiceConnected, not during initView.
        var a2dpProfile: BluetoothProfile? = null
        val bluetoothManager = this@PermissionsManagementActivity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter.getProfileProxy(this, object : BluetoothProfile.ServiceListener {

            override fun onServiceDisconnected(profile: Int) {
                a2dpProfile = null
            }

            // Reads the A2DP state for the device BleManager reports as connected, paints the
            // music row and closes the proxy at once. If no device is connected, the row keeps its
            // layout default.
            override fun onServiceConnected(profile: Int, service: BluetoothProfile) {
                a2dpProfile = service
                bleDevice?.apply {
                    val connectState = GosBleManager.getInstance().isA2dpConnected(device, a2dpProfile!!, "getConnectionState")
                    updateTvText(connectState,binding.tvRequestMusic)
                    updateTextColor(connectState,binding.tvRequestMusic)
                    updateBackground(connectState,binding.tvRequestMusic)
                }
                bluetoothManager.adapter.closeProfileProxy(profile, service)
                a2dpProfile = null
            }
        }, BluetoothProfile.A2DP)


        // Acts only while the row reads to-open. On a Huawei ROM a confirmation dialog comes
        // first. On a Xiaomi ROM the MIUI hidden-apps screen opens. Every other ROM goes straight
        // to the ViewModel request with the manufacturer, package name and app name.
        binding.tvRequestBatteryOptimization.setOnClickListener {
            if (binding.tvRequestBatteryOptimization.text==getString(StringRes.permission_to_open)){
                if (RomUtils.isHuawei()){
                    Logger2.d("华为手机")
                    batteryDialog = MessageDialog(this)
                    batteryDialog?.show()
                    batteryDialog?.setDialogTitle(getString(StringRes.battery_dialog_title))
                    batteryDialog?.setMessage(getString(StringRes.battery_dialog_message))
                    batteryDialog?.setCancelText(getString(StringRes.battery_dialog_cancel))
                    batteryDialog?.setConfirmText(getString(StringRes.battery_dialog_confirm))
                    batteryDialog?.setListener(object : MessageDialog.MessageListener{
                        override fun onConfirm() {
                            batteryDialog?.dismiss()
                            // This is the same request as the non-Xiaomi branch below, made only
                            // after the user confirms.
                            viewModel.requestIgnoreBatteryOptimization(deviceKeepAliveManager,this@PermissionsManagementActivity,
                                DeviceUtils.getManufacturer(),
                                AppUtils.getAppPackageName(),
                                AppUtils.getAppName(),)
                        }

                        override fun cancel() {
                            batteryDialog?.dismiss()
                        }
                    })
                }else{
                    Logger2.d("非华为手机")
                    if (RomUtils.isXiaomi()){
                        openXiaomiBatteryConfig()
                    }else{
                        viewModel.requestIgnoreBatteryOptimization(deviceKeepAliveManager,this,
                            DeviceUtils.getManufacturer(),
                            AppUtils.getAppPackageName(),
                            AppUtils.getAppName(),)
                    }
                }
            }
        }
        // Asks for contacts access through the tip dialog, whose confirm calls
        // requestContactsPermission.
        binding.tvRequestCaller.setOnClickListener {
            if (binding.tvRequestCaller.text==getString(StringRes.permission_to_open)){
                showPermissionDialog(getString(StringRes.tips_caller_permission))
            }
        }
        // The confirm button starts the device service instead of a runtime permission request.
        // The row is repainted in onResume from notification access.
        binding.tvRequestNotification.setOnClickListener {
            if (binding.tvRequestNotification.text==getString(StringRes.permission_to_open)){
                showPermissionDialog(getString(StringRes.tips_notification_permission))
            }
        }
        // Opens the system app-details page directly, without a tip dialog.
        binding.tvRequestAppSettings.setOnClickListener {
            if (binding.tvRequestAppSettings.text==getString(StringRes.permission_to_open)){
                AppUtils.launchAppDetailsSettings()
            }
        }
        binding.tvRequestLocation.setOnClickListener {
            if (binding.tvRequestLocation.text==getString(StringRes.permission_to_open)){
                showPermissionDialog(getString(StringRes.tips_location_permission))
            }
        }
        binding.tvRequestCamera.setOnClickListener {
            if (binding.tvRequestCamera.text==getString(StringRes.permission_to_open)){
                showPermissionDialog(getString(StringRes.tips_camera_permission))

            }
        }
        binding.tvRequestStorage.setOnClickListener {
            if (binding.tvRequestStorage.text==getString(StringRes.permission_to_open)){
                showPermissionDialog(getString(StringRes.tips_storage_permission))
            }
        }
        binding.tvRequestMic.setOnClickListener {
            if (binding.tvRequestMic.text==getString(StringRes.permission_to_open)){
                showPermissionDialog(getString(StringRes.tips_mic_permission))
            }
        }
        binding.tvRequestCalendar.setOnClickListener {
            if (binding.tvRequestCalendar.text==getString(StringRes.permission_to_open)){
                showPermissionDialog(getString(StringRes.tips_calendar_permission))
            }
        }
        // The tip for this row triggers the BLE connect branch in showPermissionDialog rather than
        // a permission request.
        binding.tvRequestMusic.setOnClickListener {
            if (binding.tvRequestMusic.text==getString(StringRes.permission_to_open)){
                showPermissionDialog(getString(StringRes.tips_connect_device))
            }
        }

    }

    /**
     * Sends the MIUI hidden-apps intent with this app's package name and label as extras. It is
     * launched for a result so that onActivityResult can read the user's choice.
     */
    fun openXiaomiBatteryConfig() {
        try {
            val intent = Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY")
            intent.putExtra("package_name", AppUtils.getAppPackageName())
            intent.putExtra("package_label", AppUtils.getAppName())
            startActivityForResult(intent, BATTERY_OPTIMIZATION_REQUEST_CODE)
        } catch (e: ClassNotFoundException) {
            Logger2.e("xiaomi toBatteryPolicyConfig error: ${e.message}")
        }
    }

    /**
     * Scans the extras of a battery-screen result for "user_configure" equal to "no_restrict".
     * When it finds that pair, it stores true under "isBatteryOptions" in MMKV. This method does
     * not repaint the row; onResume recomputes it.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val bundle = data?.extras
        if (requestCode == BATTERY_OPTIMIZATION_REQUEST_CODE && bundle != null) {
            bundle.keySet().forEach { key ->
                Logger2.d("key: $key, value: ${bundle[key]}")
                if (key == "user_configure") {
                    val value = bundle[key]!!
                    if (value == "no_restrict") {
                        MMKVUtils.putBoolean("isBatteryOptions", true)
                        // Because forEach is inline, this return leaves onActivityResult itself,
                        // so the remaining keys are skipped after the first match.
                        return
                    }
                }
            }
        }
    }

    /**
     * The order matters: the binding must be set before setContentView and initView, and viewModel
     * and deviceKeepAliveManager must be set before initView reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPermissionsManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[PermissionManageViewModel::class.java]
        deviceKeepAliveManager = DeviceKeepAliveManager()
        initView()
        // 监听viewmodel
        observeViewModel()


        // Paired with unregister in onDestroy using the same key and observer instance.
        EventBus.getInstance().register("a2dpConnectionState", a2dpObserver)
    }

    /**
     * Unregisters the observer and dismisses any open dialog, so neither one outlives the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().unregister("a2dpConnectionState", a2dpObserver)
        permissionGuideDialog?.dismiss()
        batteryDialog?.dismiss()
    }

    /**
     * Runs on the first show and again after the user returns from settings screens. It refreshes
     * battery optimization, self-start, background lock, notification access, microphone, camera
     * and calendar.
     */
    override fun onResume() {
        super.onResume()

        // 屏幕是否后台允许
        isBatteryOptimizationIgnored = viewModel.isBatteryOptimizationIgnored(deviceKeepAliveManager,this)
        // The battery, self-start and background-lock rows are painted inline here. The result
        // matches calling updateTvText, updateTextColor and updateBackground with the same flag.
        binding.tvRequestBatteryOptimization.text = if (isBatteryOptimizationIgnored) {
            getString(StringRes.permission_opened)
        } else {
            getString(StringRes.permission_to_open)
        }
        binding.tvRequestBatteryOptimization.setTextColor(if (isBatteryOptimizationIgnored) {
            getColor(ColorRes.permission_opened_text)
        } else {
            getColor(ColorRes.permission_to_open_text)
        })
        binding.tvRequestBatteryOptimization.background = if (isBatteryOptimizationIgnored) {
            ContextCompat.getDrawable(this, DrawableRes.bg_permission_opened)
        } else {
            ContextCompat.getDrawable(this, DrawableRes.bg_permission_to_open)
        }

        // 自启动
        val selfState = viewModel.isAppSelfStartEnabled()
        binding.tvRequestSelfStart.text = if (selfState) {
            getString(StringRes.permission_opened)
        } else {
            getString(StringRes.permission_to_open)
        }
        binding.tvRequestSelfStart.setTextColor(if (selfState) {
            getColor(ColorRes.permission_opened_text)
        } else {
            getColor(ColorRes.permission_to_open_text)
        })
        binding.tvRequestSelfStart.background = if (selfState) {
            ContextCompat.getDrawable(this, DrawableRes.bg_permission_opened)
        } else {
            ContextCompat.getDrawable(this, DrawableRes.bg_permission_to_open)
        }

        // 后台锁屏
        val backgroundLock = viewModel.isAppLockBgEnabled()
        binding.tvRequestBackgroundLock.text = if (backgroundLock) {
            getString(StringRes.permission_opened)
        } else {
            getString(StringRes.permission_to_open)
        }
        binding.tvRequestBackgroundLock.setTextColor(if (backgroundLock) {
            getColor(ColorRes.permission_opened_text)
        } else {
            getColor(ColorRes.permission_to_open_text)
        })
        binding.tvRequestBackgroundLock.background = if (backgroundLock) {
            ContextCompat.getDrawable(this, DrawableRes.bg_permission_opened)
        } else {
            ContextCompat.getDrawable(this, DrawableRes.bg_permission_to_open)
        }

        // 通知权限
        val notifyState = NotificationAccessHelper.isNotificationAccessEnabled(this)
        updateTvText(notifyState,binding.tvRequestNotification)
        updateTextColor(notifyState,binding.tvRequestNotification)
        updateBackground(notifyState,binding.tvRequestNotification)

        // 麦克风 摄像头 日历权限 是否允许
        isRecordAudioGranted = viewModel.hasRecordAudioPermission(this)
        updateMicState()

        isCameraGranted = viewModel.hasCameraPermission(this)
        updateCameraState()

        isCalendarGranted = viewModel.hasCalendarPermission(this)
        updateCalendarState()
    }
}
