/*
 * Keeps the glasses settings and the firmware check behind one LiveData of
 * FirmwareUpgradeViewState, and each update carries an action tag that the screen reacts to.
 * Brightness is saved locally through DeviceInfo on an IO thread and then sent to the glasses
 * through GlassesCommandSender. Language and detection changes go straight to the sender. The
 * firmware check is a two-step Rx chain: refreshTokenThenCheck posts a loading state and refreshes
 * the token, and only on code "200" does it call checkFirmware with the new token, which ends in a
 * success state with the response data or a failed state.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import logging.Logger2
import com.blankj.utilcode.util.ThreadUtils
import com.lorlania.inmolife.module_base.network.base.BaseReqBean
import com.lorlania.inmolife.module_base.network.base.BaseResBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import device.bean.BrightnessBean
import device.bean.LanguageBean2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class FirmwareUpgradeViewModel : ViewModel() {

    /**
     * Only this class writes the state, and every write sets value, so writers must run on the
     * main thread; the Rx chains ensure this with observeOn(mainThread).
     */
    private val mutableState = MutableLiveData<FirmwareUpgradeViewState>()
    val state: LiveData<FirmwareUpgradeViewState> = mutableState

    fun saveDataAsync(data: BrightnessBean) {
        // Runs off the caller's thread so the local save and the Bluetooth send don't block the
        // UI; no state is posted afterwards.
        ThreadUtils.getIoPool().execute { saveDeviceData(data) }
    }

    private fun saveDeviceData(data: BrightnessBean) {
        // The brightness is stored locally before the command is sent, so DeviceInfo already holds
        // the new value when the glasses receive it.
        DeviceInfo.Companion.saveBrightness(data.brightness)
        //保存到本地后，给蓝牙发送消息
        GlassesCommandSender.getInstance().setGlassesBrightness(data)
    }

    fun updateDeviceInfo(data: BrightnessBean) {
        // Unlike saveDataAsync, this updates only the local record, on the caller's thread, and
        // sends nothing to the glasses.
        DeviceInfo.Companion.updateBrightness(data.brightness)
    }

    fun storeDataThenReset(data: LanguageBean2) {
        //保存数据后，发送提示
        GlassesCommandSender.getInstance().setGlassesLanguage(data)
        // Posts GET_LANG one second after sending the language, on the calling thread's Looper. On
        // a thread with no Looper the !! throws, so this must be called from the main thread or
        // another Looper thread; posting on the main Looper also keeps the later value write
        // legal.
        Handler(Looper.myLooper()!!).postDelayed({ resetState() }, 1000L)
    }

    fun setDetectionEnabled(isChecked: Boolean) {
        GlassesCommandSender.getInstance().setGlassesDetection(isChecked)
        // The action tells the observer which way the switch went; the payload is always null
        // here.
        if (isChecked) {
            mutableState.value =
                    FirmwareUpgradeViewState(
                        "", null, FirmwareUpgradeActions.SET_DETECTION_TURE,
                    )
        } else {
            mutableState.value =
                    FirmwareUpgradeViewState(
                        "", null, FirmwareUpgradeActions.SET_DETECTION_FALSE,
                    )
        }
    }

    private fun resetState() {
        mutableState.value =
            FirmwareUpgradeViewState(
                "", null, FirmwareUpgradeActions.GET_LANG,
            )
    }

    fun refreshTokenThenCheck(
        freshToken: RefreshTokenReqBean,
        checkGlassesFirmware: BaseReqBean
    ) {
        // Loading is posted synchronously before the request starts, so the screen can show
        // progress even if the network fails at once.
        mutableState.value =
                FirmwareUpgradeViewState(
                    "", null, FirmwareUpgradeActions.CHECK_FIRMWARE_UPGRADE_LOADING,
                )
        CommonRetrofitService.getApiService(false).refreshToken(freshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResBean<Any>?> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseResBean<Any>) {
                        handleResponse(t)
                    }

                    // Any transport error ends the flow as FAILED without trying the firmware
                    // check.
                    override fun onError(e: Throwable) {
                        mutableState.value =
                            FirmwareUpgradeViewState(
                                "", null, FirmwareUpgradeActions.CHECK_FIRMWARE_UPGRADE_FAILED
                            )
                    }

                    override fun onComplete() {
                    }

                    private fun handleResponse(t: BaseResBean<Any>) {
                        // The code is compared as a string and only exactly "200" continues; for
                        // example "401" or "500" posts FAILED.
                        if (t.code == "200") {
                            // The token from the refresh response is passed on, so the check runs
                            // with the new token rather than anything in the request bean.
                            checkFirmware(t.token, checkGlassesFirmware)
                        } else {
                            mutableState.value =
                                FirmwareUpgradeViewState(
                                    "", null, FirmwareUpgradeActions.CHECK_FIRMWARE_UPGRADE_FAILED
                                )
                        }
                    }
                })
    }

    /**
     * Can also be called directly with an existing token; it posts no loading state of its own.
     */
    fun checkFirmware(
        token: String,
        checkGlassesFirmware: BaseReqBean
    ) {
        CommonRetrofitService.getApiService(false).checkFirmwareUpgrade(token, checkGlassesFirmware)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResBean<Any>?> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: BaseResBean<Any>) {
                        handleResponse(t)
                    }

                    override fun onError(e: Throwable) {
                        mutableState.value =
                            FirmwareUpgradeViewState(
                                "", null, FirmwareUpgradeActions.CHECK_FIRMWARE_UPGRADE_FAILED
                            )
                    }

                    override fun onComplete() {}

                    private fun handleResponse(t: BaseResBean<Any>) {
                        if (t.code == "200") {
                            // This is the one path that carries a payload: the response's data
                            // goes to the observer together with SUCCESS.
                            mutableState.value =
                                    FirmwareUpgradeViewState(
                                        "", t.data, FirmwareUpgradeActions.CHECK_FIRMWARE_UPGRADE_SUCCESS
                                    )
                        } else {
                            mutableState.value =
                                FirmwareUpgradeViewState(
                                    "", null, FirmwareUpgradeActions.CHECK_FIRMWARE_UPGRADE_FAILED
                                )
                        }
                    }
                })

    }


    /**
     * Compares versions segment by segment, reading each dot-separated part as an integer (a
     * missing part counts as 0), for example remote "1.2.10" against local "V1.2.9" gives 10 > 9,
     * so true. Returns false if either string is empty.
     */
    fun compareVersion(remoteVersion: String, localVersion: String): Boolean {
        Logger2.log("compareVersion,newVersion:$remoteVersion,localVersion:$localVersion")
        var localVersion = localVersion
        if (TextUtils.isEmpty(remoteVersion) || TextUtils.isEmpty(localVersion)) {
            return false
        }
        // Only the local string loses a leading V or v, so local "v2.0" becomes "2.0" before
        // splitting.
        if (localVersion.startsWith("V") || localVersion.startsWith("v")) {
            localVersion = localVersion.substring(1)
        }
        // An empty segment, as in "1..2", counts as 0, while any other non-numeric segment makes
        // toInt throw NumberFormatException.
        val newParts = remoteVersion.split(".").map { if (it.isEmpty()) 0 else it.toInt() }
        val localParts = localVersion.split(".").map { if (it.isEmpty()) 0 else it.toInt() }
        for (i in 0 until maxOf(newParts.size, localParts.size)) {
            val newInt = newParts.getOrElse(i) { 0 }
            val localInt = localParts.getOrElse(i) { 0 }
            // "1.3" against "1.2.9" stops at index 1 because 3 > 2 and returns true without
            // reaching the 9. Equal versions such as "1.0" and "1" fall through to false.
            if (newInt != localInt) return newInt > localInt
        }
        return false
    }
}
