/*
 * Keeps one shared manager that sets up a BLE library, runs scans and connections, and turns the
 * library's callbacks into ConnectViewState updates. The updates go to whichever ConnectViewModel
 * was passed most recently. initBle hands the library the application, the shared bleCallback and
 * the scan and connection settings that startScan and connect then rely on. Scan hits build up in
 * the view model's foundDevices list, and each change is pushed as a list re-sorted by signal
 * strength. Connection events push states with an empty device list.
 */
package app.ble

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.text.TextUtils
import ble.BleCallback
import ble.BleManager
import com.blankj.utilcode.util.ThreadUtils
import callback.BleConnectCallback
import callback.BleScanCallback
import logging.Logger2
import config.BleConfig
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmoblemodule.data.BleScanState
import com.lorlania.inmoblemodule.exception.BleException
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions as ConnectActions
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosApp
import eventbus.EventBus
import app.connect.ConnectViewModel
import app.connect.ConnectViewState
import java.util.UUID

class CustomizeBleManager private constructor() {

    companion object {
        /**
         * Double-checked locking: the outer null check skips the lock once an instance exists, and
         * the inner check inside synchronized stops two racing threads from each building one.
         */
        @Volatile
        private var instance: CustomizeBleManager? = null

        fun getInstance(): CustomizeBleManager {
            return instance ?: synchronized(this) {
                instance ?: CustomizeBleManager().also { instance = it }
            }
        }
    }

    /**
     * Replaced on every startScan or connect call, so callbacks reach only the latest model; while
     * it is null, the safe calls turn each state update into a no-op.
     */
    private var viewModel: ConnectViewModel? = null

    private val scanCallback = object : BleScanCallback() {
        override fun onScanDevice(bleDevice: BleDevice?) {
            if (bleDevice == null) return
            // Devices with an empty address or name are dropped, so unnamed advertisers never
            // reach the list.
            if (TextUtils.isEmpty(bleDevice.address) || TextUtils.isEmpty(bleDevice.name)) return
            viewModel?.foundDevices?.add(bleDevice)
            // A sorted copy with the strongest signal first, so an rssi of -40 comes before -70;
            // foundDevices itself keeps arrival order.
            val listSorted = viewModel?.foundDevices?.sortedByDescending { it.rssi }
            viewModel?.mutableState?.value =
                listSorted?.let { ConnectViewState(it, ConnectActions.DISCOVERY_ADD_DEVICE) }
        }

        override fun onScanStart(success: Boolean) {
            // Clears the previous run's results so each scan starts from an empty list while the
            // view shows loading.
            viewModel?.foundDevices?.clear()
            viewModel?.mutableState?.value = ConnectViewState(emptyList(), ConnectActions.DISCOVERY_LOADING)
        }

        override fun onScanFinished(foundDevices: MutableList<BleDevice>?) {
            Logger2.debug("onScanFinished")
            // stopScan cancels only while the state is SCANNING, so this call does nothing if the
            // library has already stopped.
            stopScan()
            // With no devices, the finish state carries an empty list; otherwise it carries the
            // same strongest-first ordering as the live updates.
            if (viewModel?.foundDevices.isNullOrEmpty()) {
                viewModel?.mutableState?.value = ConnectViewState(emptyList(), ConnectActions.DISCOVERY_FINISH)
                return
            }
            val listSorted = viewModel?.foundDevices?.sortedByDescending { it.rssi }
            viewModel?.mutableState?.value =
                listSorted?.let { ConnectViewState(it, ConnectActions.DISCOVERY_FINISH) }
        }
    }

    private val connectCallback = object : BleConnectCallback() {
        override fun onConnectStart() {}
        override fun onConnecting() {
            viewModel?.mutableState?.value = ConnectViewState(emptyList(), ConnectActions.DEVICE_CONNECTING)
        }

        override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
            Logger2.error("onConnectFail,error: ${exception?.toString()}")
            viewModel?.mutableState?.value = ConnectViewState(emptyList(), ConnectActions.DEVICE_CONNECT_FAILURE)
        }

        override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
            // Only the success state carries the device, so the view can tell which one connected.
            viewModel?.mutableState?.value = ConnectViewState(emptyList(), ConnectActions.DEVICE_CONNECT_SUCCESS, bleDevice)
            // As GosBleManager's connects: the glasses' setup on the main thread 500 ms later, the
            // bind posted at once.
            ThreadUtils.runOnUiThreadDelayed({ GosApp.getInstance().connectSuccess() }, 500)
            EventBus.getInstance().post("bind_status", "bindSuccess")
        }

        override fun onDisConnected(
            isActiveDisConnected: Boolean,
            bleDevice: BleDevice?,
            gatt: BluetoothGatt?,
            status: Int
        ) {
            Logger2.error("onDisConnected,error: \np0: $isActiveDisConnected \np1: ${bleDevice?.address} \np3: $status")
            // A dropped link is reported with the same DEVICE_CONNECT_FAILURE action as a failed
            // connect, so the view cannot tell the two apart.
            viewModel?.mutableState?.value = ConnectViewState(emptyList(), ConnectActions.DEVICE_CONNECT_FAILURE)
        }

        override fun onConnectStop() {}
    }

    /**
     * Built on the empty defaults, overriding only service discovery and logging; this one
     * instance is given both to init and to every connect.
     */
    private val bleCallback: BleCallback = object : DefaultBleCallback() {
        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int, mtu: Long) {
            Logger2.debug("jordan onServicesDiscovered")
            // Asks for a 512-byte MTU once services are found; the inherited onMtuChanged has an
            // empty body, so the outcome is not acted on here.
            gatt?.requestMtu(512)
        }

        override fun logMessage(message: String?) {
            Logger2.debug(message)
        }
    }

    fun initBle(app: Application) {
        Logger2.debug("CustomizeBleManager", "initBle")
        val SERVICE_UUID: UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
        // Scan settings: the device-name filter with the false flag, auto-connect on, and a scan
        // timeout of 15000 ms.
        val bleConfig = BleConfig.BleConfigBuilder()
            .setDeviceName(false, "ACME NOVA")
            .setAutoConnect(true)
            .setScanTimeOut(15000L)
            .build()
        // The library is initialised with the shared callback before GosApp gets the context and
        // before the scan config and connection settings are applied to the same BleManager
        // instance.
        BleManager.getInstance().init(app, bleCallback)
        GosApp.getInstance().attachContext(app)
        BleManager.getInstance().setScanConfig(bleConfig)
        with(BleManager.getInstance()) {
            // Chained settings: 5 and 3000 ms to setReconnectCount, writes split at 20, and 15000
            // ms for the connect and operation timeouts.
            enableLog(true).setReconnectCount(5, 3000L).setSplitWriteNum(20).setConnectOverTime(15000L).setOperateTimeout(15000)
        }
    }

    fun startScan(viewModel: ConnectViewModel) {
        this.viewModel = viewModel
        // A new scan starts only from idle; a call during a running scan just swaps the view
        // model, so the current scan's results go to the new one.
        if (BleManager.getInstance().getScanState() == BleScanState.STATE_IDLE) {
            BleManager.getInstance().scan(scanCallback)
        }
    }

    fun stopScan() {
        if (BleManager.getInstance().getScanState() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan()
        }
    }

    fun connect(mac: String, viewModel: ConnectViewModel?) {
        this.viewModel = viewModel
        // The view model is stored before the call so callbacks that fire straight away already
        // have a target.
        BleManager.getInstance().connect(mac, connectCallback, bleCallback)
    }

    fun disconnect() {
        BleManager.getInstance().disconnect()
    }

    /**
     * Gives every BleCallback method an empty body so subclasses such as bleCallback override only
     * what they need.
     */
    open class DefaultBleCallback : BleCallback {
        override fun onOpen() {

        }

        override fun onClose() {

        }

        override fun onReady() {

        }

        override fun onReset() {

        }

        override fun onIdle() {

        }

        override fun onError(errorCode: String?, message: String?) {

        }

        override fun onEvent(eventCode: String?, description: String?, isRecognized: Boolean, timestampMs: Long, identifier: Int) {

        }

        override fun onBatchResult(
            requestId: String?,
            resultToken: String?,
            results: MutableList<*>?
        ) {

        }

        override fun onMtuChanged(gatt: BluetoothGatt?, status: Int, mtu: Int, timestampMs: Long) {

        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int, timestampMs: Long) {

        }

        override fun onCharacteristicRead(gatt: BluetoothGatt?, status: Int, timestampMs: Int) {

        }

        override fun onNotify(batchRequestId: String?, success: Boolean) {

        }

        override fun onCancel() {

        }

        override fun logMessage(message: String?) {

        }

    }
}
