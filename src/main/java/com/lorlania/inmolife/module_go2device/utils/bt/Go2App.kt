/*
 * Keeps one shared instance that holds a weak reference to the application context and reacts to a
 * finished connection. connectSuccess first notifies Go2Application, then asks Go2BleManager for
 * the connected device and its gatt. Only when both exist does it start a background coroutine
 * that builds a bonded record, saves it through DeviceInfo and posts an event.
 */
package com.lorlania.inmolife.module_go2device.utils.bt

import android.content.Context
import android.os.Looper
import eventbus.EventBus
import logging.Logger2
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_go2device.Go2Application
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import java.lang.ref.WeakReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class Go2App private constructor() {

    private var appContext: WeakReference<Context>? = null
    private val timeoutMillis = 15000L
    companion object {
        @Volatile
        private var instance: Go2App? = null

        fun getInstance(): Go2App {
            return instance ?: synchronized(this) {
                instance ?: Go2App().also { instance = it }
            }
        }
    }

    fun bindContext(context: Context) {
        // The application context is stored, not the context passed in.
        appContext = WeakReference(context.applicationContext)
    }

    fun connectSuccess() {
        Go2Application.onConnectSuccess()
        // get the connecting device
        val connectingDevice = Go2BleManager.getInstance().connectedDevice
        if (connectingDevice == null) {
            Logger2.warn("connectSuccess,connectingDevice==null")
            return
        }
        // get the connecting device's gatt object
        val gatt = Go2BleManager.getInstance().getBluetoothGatt(connectingDevice)
        // Go2Application.onConnectSuccess has already run at this point, so a missing gatt skips
        // only the bonded record.
        if (gatt == null) {
            return
        }
        GlobalScope.launch {
            // write bonded info
            val bls = BondedInfo.DeviceInfo().apply {
                address = connectingDevice.address
                name = "Passion Vision 1.0"
                this.model = DeviceInfo.getDeviceModel()
            }

            // The first DeviceInfo is left empty; only the second carries the address, name and
            // model.
            val bondedInfo = BondedInfo(BondedInfo.DeviceInfo(), bls)
            bondedInfo.bondedTime = System.currentTimeMillis()
            bondedInfo.state = "bonded"
            Logger2.info("connectSuccess,update boundInfo:${GsonUtils.toJson(bondedInfo)}")
            DeviceInfo.saveBindDeviceInfo(bondedInfo)
            // The event is posted only after saveBindDeviceInfo returns.
            EventBus.getInstance().post("freshMultiDevice",true)
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
        }
    }


}
