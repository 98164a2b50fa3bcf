/*
 * Holds the state for a glasses settings screen and sends its commands: LiveData outputs carry the
 * firmware version check, the glasses ack and the bind result. onStart registers two EventBus
 * observers and onStop unregisters them. The ack observer records whether the glasses answered
 * "suc". The bind observer reads that flag, so removal of a failed binding depends on the ack
 * arriving first. checkOtaUpdate asks the server for firmware info on an IO thread and publishes
 * the comparison on the main thread. The remaining methods forward commands to BleDataManager.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.glassessettings

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.caldano.inmogo2protocolmodule.ack.Ack
import com.caldano.inmogo2protocolmodule.bean.glas.CleanCacheMessage
import com.caldano.inmogo2protocolmodule.bean.glas.GlasSystemLangMessage
import com.caldano.inmogo2protocolmodule.bean.glas.ResetMessage
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.network.base.BaseReqBean
import com.lorlania.inmolife.module_base.network.base.BaseResBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_base.utils.VersionComparer
import com.lorlania.inmolife.module_go2device.bean.GlassesLanguageEntity
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.bt.GlassesMessageManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import eventbus.EventBus
import logging.Logger2
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class GlassesDetailsViewModel : BaseViewModel() {
    private val mutableMessage = MutableLiveData<Any>()

    val message: LiveData<Any> = mutableMessage

    /**
     * Holds a pair: first, whether the server firmware counts as newer; second, the server's
     * version string, which is "" when the request fails or the code is not "200".
     */
    private val mutableVersionCheck = SingleLiveEvent<Pair<Boolean, String>>()

    val versionCheck: LiveData<Pair<Boolean, String>> = mutableVersionCheck

    private val mutableAckState = SingleLiveEvent<Boolean>()

    val ackState: LiveData<Boolean> = mutableAckState

    private val mutableBindResult = SingleLiveEvent<Boolean>()

    val bindResult: LiveData<Boolean> = mutableBindResult


    /**
     * Ignores every payload that is not an Ack, and every Ack whose type is not "ack_res_glas".
     */
    private val ackObserver = Observer<Any> { t ->
        if (t !is Ack) return@Observer
        if (t.type == "ack_res_glas") {
            // 眼镜返回的 ack
            launchUi {
                // Only the exact string "suc" counts as success; any other ack resets the flag to
                // false.
                ackSuccess = t.info == "suc"
                mutableAckState.setValue(ackSuccess)
            }
        }
    }

    /**
     * Releases the Go2BleManager whether the removal reported true or false.
     */
    class RemoveDeviceCallback : DeviceInfo.RemoveDeviceResult {

        override fun onResult(result: Boolean) {
            Logger2.log("removeDevice:$result")
            Go2BleManager.getInstance().release()
        }
    }

    /**
     * Both observers are registered under the same keys that onStop unregisters, so the two lists
     * must stay paired.
     */
    override fun onStart() {
        super.onStart()
        //注册事件通道监听
        EventBus.getInstance().register("key_msg_go2_glasses_ack", ackObserver)
        EventBus.getInstance().register("bind_status", bindStatusObserver)
    }

    /**
     * Starts false and is written only inside launchUi by the ack observer; bindStatusObserver
     * reads it.
     */
    private var ackSuccess = false

    /**
     * Only non-empty strings are handled, and only "bindSuccess" and "bindFailure" have an effect.
     */
    private val bindStatusObserver = Observer<Any>{
        if (it is String){
            if (TextUtils.isEmpty(it)) return@Observer
            when(it){
                "bindSuccess" ->{
                    mutableBindResult.setValue(true)
                }

                "bindFailure" ->{
                    // 绑定失败
                    mutableBindResult.setValue(false)
                    // A failed bind removes the device only after a successful ack; if the ack
                    // failed or never came, the device is kept.
                    if (ackSuccess){
                        // 如果 ack 已经成功，但是绑定失败了，则移除该设备
                        getBondedInfo()?.remote?.address?.let {
                            DeviceInfo.removeDevice(it, RemoveDeviceCallback())
                        }
                    }

                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        //注销事件通道监听
        EventBus.getInstance().unregister("key_msg_go2_glasses_ack", ackObserver)
        EventBus.getInstance().unregister("bind_status", bindStatusObserver)
    }

    /**
     * Returns the bonded info only when the remote name is exactly "Passion Vision 1.0". Any other
     * name, or a null remote, gives null even though a device is bonded.
     */
    fun getBondedInfo() : BondedInfo?{
        val devices = DeviceInfo.currentBondedInfo() ?: return null;
        val deviceName = devices.remote?.name
        return if (deviceName == "Passion Vision 1.0"){
            Logger2.log("当前使用的是 Go2 的设备")
            devices
        }else{
            Logger2.log("当前没有使用 Go2 的设备")
            null
        }

    }

    /**
     * Gson turns an untyped JSON object into a LinkedTreeMap, so for data {"otaVersion":"2.1.0"}
     * this returns "2.1.0". A non-map value, or a map without that key, returns "".
     */
    fun parseOtaVersion(map: Any?) : String{
        var ver = ""
        if (map is LinkedTreeMap<*, *>){
            for (key in map.keys){
                if (key is String){
                    if (key == "otaVersion"){
                        ver = map[key] as String
                    }
                }
            }
        }
        return ver
    }

    /**
     * Needs a bonded device and returns silently without one.
     */
    fun checkOtaUpdate() {
        val currentBindDevice = DeviceInfo.currentBondedInfo()
        if (currentBindDevice == null){
            Logger2.log("拿不到当前绑定信息 currentBindDevice is NULL")
            return
        }
        // Taken through the name filter, so a bonded device of another model sends an empty
        // version.
        val version: String = getBondedInfo()?.remote?.version ?: ""
        val requestBean = BaseReqBean(
            "Vision",
            version,
            GlassesMessageManager.getInstance().platformCode,
            "CH",
            currentBindDevice.remote.sn,
            currentBindDevice.remote.address,
            LanguageUtils.getSystemLanguage().toString() + "", AppUtils.getAppPackageName()
        )
        CommonRetrofitService.getApiService(false)
            .checkFirmwareUpgrade("", requestBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<BaseResBean<Any>?> {
                override fun onNext(t: BaseResBean<Any>) {
                    if (t.code == "200") {
                        Logger2.log("OTA 检查成功 $t")
                        val ota_ver = parseOtaVersion(t.data)
                        try {
                            // The server version is passed first and the current version second.
                            // Any exception from the comparison is published as (false, ota_ver).
                            val result = VersionComparer.isNewerVersion(ota_ver, version)
                            mutableVersionCheck.setValue(Pair(result, ota_ver))
                        }catch (e : Exception){
                            e.printStackTrace()
                            Logger2.log("检查版本发生异常")
                            mutableVersionCheck.setValue(Pair(false, ota_ver))
                        }

                    } else {
                        mutableVersionCheck.setValue(Pair(false, ""))
                    }
                }

                override fun onComplete() {
                }

                // A network or parsing error is published the same way as a non-200 code.
                override fun onError(e: Throwable) {
                    Logger2.log("OTA 检查失败 " + e.message)
                    mutableVersionCheck.setValue(Pair(false, ""))
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    /**
     * Unlike checkOtaUpdate's version, this uses the bonded info without the device-name filter.
     */
    fun isConnected() : Boolean{
        val device = DeviceInfo.currentBondedInfo()
        return if (device != null){
            Go2BleManager.getInstance().isDeviceConnected(device.remote.address)
        }else{
            false
        }
    }

    fun syncSystemLanguage(viewItem: GlassesLanguageEntity){
        // Sends the entity's region code and country code to the glasses.
        BleDataManager.getInstance().sendSystemLanguage(GlasSystemLangMessage(viewItem.regionCode, viewItem.countryCode))
    }


    fun cleanGlassesCache(){
        BleDataManager.getInstance().sendCleanCache(CleanCacheMessage())
    }

    fun resetGlasses(){
        BleDataManager.getInstance().sendFactoryReset(ResetMessage())
    }

    fun requestDeviceStatus(){
        BleDataManager.getInstance().sendUpdateGlassOs()
    }
}
