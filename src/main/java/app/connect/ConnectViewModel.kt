/*
 * Holds the connect screen's state as LiveData and forwards scan and connect requests to the
 * CustomizeBleManager instance, passing itself along. startScan first initialises BLE with the
 * application. After 500 ms on the caller's looper it calls endScanSession, which stops any
 * running scan before starting a new one.
 */
package app.connect

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import logging.Logger2
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions as ConnectActions
import app.ble.CustomizeBleManager

class ConnectViewModel : ViewModel() {
    val mutableState: MutableLiveData<ConnectViewState> = MutableLiveData()
    /**
     * The same object as mutableState, typed as read-only LiveData for observers.
     */
    val state = mutableState as LiveData<ConnectViewState>
    var foundDevices: MutableList<BleDevice> = arrayListOf()
        private set

    init {
        // Seeding a value means observers receive an empty device list and DEFAULT_EMPTY as soon
        // as they become active.
        mutableState.value = ConnectViewState(emptyList(), ConnectActions.DEFAULT_EMPTY)
    }
    fun connectDevice(mac: String) {
        Logger2.log("connectDevice:$mac")
        CustomizeBleManager.getInstance().connect(mac, this)
    }

    fun startScan(app: Application) {
        CustomizeBleManager.getInstance().initBle(app)
        // Must be called on a thread with a Looper, such as the main thread, or the !! throws.
        Handler(Looper.myLooper()!!).postDelayed({ endScanSession() }, 500L)
    }

    // Stops any running scan and starts a new one.
    fun endScanSession() {
        stopScan()
        CustomizeBleManager.getInstance().startScan(this)
    }

    fun stopScan() {
        Logger2.log("stopScan")
        CustomizeBleManager.getInstance().stopScan()
    }
}
