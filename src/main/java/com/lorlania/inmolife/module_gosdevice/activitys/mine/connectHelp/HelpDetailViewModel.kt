/*
 * Runs the three help requests for HelpDetailActivity and exposes their outcome as a single
 * LiveData stream. Each method hands the caller's DeviceKeepAliveManager an anonymous
 * DeviceCallback and turns onSuccess and onError into a HelpDetailViewState. onStart and onFinish
 * publish nothing. Only the latest state is kept, so whichever callback fires last decides what an
 * observer sees.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.mine.connectHelp

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import keepalive.DeviceKeepAliveManager
import logging.Logger2
import callbacks.DeviceCallback

/**
 * Each fetch forwards to DeviceKeepAliveManager. onSuccess publishes the help's pictures, onError a
 * null result; both with status REQUEST_SUCCESS.
 */
class HelpDetailViewModel: ViewModel() {

    /**
     * Writes go through value, which LiveData only allows on the main thread, so the manager's
     * callbacks must arrive there.
     */
    private val mutableState = MutableLiveData<HelpDetailViewState>()
    val state: LiveData<HelpDetailViewState> = mutableState

    /**
     * The activity passes null for lable, version and model and fills only the manufacturer, so
     * this request is keyed by manufacturer alone.
     */
    fun fetchHelpByModel(manager: DeviceKeepAliveManager, lable: String?, version: String?, model: String?, manufacturer: String){
        manager.fetchModelHelp(lable,version,model,manufacturer,object: DeviceCallback {
            override fun onStart() {

            }

            override fun onFinish() {
            }

            override fun onSuccess(result: List<Any>?) {
                mutableState.value = HelpDetailViewState(result, HelpDetailActions.REQUEST_SUCCESS)
            }

            override fun onError(
                code: Int,
                msg: String?
            ) {
                Logger2.log("$code,errorMsg:$msg")
                // Publishing on a failed request still gives the observer a state. Because the
                // result is null, the activity keeps the list it had instead of clearing it.
                mutableState.value = HelpDetailViewState(null, HelpDetailActions.REQUEST_SUCCESS)
            }

        })
    }

    fun fetchHelpByProduct(manager: DeviceKeepAliveManager, lable: String?, version: String?, model: String?, manufacturer: String){
        manager.fetchProductHelp(lable,version,model,manufacturer,object: DeviceCallback {
            override fun onStart() {

            }

            override fun onFinish() {
            }

            override fun onSuccess(result: List<Any>?) {
                mutableState.value = HelpDetailViewState(result, HelpDetailActions.REQUEST_SUCCESS)
            }

            override fun onError(
                code: Int,
                msg: String?
            ) {
                Logger2.log("$code,errorMsg:$msg")
                mutableState.value = HelpDetailViewState(null, HelpDetailActions.REQUEST_SUCCESS)
            }

        })
    }

    /**
     * Unlike the two fetch methods, this one needs a Context and logs onStart and onFinish. Its
     * lable argument receives the app's display name.
     */
    fun installAppPackage(manager: DeviceKeepAliveManager,context: Context, manufacturer: String, packageName: String, lable:String) {
        manager.fetchAppHelp(context, manufacturer, packageName, lable, object: DeviceCallback {
            override fun onStart() {
                Logger2.log("onStart")
            }

            override fun onFinish() {
                Logger2.log("onFinish")
            }

            override fun onSuccess(result: List<Any>?) {
                mutableState.value = HelpDetailViewState(result, HelpDetailActions.REQUEST_SUCCESS)
            }

            override fun onError(
                code: Int,
                msg: String?
            ) {
                Logger2.log("$code,errorMsg:$msg")
                mutableState.value = HelpDetailViewState(null, HelpDetailActions.REQUEST_SUCCESS)
            }
        })
    }
}
