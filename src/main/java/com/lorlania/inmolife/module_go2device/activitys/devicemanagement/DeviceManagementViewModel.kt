/*
 * Drives the device management screen through shared Bluetooth singletons. It reports connection
 * and scan status, stops any scan before it attaches or connects, and schedules the connect on the
 * caller's looper. Removing a device disconnects it, removes its bond, then asks DeviceInfo to
 * drop the record. The nested listener acts on that result: it routes to the add-device screen or
 * publishes a state. Its arrival callback then stops discovery and finishes activities.
 */
package com.lorlania.inmolife.module_go2device.activitys.devicemanagement

import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions
import android.app.Application
import com.lorlania.inmoblemodule.data.BleDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import ble.BleManager
import logging.Logger2
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager

class DeviceManagementViewModel : ViewModel() {

    /**
     * Kept public so RemoveDeviceListener can set values; the screen observes the read-only state
     * below.
     */
    val mutableState = MutableLiveData<DeviceManagementViewState>()
    val state: LiveData<DeviceManagementViewState> = mutableState

    var devices: MutableList<BleDevice> = mutableListOf()

    fun initBleManager(application: Application){
        Go2BleManager.getInstance().initBle(application)
    }

    fun isDeviceConnected(mac: String): Boolean {
        return Go2BleManager.getInstance()
            .isDeviceConnected(mac)
    }

    fun releaseBle(){
        // Any running scan is stopped before the manager takes this view model and scans again.
        if(isScanning()){
            stopScan()
        }
        // Attaches this view model instance to the process-wide Go2BleManager singleton.
        Go2BleManager.getInstance()
            .attachViewModel(this)
    }

    fun isScanning(): Boolean {
        return Go2BleManager.getInstance().isScanning
    }

    fun stopDiscovery(){
        // Goes through the separate BleManager singleton, unlike stopScan, which uses
        // Go2BleManager.
        BleManager.getInstance().stopDiscovery()
    }

    fun startConnect(type: Int, context: Context, mac: String) {
        DeviceInfo.setDeviceType(-1)
        if (isScanning()) {
            stopScan()
        }
        Go2BleManager.getInstance().setAppContext(context)
        // Drops any current link first, so the delayed connect below runs as a later message,
        // after this call.
        Go2BleManager.getInstance().disconnectActively(true)

        // Connect after a 500 ms delay on the current looper
        val mainLooper = Looper.myLooper()!!
        // Looper.myLooper() is null on threads without a looper, so the !! throws there; call this
        // from the main thread or another looper thread.
        Handler(mainLooper).postDelayed({
            Go2BleManager.getInstance()
                .connect(type, mac, this)
        }, 500)
    }

    fun stopScan() {
        Go2BleManager.getInstance()
            .stopScan()
    }

    /**
     * Steps run in order: disconnect, remove the bond for mac, then remove the stored record.
     * RemoveDeviceListener.onResult handles the outcome.
     */
    fun removeDevice(context: Context, mac: String){
        Logger2.log("移除指定设备：${mac}")
        Go2BleManager.getInstance().disconnectActively(true)
        Go2BleManager.getInstance().removeBondByMac(context, mac)
        DeviceInfo.removeDevice(mac, RemoveDeviceListener(context, this))
    }

    class RemoveDeviceListener(private val context: Context, private val viewModel: DeviceManagementViewModel) :
        DeviceInfo.RemoveDeviceResult {
        override fun onResult(isRemoveSuccessful: Boolean){
            Logger2.log("removeDevice:$isRemoveSuccessful")
            if (isRemoveSuccessful) {
                // On success, opens the add-device route with no transition animation; cleanup
                // waits for RemoveArrivalCallback.onArrival.
                ARouter.getInstance()
                    .build("/module_addnewdevice/activity/AddDeviceMainActivity")
                    .withTransition(0,0)
                    .navigation(context, RemoveArrivalCallback(viewModel))
            } else {
                viewModel.mutableState.value = DeviceManagementViewState(type = 0, discoveryDevices = listOf(), actions = DeviceManagementActions.REMOVE_DEVICE_SUCCESS)
            }
        }
        class RemoveArrivalCallback(private val viewModel: DeviceManagementViewModel) : NavigationCallback{
            override fun onFound(postcard: Postcard?) {
            }

            override fun onLost(postcard: Postcard?) {
            }

            override fun onArrival(postcard: Postcard?) {
                // Runs only after the add-device route has arrived: it stops discovery, then
                // finishes every activity the utility tracks.
                viewModel.stopDiscovery()
                ActivityUtils.finishAllActivities()
            }

            override fun onInterrupt(postcard: Postcard?) {
            }
        }
    }

}
