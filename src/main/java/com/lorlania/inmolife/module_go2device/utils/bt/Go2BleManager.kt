/*
 * Wraps the shared BleManager singleton so the app can scan for the glasses, connect to them,
 * subscribe to their two notification channels and report each outcome to the device-management
 * view model and to EventBus. connect() resets the authentication and data state, stores the view
 * model and target state, then hands the MAC address to BleManager together with connectCallBack
 * and bleCallback; those callbacks read the shared fields viewModel, deviceState, disconnecting
 * and connecting to decide what to publish. enableNotify starts the first subscription, whose
 * success starts the second, whose success starts BleDataManager's writes; MTU and write-complete
 * events in bleCallback keep that data moving. initBle must run first, because it registers
 * bleCallback and the scan rule with BleManager. Reflection-based helpers check A2DP state, start
 * an RFCOMM connection and remove bonds.
 */
package com.lorlania.inmolife.module_go2device.utils.bt

import ble.BleCallback
import ble.BleManager
import eventbus.EventBus
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import bluetooth2.A2dpConnectThread
import callback.BleConnectCallback
import callback.BleNotifyCallback
import callback.BleScanCallback
import logging.Logger2
import config.BleConfig
import com.caldano.inmogo2protocolmodule.Go2Protocol
import com.blankj.utilcode.util.AppUtils
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmoblemodule.data.BleScanState
import com.lorlania.inmoblemodule.exception.BleException
import com.lorlania.inmolife.module_base.utils.coroutine.CoroutineUtils
import com.lorlania.inmolife.module_go2device.Go2Application
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions
import com.lorlania.inmolife.module_go2device.activitys.devicemanagement.DeviceManagementActivity
import com.lorlania.inmolife.module_go2device.activitys.devicemanagement.DeviceManagementViewState as DeviceManagementState
import com.lorlania.inmolife.module_go2device.activitys.devicemanagement.DeviceManagementViewModel
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.TranslateUtils
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesAuthenticationHelper
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesAuthStateHelper as Go2DeviceChecker
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper as TranslateStateManager
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.UUID
import java.util.concurrent.ScheduledExecutorService
import kotlin.system.exitProcess

class Go2BleManager private constructor() {

    companion object {
        @Volatile
        private var instance: Go2BleManager? = null
        fun getInstance(): Go2BleManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = Go2BleManager()
                    }
                }
            }
            return instance!!
        }
    }


    /**
     * One view model at a time; connect and attachViewModel replace it, and the callbacks
     * write to whichever is current.
     */
    private var viewModel: DeviceManagementViewModel? = null

    /**
     * Copied from the state argument of connect and placed as the first field of every connection
     * view state; scan view states use 0 instead.
     */
    private var deviceState = 0

    /**
     * Set only by connect (back to false) and disconnectActively; while it is true,
     * onStartConnect, onConnectFail, onConnectSuccess and onDisConnected skip their view states
     * and EventBus posts.
     */
    private var disconnecting = false //解绑时的连接断开,不回调蓝牙状态
    private var discoveryActive = false //扫描开始后置为 true,扫描结束时停止扫描并复位

    /**
     * True from the start of connect until a connect outcome callback arrives or the MAC address
     * fails validation; initBle also clears it, and isConnecting exposes it.
     */
    private var connecting = false
    /**
     * Stored by enableNotify so that notifyCallback can open the second channel on the same device
     * once the first one succeeds.
     */
    private var currentDevice: BleDevice? = null
    /**
     * Holds the application context weakly; it is read only in onConnectSuccess, and if it is
     * empty the success state still reaches the view model but no bind_status event is posted.
     */
    private var appContextRef: WeakReference<Context?>? = null

    private var scheduler: ScheduledExecutorService? = null

    /**
     * Main-thread handler used to delay the Go2App binding by 500 ms after a successful
     * connection.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Shared A2DP outcome callback, returned by getA2dpCallback; success and failure are posted on
     * "a2dpConnectionState" as true or false, and a timeout is only logged.
     */
    private var connectA2dpCallback: A2dpConnectThread.ConnectCallback
            = object : A2dpConnectThread.ConnectCallback{
        override fun onTimeout() {
            Logger2.info("connectTimeout")

        }

        override fun onConnected() {
            Logger2.info("connectSuccess")
            EventBus.getInstance().post("a2dpConnectionState",true)
        }

        override fun onConnectFailed() {
            Logger2.info("connectFailure")
            EventBus.getInstance().post("a2dpConnectionState",false)
        }

    }


    /**
     * 扫描回调
     */
    private var scanCallback: BleScanCallback =
        object : BleScanCallback() {
            // Sets discoveryActive so that onScanFinished knows it must cancel the scan, empties
            // the collected device list and shows an empty DISCOVERY_LOADING state.
            override fun onScanStarted(success: Boolean) {
                discoveryActive = true
                viewModel?.devices?.clear()
                val state = DeviceManagementState(
                    0, emptyList(), DeviceManagementActions.DISCOVERY_LOADING
                )
                viewModel?.mutableState?.setValue(state)
            }

            override fun onScanning(bleDevice: BleDevice?) {
                if (bleDevice == null) return
                // Reports without both an address and a name are dropped; each accepted one is
                // appended, and the list is re-sorted strongest signal first, because
                // compareValues(o2, o1) reverses the order, so -40 comes before -70.
                if (!TextUtils.isEmpty(bleDevice.address) && !TextUtils.isEmpty(bleDevice.name)) {
                    viewModel?.devices?.add(bleDevice)
                    val devices = viewModel?.devices?.sortedWith { o1, o2 -> compareValues(o2.rssi,o1.rssi) }
                    val bondedInfoList = DeviceInfo.getBondedDeviceList()
                    if (bondedInfoList != null && !bondedInfoList.isEmpty()) {
                        // Removes every scanned device whose address matches the remote address of
                        // an already bonded entry, so the list shows only glasses that are not yet
                        // bonded.
                        val devices_filte = devices?.filter { bleDevice -> bondedInfoList.none { it.remote.address == bleDevice.address } }

                        val state: DeviceManagementState? = devices_filte?.let { DeviceManagementState(0,it,DeviceManagementActions.DISCOVERY_ADD_DEVICE) }
                        viewModel?.mutableState?.setValue(state)
                    }
                }
            }

            override fun onScanFinished(list: MutableList<BleDevice>?) {
                // Cancels the scan at most once per started scan: the flag is cleared right after
                // stopScan.
                if (discoveryActive) {
                    stopScan()
                    discoveryActive = false
                }
                if (viewModel == null) return
                // An empty list produces a DISCOVERY_FINISH state with no devices; otherwise the
                // same sort and bonded-address filter as onScanning is applied and the result is
                // published as DISCOVERY_FINISH.
                if (viewModel?.devices!!.isEmpty()) {
                    val state: DeviceManagementState? = DeviceManagementState(
                        0, emptyList(), DeviceManagementActions.DISCOVERY_FINISH
                    )
                    viewModel?.mutableState?.setValue(state)
                } else {
                    val devices = viewModel?.devices?.sortedWith { o1, o2 -> compareValues(o2.rssi,o1.rssi) }
                    val bondedInfoList = DeviceInfo.getBondedDeviceList()
                    if (bondedInfoList != null && !bondedInfoList.isEmpty()) {
                        val devices_filte = devices?.filter { bleDevice -> bondedInfoList.none { it.remote.address == bleDevice.address } }

                        val state = devices_filte?.let { DeviceManagementState(0,it,DeviceManagementActions.DISCOVERY_FINISH) }
                        viewModel?.mutableState?.value = state
                    }
                }
            }
        }


    /**
     * First notification channel. Its success opens the second channel in sequence on
     * currentDevice, and every packet it receives goes to the Go2Protocol parser; a parsing
     * exception is caught and printed so that one bad packet does not escape the BLE callback.
     */
    private var notifyCallback = object : BleNotifyCallback() {

        override fun onNotifyFailure(e: BleException?) {
           Logger2.error("onNotifyFailure,errMsg:" + e?.getDescription())

        }

        override fun onNotifySuccess() {
            Logger2.info("onNotifySuccess")

            BleManager.getInstance().startNotify(
                currentDevice, "0000fff3-0000-1000-8000-00805f9b34fb",
                "0000ffe6-0000-1000-8000-00805f9b34fb",
                translationCallback) // 启用通知服务

        }

        override fun onCharacteristicChanged(bytes: ByteArray) {
            try {
                Logger2.info("onCharacteristicChanged :"+String(bytes))
                Go2Protocol.get().parseProtocolData(bytes);
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    /**
     * Second notification channel. Its success starts BleDataManager.sendData, so writes begin
     * only after both subscriptions exist; incoming bytes are decoded as UTF-8 text, the default
     * of Kotlin's String(ByteArray), and posted on the translation-sync EventBus key.
     */
    private var translationCallback = object : BleNotifyCallback() {

        override fun onNotifyFailure(e: BleException?) {
            Logger2.error("onNotifyFailure,errMsg:" + e?.getDescription())

        }

        override fun onNotifySuccess() {
            Logger2.info("onNotifySuccess")
            BleDataManager.getInstance().sendData()
        }



        override fun onCharacteristicChanged(bytes: ByteArray) {
            try {
                val content = String(bytes)
                Logger2.info("翻译的数据是：" + content)
                EventBus.getInstance().post("key_msg_go2_glasses_translation_content_sync", content)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }


    }

    private var exitTask = Runnable {
        // 应用不在最近任务中时关闭线程池、断开所有设备并退出进程
        if (!isAppInForeground()) {
            shutdownExecutor()
            BleManager.getInstance().disconnectAllDevice()
            exitProcess(1)

        }
    }


    /**
     * Public so that callers can pass it to BleManager; every outcome callback (fail, success,
     * disconnected) clears connecting before anything else.
     */
    val connectCallBack: BleConnectCallback = object : BleConnectCallback() {
        override fun onStartConnect() {
            Logger2.info("onStartConnect")
            if (!disconnecting) {
                val state: DeviceManagementState? =
                    DeviceManagementState(deviceState, emptyList(), DeviceManagementActions.DEVICE_CONNECTING)
                viewModel?.mutableState?.setValue(state)
            }
        }

        override fun onConnectFail(device: BleDevice?, exception: BleException?) {
            Logger2.error("onConnectFail,isCallBack:" + disconnecting + ",errMsg:" + exception?.getDescription())

            connecting = false

            if (!disconnecting) {
                val state: DeviceManagementState? =
                    DeviceManagementState(deviceState, emptyList(), DeviceManagementActions.DEVICE_CONNECT_FAILURE)
                viewModel?.mutableState?.setValue(state)
                EventBus.getInstance().post("bind_status", "bindFailure")
            }
        }

        override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
            connecting = false
            // When the checker reports isInmoGo, the callback stops here with connecting already
            // cleared, so no success state or bind events are produced.
            if (Go2DeviceChecker.getInstance().isInmoGo()) {
                return
            }
            releaseResources()
            Logger2.info("startCheckAppIsRecent：" )
            Logger2.info("onConnectSuccess：" + device?.device?.address +" isCallback: "+ disconnecting)

            if (!disconnecting) {
                val state: DeviceManagementState? =
                    DeviceManagementState(deviceState, emptyList(), DeviceManagementActions.DEVICE_CONNECT_SUCCESS)
                viewModel?.mutableState?.setValue(state)
                val applicationContext = appContextRef?.get()
                if (applicationContext != null) {
                    // The Go2App binding and connectSuccess run 500 ms later on the main thread,
                    // while bindSuccess below is posted at once, so listeners can see bindSuccess
                    // before connectSuccess has run.
                    mainHandler.postDelayed({
                        Go2App.getInstance().bindContext(applicationContext)
                        Go2App.getInstance().connectSuccess()
                    }, 500)

                    EventBus.getInstance().post("bind_status", "bindSuccess")

                } else {
                    Logger2.error("上下文为空！")
                }

            }
        }

        // Follows the same failure path as onConnectFail and also marks the translation state
        // pending; isActiveDisConnected is not consulted.
        override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
            Logger2.error("onConnectFail,isCallBack:" + disconnecting +",device:" + device?.device?.address)

            connecting = false

            if (!disconnecting) {
                val state: DeviceManagementState? =
                    DeviceManagementState(deviceState, emptyList(), DeviceManagementActions.DEVICE_CONNECT_FAILURE)
                viewModel?.mutableState?.setValue(state)
                EventBus.getInstance().post("bind_status", "bindFailure")
                TranslateStateManager.getInstance().markPending()
            }

        }

        override fun onConnectEnd() {

        }

        override fun onServiceChanged() {
            // 状态为 3 且可发送指令时,延时 500ms 后主动断开;否则重置状态并重新 discoverServices
            var dataManager = BleDataManager.getInstance()
            if (dataManager.getState() == 3 && GlassesAuthenticationHelper.getInstance().canSendCommand()) {
                CoroutineUtils.runUi {
                    delay(500)
                    // Passing true sets disconnecting, so the disconnect callbacks that follow
                    // publish nothing.
                    disconnectActively(true)
                }
            } else {
                // If no device is connected, nothing is reset; otherwise the data state is cleared
                // before service discovery restarts.
                var currentDevice = getConnectedDevice() ?: return
                dataManager.resetState()

                val gatt = getBluetoothGatt(currentDevice)
                gatt?.discoverServices()
                Logger2.info("重置事件状态,重新 BluetoothGatt.discoverServices")
            }
        }


    }

    /**
     * Handed both to BleManager.init and to every connect call. Most hooks are empty; an MTU
     * change passes the gatt to processState, and each completed characteristic write calls
     * sendData again, which keeps the queued writes moving.
     */
    val bleCallback = object : BleCallback {
        override fun onBluetoothOn() {
        }

        override fun onServicesDiscovered(address: String?, name: String?, services: MutableList<BluetoothGattService?>?) {
        }

        override fun onDeviceNameChanged(address: String?, name: String?) {
        }

        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, time: Long) {
            Logger2.info("申请 MTU")
            BleDataManager.getInstance().processState(gatt)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt?, current: Int, total: Int) {
            BleDataManager.getInstance().sendData()
        }

        override fun onWriteDataTimeout() {
            Logger2.info("走了 onWriteDataTimeout")
            Logger2.info("onWriteDataTimeout：" + DeviceManagementActivity.isConnecting())
            // While DeviceManagementActivity reports a connection in progress, a write timeout
            // only clears that flag; at any other time it disconnects every device.
            if (DeviceManagementActivity.isConnecting()){
                DeviceManagementActivity.setConnecting(false)
                return
            }
            BleManager.getInstance().disconnectAllDevice()
        }

        override fun onIdle() {
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int, time: Long) {
            // Status 257 is logged and tears down the whole BleManager; every other status is
            // ignored here.
            if (status == 257) {
                Logger2.error("client register failed")
                BleManager.getInstance().destroy()
            }
        }

        override fun onActiveDisconnect(address: String?, success: Boolean) {
        }

        override fun onConnectTimeout() {

        }

        override fun onScanRecord(address: String?, name: String?, matched: Boolean, time: Long, rssi: Int) {
        }

        override fun onBluetoothOff() {
            // Destroys the library and drops queued data, so a later Bluetooth-on needs a fresh
            // init and connect.
            BleManager.getInstance().destroy()
            BleDataManager.getInstance().clearData()
        }

        override fun onScanStopped() {
        }

        override fun onAbnormalDisconnect(message: String?) {
            Logger2.info(message as String)
            // Marks the translation state pending and broadcasts the abnormal disconnect with an
            // empty payload.
            TranslateStateManager.getInstance().markPending()
            EventBus.getInstance().post("key_msg_go2_glasses_exceptionally_disconnected_bluetooth", "")
            //异常断开
        }
    }


    private fun isAppInForeground(): Boolean {
        val app = Go2Application.getAppContext()
        // Reads up to 30 recent tasks and returns true as soon as any task's base activity belongs
        // to this app's package; a null or empty list gives false.
        val manager = app!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val taskInfo =
            manager.getRecentTasks(30, ActivityManager.RECENT_IGNORE_UNAVAILABLE)
        if (taskInfo == null || taskInfo.isEmpty()) return false
        for (task in taskInfo) {
            val activity = task.baseActivity
            if (activity!!.packageName == AppUtils.getAppPackageName()) {
                return true
            }
        }
        Logger2.info("isInmolensIsRecent: false")
        return false
    }



    /**
     * 检测A2DP连接状态
     */
    fun isA2dpConnected(device: BluetoothDevice, proxy: BluetoothProfile, reflexName: String): Boolean {
        // Looks up the method named by reflexName on BluetoothA2dp, taking a BluetoothDevice, and
        // invokes it on proxy; only a result equal to 2 gives true, and any exception (missing
        // method, wrong proxy type, failed cast) is logged and gives false.
        var isConnected = false
        try {
            // 使用反射获取 A2DP 类
            val a2dpClass = Class.forName("android.bluetooth.BluetoothA2dp")

            // 使用反射获取连接状态方法
            val getConnectionStateMethod =
                a2dpClass.getDeclaredMethod(reflexName, BluetoothDevice::class.java)

            // 调用该方法
            val result = getConnectionStateMethod.invoke(proxy, device) as Int

            Logger2.info("$reflexName:$result")
            if (result == 2)
            isConnected = true
        } catch (e: Exception) {
            Logger2.error("isGoA2dpConnected error: $e")
        }
        return isConnected
    }

    fun isConnecting(): Boolean {
        return connecting
    }

    /**
     * 判断设备是否已连接
     */
    fun isDeviceConnected(mac: String): Boolean {
        // Delegates to BleManager and keeps no cache.
        val bleManager = BleManager.getInstance()
        return bleManager.isConnected(mac)
    }

    /**
     * 判断是否正在扫描
     */
    val isScanning: Boolean
        get() {
            val bleManager = BleManager.getInstance()
            return bleManager.getScanState() == BleScanState.STATE_SCANNING
        }

    /**
     * 启用 通知服务
     */
    fun enableNotify(bleDevice: BleDevice) {
        // currentDevice must be stored before startNotify, because notifyCallback's success
        // handler reads it to open the second channel.
        currentDevice = bleDevice
        BleManager.getInstance().startNotify(
            bleDevice,
            "0000fff3-0000-1000-8000-00805f9b34fb",
            "0000ffe7-0000-1000-8000-00805f9b34fb",
            notifyCallback
        ) // 启用通知服务
    }

    /**
     *根据mac 取消绑定
     */
    fun removeBondByMac(context: Context, mac: String) {
        //先获取Bluetoothmanager,然后通过BluetoothManager获取BluetoothAdapter
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // A null adapter or bonded set does nothing; the set is copied with toList before the
        // loop, and every bonded device whose address matches gets removeBond.
        val btAdapter = manager.adapter
        //然后就可以通过方法或得到已绑定的蓝牙设备列表
        val devices = btAdapter?.bondedDevices
        if (devices != null) {
            //对该设备列表进行迭代，去除指定要取消绑定的mac
            for (device in devices.toList()) {
                if (device.address == mac) {
                    removeBond(device)
                }
            }
        }
    }


    /**
     * 除了 上面的操作 还用调用 移除蓝牙适配器中的对应信息
     */
    private fun removeBond(device: BluetoothDevice?) {
        if (device == null) return
        try {
            // Calls BluetoothDevice's removeBond through reflection; only the three reflection
            // exceptions below are caught, and any other exception propagates to the caller.
            val m: Method = BluetoothDevice::class.java.getDeclaredMethod("removeBond") //这个就是关键方法
            m.invoke(device)
            Logger2.info("removeBond success")
        } catch (e: NoSuchMethodException) {
            Logger2.error("removeBond NoSuchMethodException e:$e")
        } catch (e: IllegalAccessException) {
            Logger2.error("removeBond IllegalAccessException e:$e")
        } catch (e: InvocationTargetException) {
            Logger2.error("removeBond InvocationTargetException e:$e")
        }
    }

    /**
     * 保存应用上下文
     */
    fun setAppContext(context: Context) {
        // Keeps the application context rather than the given one, so an Activity passed in is not
        // retained.
        appContextRef = WeakReference(context.applicationContext)
    }

    private fun releaseResources() {
    }

    /**
    * 绑定viewmodel
    * */
    fun attachViewModel(viewModel: DeviceManagementViewModel) {
        this.viewModel = viewModel
        // Scanning starts at once with the internal scanCallback, so the results fill the view
        // model that was just attached.
        BleManager.getInstance().scan(scanCallback)
    }

    /**
     * 添加Scancallback
     * */
    fun startScan(callback: BleScanCallback) {
        // Uses the caller's callback, so the results of this scan do not reach the view model.
        BleManager.getInstance().scan(callback)
    }

    /**
     * 关闭线程池
     * */
    fun shutdownExecutor() {
        scheduler?.shutdown()
        scheduler = null
    }


    /**
     * 停止扫描
     * */
    fun stopScan() {
        BleManager.getInstance().cancelScan()
    }


    /**
     * 断开连接
     * */
    @SuppressLint("MissingPermission")
    fun disconnect(mac: String) {
        // Unlike disconnectGlasses, it does not clear BleDataManager, reset the translation state
        // or post any event.
        BleManager.getInstance().disconnectByMac(mac)
    }

    /**
     * 连接A2dp
     * */
    @SuppressLint("MissingPermission")
    fun connectA2dp(
        context: Context,
        device: BluetoothDevice,
        uuid: UUID,
        callBack: A2dpConnectThread.ConnectCallback
    ) {
        // Creates an RFCOMM socket for the given uuid and passes it to A2dpConnectThread, which
        // runs on its own thread and reports through callBack.
        Logger2.info("开始连接a2dp")
        try {
            // If socket creation throws, the error is logged and callBack reports the failure.
            val bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid)
            A2dpConnectThread(
                bluetoothSocket!!,
                true,
                context,
                device,
                uuid,
                callBack
            ).start()
        } catch (e: Exception) {
            Logger2.error("connectA2dp error: ${e.message}")
            callBack.onConnectFailed()
        }
    }


    /**
     * 连接
     * */
    fun connect(state: Int, mac: String, model: DeviceManagementViewModel?) {
        // Authentication and queued data are reset before the new target is stored, so nothing
        // left from an earlier session is sent. disconnecting is cleared so the callbacks report
        // again, and connecting is set before the MAC check and cleared again, without any view
        // state, when the check fails.
        GlassesAuthenticationHelper.getInstance().resetAuthState()
        BleDataManager.getInstance().clearData()
        this.viewModel = model
        deviceState = state
        disconnecting = false
        connecting = true
        Logger2.info("connectDevice target mac: $mac")
        if (!TranslateUtils.isValidMac(mac)){
            connecting = false
            return
        }

        BleManager.getInstance().connect(
            mac, connectCallBack, bleCallback
        )
    }


    fun release(){
        // Destroys the BLE library instance that every other method here uses.
        BleManager.getInstance().destroy()
    }

    /**
     * 断开连接
     * */
    fun disconnectGlasses(bleDevice: BleDevice) {
        // Drops only the given device and leaves disconnecting unchanged, so its connect callbacks
        // still publish states and events.
        BleManager.getInstance().disconnect(bleDevice)
        BleDataManager.getInstance().clearData()
        TranslateStateManager.getInstance().reset()
        EventBus.getInstance().post("key_msg_go2_glasses_actively_disconnect_bluetooth", "")
    }


    /**
     * 主动断开连接
     * 解绑时通过 isCallback 判断是否停止后续所有的操作
     * */
    fun disconnectActively(isCallback:Boolean) {

        // true silences the connect callbacks until the next connect call resets the flag;
        // false lets the disconnect be reported as a failure. Every connected device is dropped,
        // not just the glasses.
        disconnecting = isCallback
        BleManager.getInstance().disconnectAllDevice()
        BleDataManager.getInstance().clearData()
        TranslateStateManager.getInstance().reset()
        EventBus.getInstance().post("key_msg_go2_glasses_actively_disconnect_bluetooth","")
    }


    fun getA2dpCallback(): A2dpConnectThread.ConnectCallback {

        return connectA2dpCallback
    }


    fun getBluetoothGatt(bleDevice: BleDevice): BluetoothGatt? {
        // Used by onServiceChanged to restart service discovery on the connected device.
        return BleManager.getInstance().getBluetoothGatt(bleDevice)
    }

    /**
     * 获取蓝牙代理
     * */
    fun getBluetoothProfile(context: Context, device: BluetoothDevice) {
        // Asynchronous: the method returns before the proxy arrives. The listener checks the
        // connection through isA2dpConnected with "getConnectionState", starts an RFCOMM
        // connection with the shared callback only when that check fails, and closes the proxy in
        // both cases.
        Logger2.info("GosBleManager====>getBluetoothProfile")
        var a2dp: BluetoothProfile? = null

        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val btAdapter = manager.adapter
        btAdapter.getProfileProxy(context, object : BluetoothProfile.ServiceListener {

            @SuppressLint("MissingPermission")
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                a2dp = proxy
                if (!isA2dpConnected(device = device, proxy!!, "getConnectionState")) {
                    val uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
                    connectA2dp(context, device, uuid, getA2dpCallback())
                } else {
                    Logger2.info("a2dp已经连接")
                }
                btAdapter.closeProfileProxy(profile, proxy)
            }

            override fun onServiceDisconnected(profile: Int) {
                a2dp = null
            }
        },
                BluetoothProfile.A2DP)
    }

    fun getConnectedDevice(): BleDevice? {
        return BleManager.getInstance().getConnectedDevice()
    }

    val connectedDevice: BleDevice?
        @JvmName("connectedDeviceValue") get() = getConnectedDevice()

    /**
     * 初始化蓝牙库
     */
    fun initBle(app: Application) {
        Logger2.info("BleManager initBle")
        connecting = false

        UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb")

        // Scans filter by device name, use auto-connect and time out after 180000 ms, which is 3
        // minutes; the connect and operation timeouts below are 30000 ms each.
        val bleConfig: BleConfig =  BleConfig.BleConfigBuilder()
            .setDeviceName(false, "Passion Vision 1.0", "Vision")
            .setAutoConnect(true)
            .setScanTimeOut(180000)
            .build()

        // init with bleCallback must come before the scan rule and the options, which configure
        // the same singleton.
        BleManager.getInstance().init(app, bleCallback)
        BleManager.getInstance().initScanRule(bleConfig)
        BleManager.getInstance().enableLog(true)
            .setReConnectCount(5, 3000)
            .setSplitWriteNum(20)
            .setConnectOverTime(30000)
            .setOperateTimeout(30000)

        // Configures the protocol parser used by notifyCallback with logging off and the terminal
        // set to "android".
        Go2Protocol.setConfig(
            Go2Protocol.Config()
                .setLogSwitch(false)
                .setTerminal("android")
                .build()
        )

    }

}
