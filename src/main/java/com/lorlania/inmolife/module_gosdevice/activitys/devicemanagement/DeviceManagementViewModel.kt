/*
 * Drives the shared GosBleManager singleton to scan for, connect to and remove Bluetooth devices,
 * and carries the results to the screen. Screen state goes out through viewState, which is backed
 * by the same MutableLiveData that mutableViewState exposes for writing. A successful removal goes
 * out once through the removeResult event.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import kotlin.collections.emptyList
import logging.Logger2

class DeviceManagementViewModel : ViewModel() {

    private val viewStateLive = MutableLiveData<DeviceManagementViewState>()
    val viewState: LiveData<DeviceManagementViewState> = viewStateLive

    /**
     * Returns the same object as viewState, but typed as writable, so code outside this class can
     * post screen states.
     */
    val mutableViewState: MutableLiveData<DeviceManagementViewState>
        get() = viewStateLive

    // 移除设备结果
    private val removeResultLive = SingleLiveEvent<Boolean>()
    val removeResult: LiveData<Boolean> = removeResultLive

    var discoveredDevices = mutableListOf<BleDevice>()


    /**
     * 连接到设备
     */
    fun connect(type : Int,context: Context, mac: String) {

        DeviceInfo.setModelIdConnected(-1)
        // Any running scan is stopped and the current connection cancelled before the new attempt
        // starts.
        if (isDiscovering()) {
            stopDiscovery()
        }

        GosBleManager.instance.setAppContext(context)
        GosBleManager.instance.cancelConnect(true)
        // connectDevice runs 500 ms later on the calling thread's Looper, so connect must be
        // called from a thread that has one, or myLooper()!! throws; the ViewModel itself is
        // passed along to the manager.
        Handler(Looper.myLooper()!!).postDelayed({
            GosBleManager.instance.connectDevice(type, mac, this)
        }, 500)
    }


    /**
     * 初始化蓝牙
     */
    fun initBluetooth(app: Application) {
        GosBleManager.instance.initBle(app)
    }

    /**
     * 判断是否已经存在设备
     */
    fun hasDevice(mac: String): Boolean {
        return GosBleManager.instance.isConnected(mac)
    }

    /**
     * 是否正在搜索
     */
    fun isDiscovering(): Boolean {
        return GosBleManager.instance.isScanning()
    }
    /**
     * 移除指定设备
     */
    fun removeDevice(context: Context, mac: String) {
        Logger2.log("移除指定设备：$mac")
        // Runs in this order: cancel the connection, remove the system bond for this MAC, then ask
        // DeviceInfo to remove the device. The result arrives later through the callback.
        GosBleManager.instance.cancelConnect(true)
        GosBleManager.instance.removeBondByMac(context,mac)
        // 移除设备
        DeviceInfo.removeDevice(mac, object: DeviceInfo.RemoveDeviceResult {
            override fun onResult(success: Boolean) {
                Logger2.log("removeDevice:$success")
                if (success) {                           // 移除设备成功
                    // On success, the route policy switches through enterInitPlus before the
                    // one-shot removeResult event fires with true.
                    RoutePolicyHelper.get().enterInitPlus()
                    removeResultLive.value = true   // 移除设备成功
                } else {                                        // 移除设备失败
                    mutableViewState.value = DeviceManagementViewState(0, emptyList(), DeviceManagementActions.REMOVE_DEVICE_SUCCESS)
                }
            }
        })
    }

    /**
     * 释放资源
     */
    fun release() {
        // A running scan is stopped before the ViewModel is passed to attachViewModel.
        if (isDiscovering()) {
            stopDiscovery()
        }
        GosBleManager.instance.attachViewModel(this)
    }

    /**
     * 停止搜索蓝牙设备
     */
    fun stopDiscovery() {
        GosBleManager.instance.stopScan()
    }

}
