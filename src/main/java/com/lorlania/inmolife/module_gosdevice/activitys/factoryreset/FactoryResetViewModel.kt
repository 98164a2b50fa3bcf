/*
 * Runs the factory reset of the glasses and publishes its progress as LiveData. resetGlasses sends
 * the reset command, moves the state to ResettingState, and then unbonds and removes each stored
 * device that has an address. It then posts ResetDoneState to the main thread 500 ms later. Only
 * this class writes _state; observers read it through the read-only state.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.factoryreset

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import eventbus.EventBus
import logging.Logger2

class FactoryResetViewModel : ViewModel() {

    private val _state = MutableLiveData<FactoryResetViewState>()
    val state: LiveData<FactoryResetViewState> = _state

    fun resetGlasses(context: Context) {
        GlassesCommandSender.getInstance().factoryReset()
        // The state is written with setValue, so resetGlasses has to be called on the main thread.
        _state.value = FactoryResetViewState.ResettingState
        EventBus.getInstance().track("bind_status", "bindFailure")
        // Blocks the calling thread for 500 ms after the reset command, before the devices are
        // unbonded.
        Thread.sleep(500)
        
        val list = DeviceInfo.bondedDeviceList
        // With a null or empty list no ResetDoneState is posted, and the state stays at
        // ResettingState.
        if (list != null && list.isNotEmpty()) {
            for (i in list.indices) {
                val remote = list[i].remote
                if (remote != null) {
                    val address = remote.address
                    if (!TextUtils.isEmpty(address)) {
                        Logger2.info("resetGlasses address: $address")
                        GosBleManager.getInstance().removeBondByMac(context, remote.address)
                        // ResetCallback ignores the result, so a failed removal stops neither the
                        // loop nor the done event.
                        DeviceInfo.removeRemoteDeviceByAddress(remote.address, ResetCallback())
                    }
                }
            }
            Handler(Looper.getMainLooper()).postDelayed({ emitResetDone() }, 500)
        }
    }

    private fun emitResetDone() {
        // Runs from the main-looper Handler, which is why setValue is allowed here.
        _state.setValue(FactoryResetViewState.ResetDoneState)
    }

}
