/*
 * Shows one row for each permission or system setting the app checks, including contacts,
 * location, camera, storage, microphone, calendar, notifications, overlay, battery optimization,
 * self-start, background lock and the A2DP audio link to the current Bluetooth device, and paints
 * each row as granted or not. Row state comes from three places: direct checks through
 * PermissionManageViewModel in setupViews and onResume, PermissionState values the view model
 * posts after a request, and A2DP connection events from the message bus. A row's label doubles as
 * its state, so a tap acts only while the label reads to_authorize. Most taps open a tip dialog,
 * and confirming it maps the tip text back to the matching view model request.
 */
package com.lorlania.inmolife.module_go2device.activitys.permissionmanagement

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
import app.databinding.PermissionsManagementBinding
import animation.LoadingAnimations
import eventbus.EventBus as MessageBus
import ble.BleManager as BleConnectionManager
import keepalive.DeviceKeepAliveManager
import androidx.core.content.ContextCompat
import logging.Logger2
import notification.NotificationPermissionHelper
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.RomUtils
import com.lorlania.inmolife.module_base.dialogs.MessageDialog
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_go2device.activitys.container.glassessettings.BackgroundLockActivity
import com.lorlania.inmolife.module_go2device.activitys.container.glassessettings.SelfStartActivity
import com.lorlania.inmolife.module_go2device.dialogs.PermissionTipDialog
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import res.R

class PermissionsManagementActivity : AppCompatActivity() {

    /**
     * All three lateinit fields are assigned in onCreate before setupViews runs; touching them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: PermissionsManagementBinding
    private lateinit var viewModel: PermissionManageViewModel
    private lateinit var deviceKeepAliveManager: DeviceKeepAliveManager

    /**
     * Holds the most recent tip dialog so that onSure, cancel and onDestroy can dismiss it; each
     * showPermissionRequestDialog call replaces it.
     */
    private var requestDialog: PermissionTipDialog? = null
    /**
     * Last result of isBatteryOptimizationIgnored, refreshed in setupViews and again in every
     * onResume.
     */
    private var batteryOptimized = false
    private var manualDialog: MessageDialog? = null

    /**
     * Cached check results, written in setupViews and onResume and then read by the matching
     * refresh*State method to repaint a row.
     */
    private var micGranted = false
    private var cameraGranted = false
    private var calendarGranted = false

    // A2DP 连接状态监听
    private val a2dpObserver = androidx.lifecycle.Observer<Any> { state ->
        if(state is Boolean){
            // Only Boolean payloads reach the handler; any other payload on this bus key is
            // ignored.
            onA2dpConnectStateChanged(state)
        }
    }

    /**
     * Ends the wait that the music branch of showPermissionRequestDialog starts: it stops the
     * spinner, shows the music row again and repaints it. A null state compares false against
     * true, so it paints as not connected.
     */
    private fun onA2dpConnectStateChanged(state: Boolean?) {
        Logger2.info("a2dpConnectState: $state")
        LoadingAnimations.stopLoading(binding.ivConnecting)
        binding.ivConnecting.visibility = View.GONE
        binding.tvRequestMusic.visibility = View.VISIBLE
        updateText(state == true,binding.tvRequestMusic)
        updateTextColor(state == true,binding.tvRequestMusic)
        updateBackground(state == true,binding.tvRequestMusic)
    }

    private fun onBackClick(it: View?) {
        finish()
    }

    private fun onStorageClick(it: View?) {
        // The label text is the only gate. Once updateText has set R.string.authorized, taps on
        // this row do nothing.
        if(binding.tvRequestStorage.text == getString(R.string.to_authorize)){
            val message = getString(R.string.permission_tip_storage)
            showPermissionRequestDialog(message)
        }
    }

    /**
     * Same gate as storage; a confirmed dialog leads to requestRecordAudioPermission, and the mic
     * row is repainted by a RecordAudio state or the next onResume.
     */
    private fun onMicClick(it: View?) {
        if(binding.tvRequestMic.text == getString(R.string.to_authorize)){
            val message = getString(R.string.permission_tip_mic)
            showPermissionRequestDialog(message)
        }
    }

    /**
     * Example: with calendar denied, updateText(false) sets to_authorize, a tap opens the tip with
     * permission_tip_calendar, onSure calls requestCalendarPermission, and a CalendarGranted state
     * repaints the row as authorized, after which taps are ignored.
     */
    private fun onCalendarClick(it: View?) {
        if(binding.tvRequestCalendar.text == getString(R.string.to_authorize)){
            val message = getString(R.string.permission_tip_calendar)
            showPermissionRequestDialog(message)
        }
    }

    /**
     * Confirming this tip does not request a runtime permission; it starts the A2DP connection
     * path in showPermissionRequestDialog.
     */
    private fun onMusicClick(it: View?) {
        if(binding.tvRequestMusic.text == getString(R.string.to_authorize)){
            val message = getString(R.string.permission_tip_music)
            showPermissionRequestDialog(message)
        }
    }

    /**
     * Opens the settings screen without any state check; the row's label is refreshed from
     * isAppSelfStart when this activity resumes.
     */
    fun openSelfStartSettings(it: View?) {
        ActivityUtils.startActivity(SelfStartActivity::class.java)
    }

    /**
     * Same pattern as self-start; onResume reads isAppLockBg to repaint the row after the user
     * returns.
     */
    fun openBackgroundLockSettings(it: View?) {
        ActivityUtils.startActivity(BackgroundLockActivity::class.java)
    }

    /**
     * Chooses a path by ROM: Huawei gets an explanatory dialog before the view model call, Xiaomi
     * opens its own battery policy screen, and every other device calls
     * setIgnoreAppBatteryOptimization at once.
     */
    private fun onBatteryClick(it: View?) {
        if(binding.tvRequestBatteryOptimization.text == getString(R.string.to_authorize)){
            if(RomUtils.isHuawei()){
                Logger2.info("华为手机")
                // A new dialog is built on each tap and kept in manualDialog so that onDestroy can
                // dismiss it.
                manualDialog = MessageDialog(this@PermissionsManagementActivity)
                manualDialog?.show()
                manualDialog?.setDialogTitle(getString(R.string.battery_dialog_title))
                manualDialog?.setMessage(getString(R.string.battery_dialog_message))
                manualDialog?.setCancelText(getString(R.string.battery_dialog_cancel))
                manualDialog?.setConfirmText(getString(R.string.battery_dialog_confirm))
                manualDialog?.setListener(object : MessageDialog.MessageListener{
                    override fun onConfirm() {
                        manualDialog?.dismiss()
                        val manufacturer = DeviceUtils.getManufacturer()
                        val packageName = AppUtils.getAppPackageName()
                        val appName = AppUtils.getAppName()
                        // Passes the same manufacturer, package and app name arguments as the
                        // non-Huawei branch, so both paths end in one view model call.
                        viewModel.setIgnoreAppBatteryOptimization(deviceKeepAliveManager, this@PermissionsManagementActivity, manufacturer, packageName, appName)
                    }

                    override fun cancel() {
                        manualDialog?.dismiss()
                    }

                })
            }else{
                Logger2.info("非华为手机")
                if(RomUtils.isXiaomi()){
                    // The outcome is reported through onActivityResult under
                    // batteryPolicyRequestCode, not through the view model.
                    openXiaomiBatteryPolicyConfig()
                }else{
                    val manufacturer = DeviceUtils.getManufacturer()
                    val packageName = AppUtils.getAppPackageName()
                    val appName = AppUtils.getAppName()
                    viewModel.setIgnoreAppBatteryOptimization(deviceKeepAliveManager, this@PermissionsManagementActivity, manufacturer, packageName, appName)
                }
            }
        }
    }

    /**
     * The caller row reflects contacts access: confirming leads to requestContactsPermission, and
     * ContactsGranted or ContactsDenied repaints this row.
     */
    private fun onCallerClick(it: View?) {
        if(binding.tvRequestCaller.text == getString(R.string.to_authorize)){
            val message = getString(R.string.permission_tip_caller)
            showPermissionRequestDialog(message)
        }
    }

    /**
     * Confirming calls requestNotificationPermission; the row itself is repainted only in
     * onResume, through NotificationPermissionHelper.
     */
    private fun onNotificationClick(it: View?) {
        if(binding.tvRequestNotification.text == getString(R.string.to_authorize)){
            val message = getString(R.string.permission_tip_notification)
            showPermissionRequestDialog(message)
        }
    }

    /**
     * When not authorized, the overlay row calls AppUtils.launchAppDetailsSettings() directly without first showing a tip
     * dialog.
     */
    private fun onOverlayClick(it: View?) {
        if(binding.tvRequestOverlay.text == getString(R.string.to_authorize)){
            AppUtils.launchAppDetailsSettings()
        }
    }

    /**
     * Confirming leads to requestLocationPermission; LocationGranted or LocationDenied repaints
     * the row.
     */
    private fun onLocationClick(it: View?) {
        if(binding.tvRequestLocation.text == getString(R.string.to_authorize)){
            val message = getString(R.string.permission_tip_location)
            showPermissionRequestDialog(message)
        }
    }

    /**
     * Confirming leads to requestCameraPermission; a Camera state or the next onResume repaints
     * the row.
     */
    private fun onCameraClick(it: View?) {
        if(binding.tvRequestCamera.text == getString(R.string.to_authorize)){
            val message = getString(R.string.permission_tip_camera)
            showPermissionRequestDialog(message)
        }
    }

    /**
     * Observing with the activity as lifecycle owner delivers states only while it is started and
     * removes the observer on destroy. Each Granted/Denied pair drives exactly one row.
     */
    private fun observeViewModel() {
        viewModel.state.observe(this) { state ->
            Logger2.info("observeViewModel$state")
            // Any state not listed falls through to the empty else branch and leaves every row
            // unchanged.
            when (state) {
                PermissionState.ContactsGranted -> {
                    updateText(true,binding.tvRequestCaller)
                    updateTextColor(true,binding.tvRequestCaller)
                    updateBackground(true,binding.tvRequestCaller)
                }
                PermissionState.ContactsDenied -> {
                    updateText(false,binding.tvRequestCaller)
                    updateTextColor(false,binding.tvRequestCaller)
                    updateBackground(false,binding.tvRequestCaller)
                }

                PermissionState.LocationGranted -> {
                    updateText(true,binding.tvRequestLocation)
                    updateTextColor(true,binding.tvRequestLocation)
                    updateBackground(true,binding.tvRequestLocation)
                }

                PermissionState.LocationDenied -> {
                    updateText(false,binding.tvRequestLocation)
                    updateTextColor(false,binding.tvRequestLocation)
                    updateBackground(false,binding.tvRequestLocation)
                }

                PermissionState.StorageGranted -> {
                    updateText(true,binding.tvRequestStorage)
                    updateTextColor(true,binding.tvRequestStorage)
                    updateBackground(true,binding.tvRequestStorage)
                }

                PermissionState.StorageDenied -> {
                    updateText(false,binding.tvRequestStorage)
                    updateTextColor(false,binding.tvRequestStorage)
                    updateBackground(false,binding.tvRequestStorage)
                }

                PermissionState.RecordAudioGranted -> {
                    updateText(true,binding.tvRequestMic)
                    updateTextColor(true,binding.tvRequestMic)
                    updateBackground(true,binding.tvRequestMic)
                }

                PermissionState.RecordAudioDenied -> {
                    updateText(false,binding.tvRequestMic)
                    updateTextColor(false,binding.tvRequestMic)
                    updateBackground(false,binding.tvRequestMic)
                }

                PermissionState.CalendarGranted -> {
                    updateText(true,binding.tvRequestCalendar)
                    updateTextColor(true,binding.tvRequestCalendar)
                    updateBackground(true,binding.tvRequestCalendar)
                }

                PermissionState.CalendarDenied -> {
                    updateText(false,binding.tvRequestCalendar)
                    updateTextColor(false,binding.tvRequestCalendar)
                    updateBackground(false,binding.tvRequestCalendar)
                }

                PermissionState.CameraGranted -> {
                    updateText(true,binding.tvRequestCamera)
                    updateTextColor(true,binding.tvRequestCamera)
                    updateBackground(true,binding.tvRequestCamera)
                }

                PermissionState.CameraDenied -> {
                    updateText(false,binding.tvRequestCamera)
                    updateTextColor(false,binding.tvRequestCamera)
                    updateBackground(false,binding.tvRequestCamera)
                }
                else ->{

                }
            }
        }
    }

    /**
     * Paints the initial state of rows that are cheap to check and then attaches click listeners;
     * the notification, self-start and background lock rows are painted only in onResume.
     */
    private fun setupViews() {
        binding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        // Self-start permission
        binding.tvRequestSelfStart.setOnClickListener {
            openSelfStartSettings(it)
        }

        // Background lock permission
        binding.tvRequestBackgroundLock.setOnClickListener {
            openBackgroundLockSettings(it)
        }
        // Reads deviceKeepAliveManager, which onCreate must set before calling this method.
        batteryOptimized = viewModel.isBatteryOptimizationIgnored(deviceKeepAliveManager, this)
        updateText(batteryOptimized,binding.tvRequestBatteryOptimization)
        updateTextColor(batteryOptimized,binding.tvRequestBatteryOptimization)
        updateBackground(batteryOptimized,binding.tvRequestBatteryOptimization)
        //虚拟来电权限
        val callerAllowed = viewModel.isContactsGranted(this)
        updateText(callerAllowed,binding.tvRequestCaller)
        updateTextColor(callerAllowed,binding.tvRequestCaller)
        updateBackground(callerAllowed,binding.tvRequestCaller)
        //定位权限
        val locationAllowed = viewModel.isLocationGranted(this)
        updateText(locationAllowed,binding.tvRequestLocation)
        updateTextColor(locationAllowed,binding.tvRequestLocation)
        updateBackground(locationAllowed,binding.tvRequestLocation)
        //摄像头权限
        cameraGranted = viewModel.isCameraGranted(this)
        refreshCameraState()
        //存储权限
        val storageAllowed = viewModel.isStorageGranted(this)
        updateText(storageAllowed,binding.tvRequestStorage)
        updateTextColor(storageAllowed,binding.tvRequestStorage)
        updateBackground(storageAllowed,binding.tvRequestStorage)
        //音频录制权限
        micGranted = viewModel.isRecordAudioGranted(this)
        refreshMicState()
        //日历查看权限
        calendarGranted = viewModel.isCalendarGranted(this)
        refreshCalendarState()
        //音乐控制权限检查
        var a2dpProfile: BluetoothProfile? = null
        val a2dpConnection = BleConnectionManager.getInstance()
        // Read once here; the listener keeps using this snapshot even if the current device
        // changes before the callback fires.
        val currentDevice = a2dpConnection.getCurrentDevice()

        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // getProfileProxy answers asynchronously, so the music row is painted later in
        // onServiceConnected rather than in this method.
        bluetoothManager.adapter.getProfileProxy(this, object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                a2dpProfile = proxy
                // With no current device the proxy is closed at once and the music row keeps its
                // layout default until an A2DP event arrives.
                if (currentDevice == null ) {
                    bluetoothManager.adapter.closeProfileProxy(profile, proxy)
                    return  // 防御：设备为空
                }
                // One connection check is made, then the proxy is closed on the next line, so no
                // A2DP proxy is held past this callback.
                val connected = Go2BleManager.getInstance().isA2dpConnected(currentDevice.device, a2dpProfile!!, "getConnectionState")
                bluetoothManager.adapter.closeProfileProxy(profile, proxy)
                updateText(connected,binding.tvRequestMusic)
                updateTextColor(connected,binding.tvRequestMusic)
                updateBackground(connected,binding.tvRequestMusic)
            }

            // Clears the captured reference when the system drops the A2DP service.
            override fun onServiceDisconnected(profile: Int) {
                a2dpProfile = null
            }
        }, BluetoothProfile.A2DP)
        // Listeners are attached after the initial paint, so the first tap already sees a label
        // that matches the checked state.
        binding.tvRequestBatteryOptimization.setOnClickListener {
            onBatteryClick(it)
        }
        binding.tvRequestCaller.setOnClickListener {
            onCallerClick(it)
        }
        binding.tvRequestNotification.setOnClickListener {
            onNotificationClick(it)
        }
        binding.tvRequestOverlay.setOnClickListener {
            onOverlayClick(it)
        }
        binding.tvRequestLocation.setOnClickListener {
            onLocationClick(it)
        }
        binding.tvRequestCamera.setOnClickListener {
            onCameraClick(it)
        }
        binding.tvRequestStorage.setOnClickListener {
            onStorageClick(it)
        }
        binding.tvRequestMic.setOnClickListener {
            onMicClick(it)
        }
        binding.tvRequestCalendar.setOnClickListener {
            onCalendarClick(it)
        }
        binding.tvRequestMusic.setOnClickListener {
            onMusicClick(it)
        }
    }

    /**
     * updateBackground, updateText and updateTextColor are always called together with the same
     * flag, keeping label, color and drawable consistent for a row.
     */
    fun updateBackground(boolean: Boolean,textView: TextView) {
        if(boolean){
            textView.background = ContextCompat.getDrawable(this, R.drawable.bg_permission_granted)
            return
        }
        textView.background = ContextCompat.getDrawable(this, R.drawable.bg_permission_not_granted)
    }

    /**
     * calendarGranted is a non-null Boolean, so the let block runs on every call and repaints from
     * the cached value.
     */
    fun refreshCalendarState() {
        calendarGranted?.let {
            updateText(it,binding.tvRequestCalendar)
            updateTextColor(it,binding.tvRequestCalendar)
            updateBackground(it,binding.tvRequestCalendar)
        }
    }

    /**
     * Repaints the camera row from cameraGranted, which the caller must refresh first.
     */
    fun refreshCameraState() {
        cameraGranted?.let {
            updateText(it,binding.tvRequestCamera)
            updateTextColor(it,binding.tvRequestCamera)
            updateBackground(it,binding.tvRequestCamera)
        }
    }

    /**
     * Repaints the mic row from micGranted, set by setupViews or onResume just before this call.
     */
    fun refreshMicState() {
        micGranted?.let {
            updateText(it,binding.tvRequestMic)
            updateTextColor(it,binding.tvRequestMic)
            updateBackground(it,binding.tvRequestMic)
        }
    }

    /**
     * Sets the very label the click handlers compare with to_authorize, so this method decides
     * whether a later tap opens a dialog.
     */
    fun updateText(boolean: Boolean,textView: TextView) {
        if(boolean){
            textView.text = getString(R.string.authorized)
            return
        }
        textView.text = getString(R.string.to_authorize)
    }

    /**
     * getColor(Int) is the Context method, which needs API 23 or higher.
     */
    fun updateTextColor(boolean: Boolean,textView: TextView) {
        if(boolean){
            textView.setTextColor(getColor(R.color.permission_granted))
            return
        }
        textView.setTextColor(getColor(R.color.permission_not_granted))
    }

    /**
     * The tip text is both what the user reads and the key that picks the request in onSure.
     * Setters run after show() on the new dialog.
     */
    fun showPermissionRequestDialog(message: String) {
        Logger2.info("showPermissionRequestDialog:$message")
        requestDialog = PermissionTipDialog(this@PermissionsManagementActivity)
        requestDialog?.show()
        requestDialog?.setPermissionTip(message)
        requestDialog?.setCancelText(getString(R.string.permission_tip_cancel))
        requestDialog?.setSureText(getString(R.string.permission_tip_sure))
        requestDialog?.setListener(object : PermissionTipDialog.Listener{
            override fun onSure() {
                requestDialog?.dismiss()
                // 根据提示文案判断要申请的权限
                when(message){
                    // Branches compare message with each tip string in order, so any text outside
                    // these eight only dismisses the dialog, and two tips with equal text would
                    // always take the first matching branch.
                    getString(R.string.permission_tip_caller)->{
                        viewModel.requestContactsPermission(this@PermissionsManagementActivity)
                    }
                    getString(R.string.permission_tip_notification)->{
                        viewModel.requestNotificationPermission(this@PermissionsManagementActivity)
                    }
                    getString(R.string.permission_tip_location)->{
                        viewModel.requestLocationPermission(this@PermissionsManagementActivity)
                    }
                    getString(R.string.permission_tip_camera)->{
                        viewModel.requestCameraPermission(this@PermissionsManagementActivity)
                    }
                    getString(R.string.permission_tip_storage)->{
                        viewModel.requestStoragePermission(this@PermissionsManagementActivity)
                    }
                    getString(R.string.permission_tip_mic)->{
                        viewModel.requestRecordAudioPermission(this@PermissionsManagementActivity)
                    }
                    getString(R.string.permission_tip_calendar)->{
                        viewModel.requestCalendarPermission(this@PermissionsManagementActivity)
                    }
                    getString(R.string.permission_tip_music)->{
                        // The view model starts the profile connection; the result comes back as a
                        // Boolean on the a2dpConnectionState bus key and is handled by
                        // onA2dpConnectStateChanged.
                        viewModel.connectToBluetoothProfile(this@PermissionsManagementActivity)
                        // INVISIBLE keeps the row's space, so the spinner shown in its place does
                        // not shift the layout.
                        binding.tvRequestMusic.visibility = View.INVISIBLE
                        binding.ivConnecting.visibility = View.VISIBLE
                        LoadingAnimations.startLoading(this@PermissionsManagementActivity, binding.ivConnecting)
                    }
                }
            }
            // Cancel only dismisses; no request is made and the row keeps its to_authorize label.
            override fun cancel() {
                requestDialog?.dismiss()
            }
        })
    }
    /**
     * Identifies the Xiaomi battery policy result in onActivityResult; no other request in this
     * activity uses this code.
     */
    val batteryPolicyRequestCode = 10001
    // 打开小米电池策略
    private fun openXiaomiBatteryPolicyConfig() {
        try {
            // A MIUI-specific action passing this app's package name and label as extras.
            val intent = Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY")
            intent.putExtra("package_name", AppUtils.getAppPackageName())
            intent.putExtra("package_label", AppUtils.getAppName())
            startActivityForResult(intent, batteryPolicyRequestCode)
        } catch (exi: ClassNotFoundException) {
            Logger2.error("xiaomi toBatteryPolicyConfig error: ${exi.message}")
        }
    }
    // 小米电池策略页返回后，若选择了无限制则记录下来
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Extras may be null; the loop then walks an empty set and nothing is stored.
        val bundle = data?.extras
        if(requestCode == batteryPolicyRequestCode){
            for (key in bundle?.keySet() ?: emptySet<String>()){
                Logger2.info("key: $key, value: ${bundle?.get(key)}")
                // Stops at the first user_configure extra equal to no_restrict. Every key before
                // it is logged and nothing else is written.
                if(key == "user_configure" && bundle?.get(key)!! == "no_restrict"){
                    // Stores the flag under the isBatteryOptions key in MMKV; nothing in this
                    // activity reads that key back.
                    MMKVUtils.putBoolean("isBatteryOptions",true)
                    break;
                }
            }
        }
    }

    /**
     * The order matters: binding, viewModel and deviceKeepAliveManager must exist before
     * setupViews reads them, and observeViewModel needs viewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PermissionsManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(PermissionManageViewModel::class.java)
        deviceKeepAliveManager = DeviceKeepAliveManager()
        setupViews()
        observeViewModel()
        // Registered under the same key and observer instance that onDestroy unregisters, so no
        // bus reference to this activity survives it.
        MessageBus.getInstance().register("a2dpConnectionState",a2dpObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering first stops late A2DP events from touching views of a destroyed activity;
        // both dialogs are then dismissed if present.
        MessageBus.getInstance().unregister("a2dpConnectionState",a2dpObserver)
        requestDialog?.dismiss()
        manualDialog?.dismiss()
    }

    /**
     * Re-reads every state the user can change in system settings while away, so returning from
     * settings repaints those rows.
     */
    override fun onResume() {
        super.onResume()
        batteryOptimized = viewModel.isBatteryOptimizationIgnored(deviceKeepAliveManager, this)
        // Inline version of the three helpers for the battery row; it gives the same result as
        // updateText, updateTextColor and updateBackground with batteryOptimized.
        binding.tvRequestBatteryOptimization.text = if (batteryOptimized) getString(R.string.authorized) else getString(R.string.to_authorize)
        binding.tvRequestBatteryOptimization.setTextColor(if (batteryOptimized) getColor(R.color.permission_granted) else getColor(R.color.permission_not_granted))
        binding.tvRequestBatteryOptimization.background = if (batteryOptimized) ContextCompat.getDrawable(this, R.drawable.bg_permission_granted) else ContextCompat.getDrawable(this, R.drawable.bg_permission_not_granted)

        // Update SelfStart Status
        val selfStartEnabled = viewModel.isAppSelfStart()
        binding.tvRequestSelfStart.text = if (selfStartEnabled) getString(R.string.authorized) else getString(R.string.to_authorize)
        binding.tvRequestSelfStart.setTextColor(if (selfStartEnabled) getColor(R.color.permission_granted) else getColor(
            R.color.permission_not_granted))
        binding.tvRequestSelfStart.background = if (selfStartEnabled) ContextCompat.getDrawable(this, R.drawable.bg_permission_granted) else ContextCompat.getDrawable(this, R.drawable.bg_permission_not_granted)

        // Update BackgroundLock Status
        val backgroundLockEnabled = viewModel.isAppLockBg()
        binding.tvRequestBackgroundLock.text = if (backgroundLockEnabled) getString(R.string.authorized) else getString(R.string.to_authorize)
        binding.tvRequestBackgroundLock.setTextColor(if (backgroundLockEnabled) getColor(R.color.permission_granted) else getColor(
            R.color.permission_not_granted))
        binding.tvRequestBackgroundLock.background = if (backgroundLockEnabled) ContextCompat.getDrawable(this, R.drawable.bg_permission_granted) else ContextCompat.getDrawable(this, R.drawable.bg_permission_not_granted)
        //通知权限
        val allowed = NotificationPermissionHelper.isNotificationEnabled(this)
        updateText(allowed,binding.tvRequestNotification)
        updateTextColor(allowed,binding.tvRequestNotification)
        updateBackground(allowed,binding.tvRequestNotification)
        //音频录制权限
        micGranted = viewModel.isRecordAudioGranted(this)
        refreshMicState()
        //摄像头权限
        cameraGranted = viewModel.isCameraGranted(this)
        refreshCameraState()
        //日历查看权限
        calendarGranted = viewModel.isCalendarGranted(this)
        refreshCalendarState()
    }
}
