/*
 * Drives Bluetooth LE search and connection to glasses through the Go2BleManager singleton and
 * reports every outcome to the UI through LiveData. Scan callbacks add found devices to a list
 * sorted by signal strength. onConnect stops the scan, drops the current link, marks the chosen
 * entry as loading, waits 500 ms and then connects. Bind, auth, connection and disconnect results
 * arrive as EventBus messages, which the observers registered in onStart turn into state codes and
 * loading flags. The connecting flag blocks a second connect attempt until one of those events
 * clears it.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.bluetoothconnection

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import eventbus.EventBus
import callback.BleScanCallback
import logging.Logger2
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_base.utils.context.AppProvider
import com.lorlania.inmolife.module_go2device.Go2Application
import com.lorlania.inmolife.module_go2device.bean.SearchDeviceEntity
import com.lorlania.inmolife.module_go2device.utils.CountdownTimer
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BluetoothConnectionViewModel : BaseViewModel() {

    /**
     * Search results: entries arrive with status 0, and handleLoadingSearchDeviceList sets status
     * 1 on the entry whose mac equals connectingMac.
     */
    private val deviceList = MutableLiveData<List<SearchDeviceEntity>>()
    val deviceListLiveData: LiveData<List<SearchDeviceEntity>> = deviceList

    private val scanning = MutableLiveData<Boolean>()
    val scanningLiveData: LiveData<Boolean> = scanning

    /**
     * Codes sent by the observers: 0 bind success, -1 bind failure, 1 auth success, 2 auth
     * failure.
     */
    private val connectState = SingleLiveEvent<Int>()
    val connectStateLiveData: LiveData<Int> = connectState

    private val connectSuccessTips = SingleLiveEvent<Boolean>()
    val connectSuccessTipsLiveData: LiveData<Boolean> = connectSuccessTips

    private val removeDeviceState = SingleLiveEvent<Boolean>()
    val removeDeviceStateLiveData: LiveData<Boolean> = removeDeviceState

    private val loading = SingleLiveEvent<Boolean>()
    val loadingLiveData: LiveData<Boolean> = loading

    private val bluetoothActionResult = SingleLiveEvent<Boolean>()
    val bluetoothActionResultLiveData: LiveData<Boolean> = bluetoothActionResult

    /**
     * Lazy, so the timer is created only when it is first read, for example by
     * startConnectSuccessTipsTimer.
     */
    val connectSuccessTipsTimer by lazy { CountdownTimer() }

    private var searchedDevice: BleDevice? = null
    /**
     * Set in onConnect and cleared in onDisconnect; it picks which list entry is shown as loading.
     */
    var connectingMac: String = ""
        private set
    /**
     * Changed only through setConnecting, so the loading event always matches this flag.
     */
    private var connecting = false

    private val deviceCallback = DeviceCallback()

    init {
        // The BLE library is set up as soon as the view model is built, before any search or
        // connect call can reach it.
        initBleManager()
    }

    /**
     * 远端设备连接状态
     */
    private val bindStatusObserver = Observer<Any?> { event ->
        if (event !is String || TextUtils.isEmpty(event)) {
            // Payloads that are not Strings, or are empty Strings, are ignored and leave the
            // connecting state unchanged.
            return@Observer
        }
        Logger2.d("deviceConnectStateObserver: $event")
        // Any other non-empty string also clears connecting here, but it sends no connectState.
        setConnecting(false)
        if (event == "bindSuccess") {
            // 设备连接成功
            connectState.value = 0
        } else if (event == "bindFailure") {
            // 设备连接失败
            connectState.value = -1
        }
    }

    /**
     * auth鉴权后的回调
     */
    private val authFeedbackObserver = Observer<Any?> { event ->
        if (event is Boolean) {
            Logger2.d("authFeedbackResultObserver: $event")
            // On success the bonded record is saved and the model id is set before the UI gets 1.
            // This observer does not clear connecting.
            if (event) {
                // auth鉴权成功
                saveBondedDevice()
                DeviceInfo.setConnectedModelId(1)
                // 通知界面
                connectState.value = 1
            } else if (!event) {
                // auth鉴权失败
                connectState.value = 2
            }
        }
    }

    /**
     * 蓝牙连接结果的回调：连接失败/成功
     */
    private val bluetoothActionObserver = Observer<Any?> { event ->
        if (event is Boolean) {
            Logger2.d("bluetoothActionObserver: $event")
            // Connecting is cleared on both outcomes, so a failed link lets onConnect run again.
            setConnecting(false)
            if (event) {
                // 蓝牙连接成功
                bluetoothActionResult.value = true
            } else if (!event) {
                // 蓝牙连接失败
                bluetoothActionResult.value = false
            }
        }
    }

    /**
     * 异常断开蓝牙
     */
    private val disconnectObserver = Observer<Any?> { event ->
        if (event is String) {
            // Any String payload clears connecting; its content is not checked.
            setConnecting(false)
        }
    }

    /**
     * Inner class, so the scan callbacks can reach setSearchedDevice and the scanning LiveData.
     */
    inner class DeviceCallback : BleScanCallback() {

        override fun onDeviceFound(device: BleDevice?) {
            // Devices with no mac or no name never reach the list.
            if (device == null || device.mac.isEmpty() || device.name.isEmpty()) {
                return
            }
            setSearchedDevice(device)
        }

        override fun onScanStarted(success: Boolean) {
            // 扫描开启
            setSearchedDevice(null)
            scanning.value = true
        }

        /**
         * The list passed in is not used; the list is built one device at a time from
         * onDeviceFound.
         */
        override fun onScanFinished(list: MutableList<BleDevice>?) {
            // 扫描停止
            scanning.value = false
        }

    }

    /**
     * Example: with connectingMac "AA", entries AA(0) and BB(0) become AA(1) and BB(0). An empty
     * or unset list gives an empty result.
     */
    private suspend fun handleLoadingSearchDeviceList() {
        val list = deviceList.value ?: ArrayList()
        val loadingList = withContext(dispatchers.ioDispatcher) {
            list.map {
                val newEntity = if (it.bleDevice.mac == connectingMac) {
                    it.copy(
                        status = 1,
                    )
                } else {
                    it
                }
                newEntity
            }
        }
        // withContext returns to the caller's dispatcher, so the value is set from onConnect's
        // launchUi coroutine.
        deviceList.value = loadingList
    }

    /**
     * 初始化蓝牙库
     */
    private fun initBleManager() {
        Go2BleManager.getInstance().apply {
            setAppContext(AppProvider.appContext)
            // The !! throws if the application instance has not been set yet.
            initBle(Go2Application.instance!!)
        }
    }

    /**
     * 是否正在搜索设备
     */
    fun isSearching(): Boolean {
        return Go2BleManager.getInstance().isScanning
    }

    fun onConnect(mac: String) {
        launchUi {
            // A repeated call returns until a bind, connection or disconnect event clears the
            // flag.
            if (connecting) {
                Logger2.d("正在连接蓝牙设备，不要重复连接")
                return@launchUi
            }
            setConnecting(true)
            connectingMac = mac

            // An active scan is stopped before the connect steps begin.
            if (isSearching()) {
                stopSearch()
            }
            // 1.先断开蓝牙 BLE 连接
            Go2BleManager.getInstance().disconnectActively(true)
            // 2.显示loading效果
            handleLoadingSearchDeviceList()
            // 3.500ms 后连接蓝牙
            delay(500)
            // 4.连接蓝牙
            Go2BleManager.getInstance().connect(2, mac, null)
        }
    }

    fun onDisconnect(bleDevice: BleDevice) {
        launchUi {
            // Cleared first, so a later loading refresh marks no entry.
            connectingMac = ""
            // 1.取消蓝牙连接
            Logger2.d("手动断开 ble 设备")
            Go2BleManager.getInstance().disconnectGlasses(bleDevice)
            // 2.500ms 后删除保存的设备
            delay(500)
            // removeDevice drops the link again, deletes the saved record and releases the
            // manager.
            removeDevice(bleDevice.mac)
        }
    }

    /**
     * 开始搜索 Ble 设备
     */
    fun startSearch() {
        // A running scan is not started a second time.
        if (isSearching()) {
            Logger2.d("正在搜索设备，不需要再搜索")
            return
        }
        Go2BleManager.getInstance().startScan(deviceCallback)
    }

    fun stopSearch() {
        Go2BleManager.getInstance().stopScan()
    }

    /**
     * 删除绑定的设备
     */
    fun removeDevice(mac: String) {
        Logger2.d("移除 ble 设备")
        // 取消蓝牙连接
        Go2BleManager.getInstance().disconnectActively(true)
        // The callback releases the manager and sends true whatever success is, so the UI
        // refreshes even when removal fails.
        DeviceInfo.removeRemoteDeviceByAddress(mac, object : DeviceInfo.RemoveDeviceResult {
            override fun onResult(success: Boolean) {
                Logger2.d("removeDevice:$success")
                // 释放资源
                Go2BleManager.getInstance().release()
                // 通知刷新界面
                removeDeviceState.value = true
            }
        })
    }

    /**
     * 配对成功后，将当前设备信息保存在本地
     */
    fun saveBondedDevice() {
        val device = Go2BleManager.getInstance().connectedDevice
        // With no connected device, nothing is saved and auth success still sets the model id and
        // sends 1.
        if (device == null) {
            Logger2.e("connectingDevice is NULL")
            return
        }
        // 保存本地信息
        val remote = BondedInfo.DeviceInfo().apply {
            address = device.mac
            name = "Passion Vision 1.0"
            model = DeviceInfo.deviceModel
        }
        // The local side is an empty DeviceInfo; only the remote side carries the mac, the fixed
        // name and the model.
        val bondedInfo = BondedInfo(BondedInfo.DeviceInfo(), remote).apply {
            bondedTime = System.currentTimeMillis()
            state = "bonded"
        }
        Logger2.d("connectSuccess,update boundInfo:${GsonUtils.toJson(bondedInfo)}")
        DeviceInfo.saveBindDeviceInfo(bondedInfo)
    }

    /**
     * 获取当前连接过的 Go2 眼镜信息
     */
    fun getBondedGo2Info(): BondedInfo? {
        val bondedInfo = DeviceInfo.getCurrentDevice() ?: return null
        // Only a record whose remote name matches the one written by saveBondedDevice is returned;
        // any other record gives null.
        if (bondedInfo.remote?.name == "Passion Vision 1.0") {
            Logger2.d("当前使用的是 Go2 的设备")
        } else {
            Logger2.d("当前没有使用 Go2 的设备")
            return null
        }
        return bondedInfo
    }

    private fun setConnecting(value: Boolean) {
        connecting = value
        // Loading is sent with every change of connecting, so the spinner follows the flag.
        loading.value = value
    }

    private fun setSearchedDevice(device: BleDevice?) {
        searchedDevice = device
        // Called with null on scan start, which clears the list.
        if (device == null) {
            deviceList.value = emptyList()
            return
        }
        // 每搜索到设备后，就更新列表
        launchIo {
            // The list is read and written in one step on the main dispatcher (LiveData.value must
            // be set there), so two results that arrive together are both kept.
            withContext(dispatchers.mainDispatcher) {
            // 基于已经存在的 deviceList 修改
            val currentDeviceList = (deviceList.value?.toMutableList() ?: ArrayList()).also {
                // Each report is appended without a mac check, so a device found twice appears
                // twice.
                it.add(
                    SearchDeviceEntity(device, 0)
                )
            }

            // 按信号强度排序，信号强的设备在前
            val newList = currentDeviceList.sortedByDescending { it.bleDevice.rssi }
            // The list is sorted by rssi with the strongest first, for example -40 before -70.
                deviceList.value = newList
            }
        }
    }

    fun startConnectSuccessTipsTimer() {
        // The tip is shown at once. The final lambda sets it back to false through launchUi, and
        // the empty lambda does nothing.
        connectSuccessTips.value = true
        // 2s
        connectSuccessTipsTimer.startCountdown(2, {

        }) {
            launchUi {
                connectSuccessTips.value = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 界面销毁后，停止蓝牙设备的搜索
        if (isSearching()) {
            stopSearch()
        }
    }

    override fun onStart() {
        super.onStart()
        // 监听蓝牙状态的改变
        EventBus.getInstance().register(
            "bind_status",
            bindStatusObserver
        )
        // Each key is paired with one observer instance, and onStop unregisters the same pairs, so
        // events are handled only between onStart and onStop.
        EventBus.getInstance().register(
            "key_msg_go2_glasses_auth_feedback_result",
            authFeedbackObserver
        )
        EventBus.getInstance().register(
            "bluetoothActionMsg",
            bluetoothActionObserver
        )
        EventBus.getInstance().register(
            "key_msg_go2_glasses_exceptionally_disconnected_bluetooth",
            disconnectObserver
        )
    }

    override fun onStop() {
        super.onStop()
        // Keys and observers must match the onStart calls exactly, or an observer stays registered
        // after the screen stops.
        EventBus.getInstance().unregister(
            "bind_status",
            bindStatusObserver
        )
        EventBus.getInstance().unregister(
            "key_msg_go2_glasses_auth_feedback_result",
            authFeedbackObserver
        )
        EventBus.getInstance().unregister(
            "bluetoothActionMsg",
            bluetoothActionObserver
        )
        EventBus.getInstance().unregister(
            "key_msg_go2_glasses_exceptionally_disconnected_bluetooth",
            disconnectObserver
        )
    }
}
