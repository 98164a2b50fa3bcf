/*
 * Wraps one shared BLE manager in a single process-wide object that drives device discovery,
 * connection and post-connection setup for a device management screen. Scan and connect callbacks
 * turn library events into DeviceManagementViewState values on the attached view model, and into
 * bind_status events on the event bus. The isCallBack flag mutes those updates after
 * cancelConnect. A successful connection starts a once-a-second check that disconnects every
 * device and ends the process when the app drops out of the recent task list. Enabling
 * notifications triggers a read of the model and then of the manufacturer. A separate path gets
 * the A2DP profile proxy and opens an RFCOMM connection when the device is not yet connected.
 */
package com.lorlania.inmolife.module_gosdevice.utils.bt

import android.app.ActivityManager
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import app.speech.translate.SpeechTranslateManager
import app.template.TemplateFactory
import bluetooth2.A2dpConnectThread
import logging.Logger2
import callback.BleConnectCallback
import callback.BleNotifyCallback
import callback.BleReadCallback
import callback.BleScanCallback
import ble.BleCallback
import ble.BleManager
import config.BleConfig
import eventbus.EventBus

import com.blankj.utilcode.util.AppUtils
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmoblemodule.data.BleScanState
import com.lorlania.inmoblemodule.exception.BleException
import com.lorlania.inmolife.module_gosdevice.GosApplication
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActivity
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementViewModel
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementViewState
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.TranslateUtils

import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.Comparator
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

class GosBleManager private constructor() {


    companion object {
        /**
         * Volatile makes a fully built instance visible to other threads, so the unlocked first
         * null check in getInstance can return it; the second check inside synchronized stops two
         * threads from each creating one.
         */
        @Volatile
        private var sInstance: GosBleManager? = null

        fun getInstance(): GosBleManager = sInstance ?: synchronized(this) {
            sInstance ?: GosBleManager().also { sInstance = it }
        }

        /** The same instance, for the callers that read it as a property. */
        val instance: GosBleManager
            /**
             * The JvmName rename is needed because a property called instance would otherwise
             * compile to a getInstance() getter and clash with the function above.
             */
            @JvmName("instanceValue") get() = getInstance()
    }

    /**
     * Receives the results of the chained reads started by readModelNumber; onReadFailure can come
     * from either the model read or the manufacturer read.
     */
    interface InfoCallback {
        fun onModelRead(value: String)
        fun onManufacturerRead(value: String)
        fun onReadFailure()

    }

    /**
     * The screen that scan and connect callbacks report to; attachViewModel and connectDevice
     * overwrite it, and a null value makes every view-state update a no-op.
     */
    private var viewModel: DeviceManagementViewModel? =
        null
    /**
     * Passed as the first argument of every connection view state, while scan view states always
     * pass 0.
     */
    private var state = 0
    /**
     * When true, the connect callbacks return before touching the view model or posting
     * bind_status; connectDevice resets it to false and cancelConnect sets it.
     */
    private var isCallBack = false
    private var isDiscovering = false
    /**
     * Held weakly, so if the context has been collected, onConnectSuccess logs an error and skips
     * the post-connect setup and the bindSuccess event.
     */
    private var appContext: WeakReference<Context>? = null
    /**
     * Main-thread handler for the delayed post-connect setup; cancelConnect clears everything
     * queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setAppContext(context: Context) {
        appContext = WeakReference(context.applicationContext)
    }

    /**
     * Stays null until the first successful connection; stopScheduler sets it back to null so a
     * later connection builds a fresh executor.
     */
    private var scheduler: java.util.concurrent.ScheduledExecutorService? = null
    val recentCheckTask = Runnable {
        exitIfNotRecent()
    }

    /**
     * Calling it again while a scheduler exists does nothing, so repeated connection successes
     * never stack up extra checks.
     */
    private fun startScheduler() {
        if(scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor()
            if (scheduler?.isShutdown == false) {
                // The first check runs at once (initial delay 0), then every 1 second on the
                // executor's single thread, not on the main thread.
                scheduler?.scheduleAtFixedRate(recentCheckTask, 0, 1, TimeUnit.SECONDS)
            }
        }
    }


    fun stopScheduler() {
        scheduler?.shutdown()
        scheduler = null
    }

    // 应用不在最近任务中时，断开所有设备并退出进程
    private fun exitIfNotRecent() {
        // Runs on the scheduler thread. Shutting the executor down from inside its own task only
        // stops future runs, so the disconnect and exit below still happen.
        if (!isAppRecent()) {
            stopScheduler()
            BleManager.getInstance().disconnectAllDevice()
            // Ends the whole process with status 1, so nothing after this line runs.
            System.exit(1)
        }
    }

    private fun isAppRecent(): Boolean {
        val activityManager =
            GosApplication.getAppContext()!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Looks at no more than the 30 most recent tasks and skips unavailable ones, so an app
        // task older than that counts as not recent.
        val tasks = activityManager.getRecentTasks(30, ActivityManager.RECENT_IGNORE_UNAVAILABLE)

        // A null or empty task list is treated as "not recent", and that leads exitIfNotRecent to
        // disconnect and exit.
        return if (tasks != null && tasks.isNotEmpty()) {
            // Matches on the package of each task's base activity; a task with no base activity
            // never matches.
            tasks.any { it.baseActivity?.packageName == AppUtils.getAppPackageName() }.also {
                if (!it) Logger2.i("isAcmeAppIsRecent: false")
            }
        } else {
            false
        }
    }

    /**
     * Passed both to BleManager.init and to every connect call, so these handlers see GATT events
     * for all connections made through this class.
     */
    private val gattCallback = object : BleCallback {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        }

        override fun onServicesDiscovered(bleDevice: BluetoothGatt?, status: Int, length: Long) {
            Logger2.i("jdoe onServicesDiscovered")
            // Asks for a 512-byte MTU as soon as services are found; a null GATT skips the
            // request.
            bleDevice?.requestMtu(512)
        }

        override fun onEvent(
            type: String?,
            message: String?,
            isUser: Boolean,
            time: Long,
            errorCode: Int
        ) {
        }

        override fun onConnectionUpdated(gatt: BluetoothGatt?, status: Int, newState: Int, time: Long) {
            // 257: GATT_FAILURE
            if (status == 257) {
                Logger2.e("client register failed")
                BleManager.getInstance().release()
            }
        }

        override fun onNotifyEnabled() {}

        override fun onServicesFound(address: String?, name: String?, services: MutableList<Any?>?) {}

        override fun onGattReady() {}

        // Any GATT error releases the whole BLE manager, not just the current device.
        override fun onGattError() {
            BleManager.getInstance().release()
        }

        override fun onActiveChanged(address: String?, isActive: Boolean) {}

        override fun onReconnect() {}

        override fun onGattClosed() {}

        override fun onWriteDataTimeout() {
            Logger2.i("onWriteDataTimeout：" + DeviceManagementActivity.multiDeviceRefresh)
            // The refresh flag excuses exactly one timeout: it is cleared here, so the next
            // timeout while it stays false disconnects all devices.
            if (DeviceManagementActivity.multiDeviceRefresh) {
                DeviceManagementActivity.multiDeviceRefresh = false
                return
            }
            BleManager.getInstance().disconnectAllDevice()
        }

        override fun onMessage(message: String?) {
            // A null message makes this cast throw instead of logging.
            Logger2.i(message as String)
        }

        override fun onDataReceived(address: String?, data: String?) {}
    }

    /**
     * Used by A2dpProfileListener for the RFCOMM connection. Only connect and failure post on
     * a2dpConnectionState; a timeout is just logged and posts no event.
     */
    var a2dpCallback: A2dpConnectThread.ConnectCallback = object : A2dpConnectThread.ConnectCallback {

        override fun onTimeout() {
            Logger2.i("connectTimeout")
        }

        override fun onConnected() {
            Logger2.i("connectSuccess")
            EventBus.getInstance().post("a2dpConnectionState", true)
        }


        override fun onConnectFailed() {
            Logger2.i("connectFailure")
            EventBus.getInstance().post("a2dpConnectionState", false)
        }
    }
        /**
         * Only code inside this class can replace the callback; other code can only read it.
         */
        private set

    /**
     * Handed to BleManager.scan by attachViewModel. isDiscovering is set here on start and cleared
     * in onScanFinished after an explicit cancelScan.
     */
    private val scanCallback = object : BleScanCallback() {
        override fun onScanStarted(success: Boolean) {
            this@GosBleManager.isDiscovering = true
            // Clearing the list at scan start keeps devices from an earlier scan out of this
            // scan's results.
            viewModel?.discoveredDevices?.clear()
            viewModel?.mutableViewState?.setValue(
                DeviceManagementViewState(
                    0,
                    emptyList(),
                    DeviceManagementActions.DISCOVERY_LOADING
                )
            )
        }

        override fun onScanning(bleDevice: BleDevice?) {
            bleDevice ?: return
            // Devices with no address or no name are dropped before they reach the list.
            if (TextUtils.isEmpty(bleDevice.address) || TextUtils.isEmpty(bleDevice.name)) return
            // Each accepted callback appends to the view model's list. The whole list is then
            // re-sorted and filtered, and posted again as a fresh view state.
            viewModel?.discoveredDevices?.add(bleDevice)
            // Sorted by rssi, strongest first: rssi -70, -40 and -55 come out as -40, -55, -70.
            val devices = viewModel?.discoveredDevices?.sortedWith(RssiComparatorSecond())
            val bondedList = DeviceInfo.bondedDeviceList
            run {
                // Removes any device whose address belongs to an already bonded device. If the -55
                // device above is bonded, the posted list is -40, -70.
                val mutableDevices = devices?.filter { device ->
                    bondedList.orEmpty().all { it.remote.address != device.address }
                }
                viewModel?.mutableViewState?.setValue(
                    mutableDevices?.let {
                        DeviceManagementViewState(
                            0,
                            it,
                            DeviceManagementActions.DISCOVERY_ADD_DEVICE
                        )
                    }
                )
            }
        }

        override fun onScanFinished(discoveredDevices: MutableList<BleDevice>?) {
            //判断如果isDiscovering为true，则执行stopScan()方法
            if (isDiscovering) {
                // Cancels the scan only if this object saw it start, then clears the flag so a
                // second finish does not cancel again.
                stopScan()
                isDiscovering = false
            }
            // Without a view model there is nowhere to report, so the finish state is skipped.
            viewModel ?: return
            // An empty discovered list posts DISCOVERY_FINISH with no devices. If every device
            // found is bonded, the else branch also posts an empty list after filtering.
            if (viewModel?.discoveredDevices!!.isEmpty()) {
                viewModel?.mutableViewState?.setValue(
                    DeviceManagementViewState(
                        0,
                        emptyList(),
                        DeviceManagementActions.DISCOVERY_FINISH
                    )
                )
            } else {
                val devices =
                    viewModel?.discoveredDevices?.sortedWith(RssiComparatorFirst())
                val bondedList = DeviceInfo.bondedDeviceList
                run {
                    // Same filter as in onScanning, written with none: a device survives only if
                    // no bonded device has its address.
                    val mutableDevices = devices?.filter { device ->
                        bondedList.orEmpty().none { it.remote.address == device.address }
                    }
                    viewModel?.mutableViewState?.setValue(
                        mutableDevices?.let {
                            DeviceManagementViewState(
                                0,
                                it,
                                DeviceManagementActions.DISCOVERY_FINISH
                            )
                        }
                    )
                }
            }
        }
    }

    private val notifyCallback: BleNotifyCallback = object : BleNotifyCallback() {
        // Fires after enableNotify succeeds and starts the model-then-manufacturer read on the
        // current device; the !! throws if no device is current by then.
        override fun onNotifySuccess() {
            Logger2.i("onNotifySuccess")
            val device = getConnectedDevice()
            readModelNumber(
                device!!,
                NotifyInfoCallback()
            )
        }

        //收到通讯的协议
        override fun onCharacteristicChanged(bytes: ByteArray?) {
            // Every notification payload goes raw, and possibly null, to the template handler;
            // nothing is parsed here.
            TemplateFactory.getInstance().setHandlerData(bytes)
        }

        override fun onNotifyFailure(e1: BleException?) {
            Logger2.e("onNotifyFailure,errMsg:" + e1?.description)
        }
    }

    /**
     * Stores whatever model and manufacturer strings are read into DeviceInfo and ignores
     * failures.
     */
    class NotifyInfoCallback : InfoCallback {
        // 实现 InfoCallback 接口中的所有方法

        /**
         * 当模型号读取成功时调用
         * @param model 模型号
         */
        override fun onModelRead(model: String) {
            DeviceInfo.setDeviceModel(model)
        }

        /**
         * 当读取失败时调用
         */
        override fun onReadFailure() {
        }

        /**
         * 当制造商名称读取成功时调用
         * @param manufacturer 制造商名称
         */
        override fun onManufacturerRead(manufacturer: String) {
            DeviceInfo.setDeviceManufacturer(manufacturer)
        }
    }


    /**
     * Given to BleManager.connect by connectDevice. Each handler checks isCallBack before updating
     * the view model, so a cancelled attempt leaves the screen state alone.
     */
    val connectCallback: BleConnectCallback = object : BleConnectCallback() {
        override fun onConnectCancel() {
        }

        override fun onStartConnect() {
            Logger2.i("onStartConnect")
            if (isCallBack) return
            viewModel?.mutableViewState?.setValue(
                DeviceManagementViewState(
                    state,
                    emptyList(),
                    DeviceManagementActions.DEVICE_CONNECTING
                )
            )
        }

        // A disconnect reports the same failure as onConnectFail: a DEVICE_CONNECT_FAILURE view
        // state and a bindFailure event.
        override fun onDisConnected(
            isActive: Boolean,
            device: BleDevice?,
            gatt: BluetoothGatt?,
            requestType: Int
        ) {
            Logger2.e("onConnectFail,isCallBack:" + isCallBack + ",device:" + device?.device?.address)
            if (isCallBack) return
            viewModel?.mutableViewState?.setValue(
                DeviceManagementViewState(
                    state,
                    emptyList(),
                    DeviceManagementActions.DEVICE_CONNECT_FAILURE
                )
            )
            EventBus.getInstance().post("bind_status", "bindFailure")
        }


        override fun onReConnect() {
        }

        override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, requestType: Int) {
            // The recent-task check starts before the isCallBack test, so it runs even for a
            // connection whose UI updates are muted.
            startScheduler()
            Logger2.i("startCheckAppIsRecent：")
            Logger2.i("onConnectSuccess：" + device?.device?.address + " isCallback: " + isCallBack)
            if (isCallBack) return
            viewModel?.mutableViewState?.setValue(
                DeviceManagementViewState(
                    state,
                    emptyList(),
                    DeviceManagementActions.DEVICE_CONNECT_SUCCESS
                )
            )
            // setAppContext must have run before a connection succeeds, or the setup below never
            // happens.
            val context = appContext?.get()
            if (context != null) {
                // The post-connect setup (GosApp) runs on the main thread 500 ms after success. The
                // bindSuccess event below is posted at once, before the delayed block runs. The
                // cast holds because setAppContext stores applicationContext.
                mainHandler.postDelayed({
                    GosApp.getInstance()
                        .attachContext(context as Application)
                    GosApp.getInstance().connectSuccess()
                }, 500)
                EventBus.getInstance().post("bind_status", "bindSuccess")
            } else {
                Logger2.e("上下文为空！")
            }
        }

        override fun onConnectFail(device: BleDevice?, exception: BleException?) {
            Logger2.e("onConnectFail,isCallBack:" + isCallBack + ",errMsg:" + exception?.description)
            if (isCallBack) return
            viewModel?.mutableViewState?.setValue(
                DeviceManagementViewState(
                    state,
                    emptyList(),
                    DeviceManagementActions.DEVICE_CONNECT_FAILURE
                )
            )
            EventBus.getInstance().post("bind_status", "bindFailure")
        }
    }

    /**
     * Stores the view model before starting the scan so the first scan callbacks already have
     * somewhere to report.
     */
    fun attachViewModel(viewModel: DeviceManagementViewModel) {
        this.viewModel = viewModel
        BleManager.getInstance().scan(scanCallback)
    }

    fun stopScan() {
        BleManager.getInstance().cancelScan()
    }

    /**
     * 连接设备 同时初始化 ViewModel
     *
     * @param state
     * @param mac
     * @param viewModel
     */
    fun connectDevice(
        state: Int,
        mac: String,
        viewModel: DeviceManagementViewModel?
    ) {
        // The view model, state and isCallBack reset are applied before the MAC check. An invalid
        // MAC then returns without connecting or firing any callback, so the screen gets no new
        // state.
        this.viewModel = viewModel
        this.state = state
        isCallBack = false
        Logger2.i("jdoe connectDevice target mac: $mac")
        Logger2.i("connectDevice target mac: $mac")
        if (!TranslateUtils.isValidMac(mac)) return

        BleManager.getInstance().connect(mac, connectCallback, gattCallback)
    }

    /**
     * Passing true also silences any success or failure callbacks from the connection being torn
     * down here.
     */
    fun cancelConnect(bol: Boolean) {
        isCallBack = bol
        // Drops every pending post on the main handler, including the delayed post-connect setup
        // if it has not run yet.
        mainHandler.removeCallbacksAndMessages(null)
        BleManager.getInstance().disconnectAllDevice()
        EventBus.getInstance().post("bind_status", "bindFailure")
        // The translation is resumed whatever value is passed in.
        SpeechTranslateManager.getInstance().resumeTranslate()

    }

    fun isConnected(mac: String): Boolean {
        return BleManager.getInstance().isConnected(mac)
    }

    fun isScanning(): Boolean {
        return BleManager.getInstance().getScanState() == BleScanState.STATE_SCANNING
    }

    fun getConnectedDevice(): BleDevice? {
        return BleManager.getInstance().getCurrentDevice()
    }

    /**
     * JvmName keeps this getter from clashing on the JVM with the getConnectedDevice function
     * above.
     */
    val connectedDevice: BleDevice?
        @JvmName("connectedDeviceValue") get() = getConnectedDevice()

    fun getGatt(bleDevice: BleDevice): BluetoothGatt? {
        return BleManager.getInstance().getBluetoothGatt(bleDevice)
    }

    fun enableNotify(bleDevice: BleDevice) {
        // Subscribes to the given service and characteristic. Results go to notifyCallback, which
        // starts the device info reads on success.
        BleManager.getInstance().notify(
            bleDevice,
            "0000fff0-0000-1000-8000-00805f9b34fb",
            "0000fff1-0000-1000-8000-00805f9b34fb",
            notifyCallback
        )
    }

    /**
     * Compares addresses by exact string equality against every bonded device, so a MAC in a
     * different letter case matches nothing; a null adapter or bond set does nothing.
     */
    fun removeBondByMac(context: Context, mac: String) {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        bluetoothAdapter?.bondedDevices?.toList()?.forEach { device ->
            if (device.address == mac) {
                removeBond(device)
            }
        }
    }

    fun removeBond(device: BluetoothDevice?) {
        if (device == null) return
        try {
            // Calls the non-public removeBond method by reflection. The three failures caught
            // below are only logged, and the boolean it returns is not checked.
            val removeBond = BluetoothDevice::class.java.getDeclaredMethod("removeBond")
            removeBond.invoke(device)
            Logger2.i("removeBond success")
        } catch (e: java.lang.NoSuchMethodException) {
            Logger2.e("removeBond NoSuchMethodException e:$e")
        } catch (e: IllegalAccessException) {
            Logger2.e("removeBond IllegalAccessException e:$e")
        } catch (e: java.lang.reflect.InvocationTargetException) {
            Logger2.e("removeBond InvocationTargetException e:$e")
        }
    }

    fun initBle(app: Application) {
        Logger2.i("BleManager initBle")

        UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")

        // The scan rule uses a 15000 ms (15 s) timeout and automatic connection; the first
        // argument of setDeviceName is passed as given.
        val conf = BleConfig.BleConfigBuilder()
            .setDeviceName(false, "ACME NOVA")
            .setAutoConnect(true)
            .setScanTimeOut(15000)
            .build()
        // The manager is set up with gattCallback before the scan rule is applied.
        BleManager.getInstance().init(app, gattCallback)
        // 初始化配置
        BleManager.getInstance().initScanRule(conf)

        // Sets the values passed to the manager for reconnect (5 and 3000), split write size (20),
        // and connect and operate timeouts (30000 ms each).
        BleManager.getInstance().enableLog(true)
            .setReConnectCount(5, 3000)
            .setSplitWriteNum(20)
            .setConnectOverTime(30000)
            .setOperateTimeout(30000)
    }

    /**
     * 读取设备模型号
     * @param bleDevice 要连接的设备
     * @param callBack 读取结果回调
     */
    fun readModelNumber(
        bleDevice: BleDevice,
        callBack: InfoCallback
    ) {
        val serviceUUID = "0000180a-0000-1000-8000-00805f9b34fb"
        val modelNumberUUID = "00002a24-0000-1000-8000-00805f9b34fb"

        // The model read's callback also carries this manager and the device, so on success it can
        // start the manufacturer read on the same device.
        BleManager.getInstance().read(bleDevice, serviceUUID, modelNumberUUID,
            ReadModelThenConnectCallback(callBack, this, bleDevice)
        )
    }

    /**
     * 读取设备制造商
     * @param bleDevice 要连接的设备
     * @param callBack 读取结果回调
     */
    fun readManufacturerName(bleDevice: BleDevice, callBack: InfoCallback) {
        val serviceUUID = "0000180a-0000-1000-8000-00805f9b34fb"
        val modelNumberUUID = "00002a29-0000-1000-8000-00805f9b34fb"
        // Reads a second characteristic of the same service; the result goes straight to the
        // caller's InfoCallback.
        BleManager.getInstance().read(bleDevice, serviceUUID, modelNumberUUID,
            ReadManufacturerCallback(callBack)
        )
    }

    /**
     * 读取型号成功后，再读取制造商
     * @property gosBleManager GosBleManager
     */
    class ReadModelThenConnectCallback(
        private val callBack: InfoCallback,
        private val gosBleManager: GosBleManager,
        private val device: BleDevice
    ) : BleReadCallback() {

        /**
         * 读取失败
         * @param exception 异常信息
         */
        override fun onReadFailure(exception: BleException?) {
            Logger2.e("readDeviceModel,onReadFailure: ${exception?.description}")
            // A failed model read ends the chain, so the manufacturer read is never tried.
            callBack.onReadFailure()
        }

        /**
         * 读取成功后，停100ms再读取制造商
         * @param data 数据
         */
        override fun onReadSuccess(data: ByteArray?) {
            // Decodes the bytes as UTF-8; null data makes the !! throw before any callback is
            // called.
            val model = String(data!!, Charsets.UTF_8)
            Logger2.i("model: $model")
            callBack.onModelRead(model)
            // Blocks whatever thread delivered this read result for 100 ms before the manufacturer
            // read is issued.
            Thread.sleep(100)
            gosBleManager.readManufacturerName(device, callBack)
        }
    }

    /**
     * 读取设备制造商
     * @property callBack InfoCallback
     */
    class ReadManufacturerCallback(private val callBack: InfoCallback) : BleReadCallback() {
        override fun onReadFailure(exception: BleException?) {
            Logger2.e("readDeviceModel,onReadFailure: ${exception?.description}")
            callBack.onReadFailure()
        }

        override fun onReadSuccess(data: ByteArray?) {
            // Decoded the same way as the model, and a null payload throws here as well.
            val manufacturer = String(data!!, Charsets.UTF_8)
            Logger2.i("manufacturer: $manufacturer")
            callBack.onManufacturerRead(manufacturer)
        }
    }

    //判断A2dp是否已连接
    fun isA2dpConnected(
        device: BluetoothDevice,
        proxy: BluetoothProfile,
        reflexName: String
    ): Boolean {
        var isConnect = false
        try {
            // The profile's method is looked up by name at run time, so a wrong reflexName ends up
            // in the catch below and gives false.
            val clazz: Class<*> = Class.forName("android.bluetooth.BluetoothA2dp")
            val method: Method = clazz.getDeclaredMethod(reflexName, BluetoothDevice::class.java)
            val connectionStateObj = method.invoke(proxy, device)
            // A non-Int result fails this cast and also falls to the catch, giving false.
            val connectionState = connectionStateObj as Int
            Logger2.i("$reflexName:$connectionState")
            // STATE_CONNECTED = 2
            if (connectionState == 2) {
                isConnect = true
            }
        } catch (e: Exception) {
            Logger2.e("isGoA2dpConnected error: $e")
        }
        return isConnect
    }

    /**
     * If socket creation fails, the error is logged and callBack reports the failure.
     */
    fun connectA2dp(
        context: Context,
        device: BluetoothDevice,
        uuid: UUID,
        callBack: A2dpConnectThread.ConnectCallback
    ) {
        Logger2.i("开始连接a2dp")
        try {
            val socket: BluetoothSocket? = device.createRfcommSocketToServiceRecord(uuid)
            // A null socket makes the !! throw inside the try, so it is reported through
            // onConnectFailed like any other creation error.
            A2dpConnectThread(socket!!, true, context, device, uuid, callBack).start()
        } catch (e: Exception) {
            Logger2.e("connectA2dp error: " + e.message)
            callBack.onConnectFailed()
        }
    }

    /**
     * Only asks for the A2DP proxy; the check and the connection happen later, in
     * A2dpProfileListener.onServiceConnected.
     */
    fun getBluetoothProfile(context: Context, device: BluetoothDevice) {
        Logger2.i("GosBleManager====>getBluetoothProfile")
        // Holder shared with the listener, which fills it when the proxy connects and clears it
        // when the service disconnects.
        val bluetoothProfile = Ref.ObjectRef<BluetoothProfile?>()

        // 获取BluetoothAdapter
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter

        // 获取代理
        bluetoothAdapter.getProfileProxy(context, A2dpProfileListener(bluetoothProfile, this, device, context),
            BluetoothProfile.A2DP)
    }

    /**
     * 连接代理返回使用，连接a2dp设备
     * @property bluetoothProfile ObjectRef<BluetoothProfile?>
     * @property gosBleManager GosBleManager
     * @property device BluetoothDevice
     * @property context Context
     */
    class A2dpProfileListener(
        val bluetoothProfile: Ref.ObjectRef<BluetoothProfile?>,
        val gosBleManager: GosBleManager,
        val device: BluetoothDevice,
        val context: Context
    ) : BluetoothProfile.ServiceListener {
        /**
         * 连接服务成功后调用
         * @param profile Int
         * @param proxy BluetoothProfile
         */
        override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
            // Runs once the proxy is bound; a null proxy makes the !! below throw.
            bluetoothProfile.element = proxy

            if (!gosBleManager.isA2dpConnected(device, proxy!!, "getConnectionState")) {
                // 开始连接
                val a2dpUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
                // Connects over RFCOMM with a fixed service UUID, reporting through the manager's
                // a2dpCallback.
                gosBleManager.connectA2dp(context, device, a2dpUUID, gosBleManager.a2dpCallback)
            } else {
                Logger2.i("a2dp已经连接")
            }
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
                ?.closeProfileProxy(profile, proxy)
        }

        /**
         * 连接服务断开后调用
         * @param profile Int
         */
        override fun onServiceDisconnected(profile: Int) {
            // Clears the shared holder so no stale proxy is kept once the service goes away.
            bluetoothProfile.element = null
        }
    }

    /**
     * 按信号强度降序排列
     */
    internal class RssiComparatorFirst : Comparator<BleDevice> {
        /**
         * Arguments are swapped so a higher rssi sorts first; equal rssi values compare as 0.
         */
        override fun compare(bleDevice1: BleDevice, bleDevice2: BleDevice): Int {
            return compareValues(bleDevice2.rssi, bleDevice1.rssi)
        }
    }

    /**
     * Orders devices the same way, by rssi from highest to lowest; onScanning uses it for each
     * interim list.
     */
    internal class RssiComparatorSecond : Comparator<BleDevice> {
        override fun compare(bleDevice1: BleDevice, bleDevice2: BleDevice): Int {
            return compareValues(bleDevice2.rssi, bleDevice1.rssi)
        }
    }
}
