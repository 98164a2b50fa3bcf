package com.lorlania.inmolife.module_go2device.activitys.translate.intro

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import eventbus.EventBus as MessageBus
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransStateUploadBean
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper

class TranslateIntroViewModel : BaseViewModel() {
    private val statusData = SingleLiveEvent<Boolean>()
    val status: LiveData<Boolean> = statusData
    private val statusObserver = Observer<Any> {
        onStatusReported(it)
    }

    /**
     * Other payload types, and Body with any nonzero state, are ignored.
     */
    private fun onStatusReported(bean: Any) {
        if (bean is TransStateUploadBean.Body && bean.state == 0) {
            // LiveData.value may only be set on the main thread, so the write goes through
            // launchUi.
            launchUi {
                statusData.value = true
            }
        }
    }

    fun registerStatusObserver() {
        MessageBus.getInstance().register("key_msg_go2_glasses_translate_status_reported", statusObserver)
    }

    fun unregisterStatusObserver() {
        MessageBus.getInstance().unregister("key_msg_go2_glasses_translate_status_reported", statusObserver)
    }

    /**
     * Reports arriving while stopped are missed, since the observer is on the bus only between
     * start and stop; the state in force when it starts is read instead.
     */
    override fun onStart() {
        super.onStart()
        registerStatusObserver()
        // The glasses may answer the scene's start before this page shows (the translate tab
        // opens it after a short debounce): a state 0 already in force closes it too, so the live
        // translation screen ends up on top.
        if (GlassesStateHelper.getInstance().status.state == 0) launchUi { statusData.value = true }
    }

    override fun onStop() {
        super.onStop()
        unregisterStatusObserver()
    }
}
