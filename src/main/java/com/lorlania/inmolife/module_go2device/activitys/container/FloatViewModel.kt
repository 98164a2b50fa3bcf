/*
 * Holds the glasses' translation status and display mode as one LiveData pair for the floating
 * window. onCreate subscribes two EventBus observers and onCleared removes them. A reported status
 * body replaces the pair, and a "bindFailure" message clears it to (null, null). Each onResume
 * re-reads the pair from GlassesStateHelper, or clears it when no device is connected.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import eventbus.EventBus

import logging.Logger2

import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransStateUploadBean
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayMode
import com.lorlania.inmolife.module_go2device.bean.TranslationStatusOptions
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper as TranslateStateManager

/**
 * 悬浮框ViewModel类, 处理设备翻译状态
 */
class FloatViewModel : BaseViewModel(){
    /**
     * Only this class writes the pair, and observers see it read-only through state. Both clearing
     * paths set it to (null, null).
     */
    private val mutableState:MutableLiveData<Pair<TranslationStatusOptions?, TranslationDisplayMode?>> = MutableLiveData()
    val state:LiveData<Pair<TranslationStatusOptions?, TranslationDisplayMode?>> = mutableState

    override fun onCreate() {
        super.onCreate()
        registerObservers()
    }

    override fun onCleared() {
        super.onCleared()
        unregisterObservers()
    }

    override fun onResume() {
        super.onResume()
        fetchTranslateStatus()
    }

    /**
     * Only the exact string "bindFailure" changes the state. Empty strings, other strings and
     * non-String payloads are ignored.
     */
    private val bindStatusObserver: Observer<Any> = Observer {
        if (it is String) {
            if (TextUtils.isEmpty(it)) {
                return@Observer
            }
            Logger2.d("deviceConnectState: $it")
            // Assignments go through launchUi because LiveData.setValue is meant to be called on
            // the main thread.
            this@FloatViewModel.launchUi {
                when (it) {
                    "bindFailure" -> mutableState.value = Pair(null, null)
                    else -> {}
                }
            }
        }
    }

    private val translateStatusObserver:Observer<Any> = Observer {
        if (it is TransStateUploadBean.Body) {
            this@FloatViewModel.launchUi {
                val mode = TranslationDisplayMode.fromMode(it.mode)
                val options = TranslationStatusOptions.fromState(it.state)
                Logger2.d("translateStatusReported (state:mode):($options:$mode)")
                this@FloatViewModel.mutableState.value = Pair(options, mode)
            }
        }
    }

    /**
     * Returns false when there is no current device; otherwise it asks Go2BleManager about that
     * device's address.
     */
    private fun isDeviceConnected(): Boolean {
        return DeviceInfo.getCurrentDevice()?.let { info ->
            Go2BleManager.getInstance().isDeviceConnected(info.remote.address)
        } ?: false
    }

    private fun fetchTranslateStatus() {
        this@FloatViewModel.launchUi {
            if (!isDeviceConnected()) {
                this@FloatViewModel.mutableState.value = Pair(null, null)
                return@launchUi
            }
            // Reads status and displayMode from one helper instance into one pair, so observers
            // get both values in a single update.
            val statusPair = TranslateStateManager.getInstance().run {
                Pair(status, displayMode)
            }
            this@FloatViewModel.mutableState.value = statusPair
        }
    }

    /**
     * Topic names and observer instances must match those in unregisterObservers. Otherwise
     * unsubscribe leaves the observer attached after onCleared.
     */
    private fun registerObservers() {
        with(EventBus.getInstance()) {
            subscribe("bind_status", bindStatusObserver)
            subscribe("key_msg_go2_glasses_translate_status_reported", translateStatusObserver)
        }
    }

    private fun unregisterObservers() {
        with(EventBus.getInstance()) {
            unsubscribe("bind_status", bindStatusObserver)
            unsubscribe("key_msg_go2_glasses_translate_status_reported", translateStatusObserver)
        }
    }
}
