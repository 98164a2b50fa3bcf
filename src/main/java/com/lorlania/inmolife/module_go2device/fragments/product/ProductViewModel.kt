/*
 * Keeps one ProductStatusEntity in LiveData for the product tab, holding the glasses' connection,
 * Wi-Fi, ring, speaker, battery, brightness and volume state. State arrives two ways:
 * updateDeviceStatus reads cached values from DeviceInfo and BleManager on resume, and EventBus
 * observers registered between onStart and onStop react to pushed messages. Both paths call
 * private update methods that switch to the main dispatcher, take the current entity (or a default
 * seeded with stored brightness and volume) and copy it with new fields. Brightness and volume
 * changes from the UI go through debounced FlowOperators created in onCreate, which store the
 * value, send it over BLE and refresh the entity.
 */
package com.lorlania.inmolife.module_go2device.fragments.product

import ble.BleManager
import eventbus.EventBus
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import logging.Logger2
import com.caldano.inmogo2protocolmodule.bean.glas.SetBrightnessMessage
import com.caldano.inmogo2protocolmodule.bean.glas.SetVolumeMessage
import com.caldano.inmogo2protocolmodule.bean.pho.GlasBatteryUploadMessage
import com.caldano.inmogo2protocolmodule.bean.pho.GlasInfoMessage
import com.caldano.inmogo2protocolmodule.bean.pho.NetStateMessage
import com.caldano.inmogo2protocolmodule.bean.pho.ring.RingStateUploadBean
import com.caldano.inmogo2protocolmodule.bean.pho.spk.SpeakerStateUploadBean
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.utils.coroutine.FlowOperator
import com.lorlania.inmolife.module_go2device.bean.ProductStatusEntity
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import kotlinx.coroutines.withContext

/**
 *
 * 商品（产品）tab VM
 */
class ProductViewModel : BaseViewModel() {

    /**
     * Written only inside main-dispatcher blocks with no suspension between read and write, so
     * each read-copy-write of the entity finishes before another update method can start its own.
     */
    private val statusLiveData = MutableLiveData<ProductStatusEntity>()

    val status: LiveData<ProductStatusEntity> = statusLiveData
    /**
     * Created in startDebounceListener; while null, updateBrightnessProgress does nothing with the
     * value.
     */
    private var brightnessFlowOperator: FlowOperator? = null
    private var volumeFlowOperator: FlowOperator? = null

    /**
     * 更新设备状态
     */
    fun updateDeviceStatus() {
        // Runs off the main thread and publishes through update methods that hop to main. Status
        // fields use a 0/1/2 scale, with 2 for the connected case.
        launchIo {
            //连接状态数据
            val connectedInfo = getConnectedInfo()
            // Connection is 2 only when a device passes the name check in getConnectedInfo and
            // BleManager reports its address connected; otherwise 0. This path never yields 1,
            // which only reConnectObserver sets.
            val deviceConnectionStatus = if (connectedInfo == null) {
                0
            } else {
                val isConnected = BleManager.getInstance().isConnected(getConnectedInfo()!!.remote.address)
                if (isConnected) {
                    2
                } else {
                    0
                }
            }
            val glassesCurrentWifi = DeviceInfo.getGlassesCurrentWifi()
            // Maps the stored Wi-Fi state onto the entity's scale: -1 and 0 become 0, 1 becomes 2,
            // and anything else becomes 1, so a stored 3 gives 1.
            val wifiConnectionStatus = when (glassesCurrentWifi.connectionStatus) {
                -1, 0 -> {
                    0
                }
                1 -> {
                    2
                }
                else -> {
                    1
                }
            }
            val ringInfo = DeviceInfo.getRingInfo()
            // Ring and speaker use a swapped mapping: source 1 becomes 2, source 2 becomes 1, and
            // every other value, including 0 and negatives, becomes 0.
            val ringStatus = when (ringInfo.connectionStatus) {
                1 -> {
                    2
                }
                2 -> {
                    1
                }
                else -> {
                    0
                }
            }
            val speaker = DeviceInfo.getGlassesSpeakerInfo()
            val speakerName = speaker.name
            val speakerStatus = when (speaker.connectionStatus) {
                1 -> {
                    2
                }
                2 -> {
                    1
                }
                else -> {
                    0
                }
            }
            //电量
            val glassesBatteryPower = DeviceInfo.getGlassesBatteryPower()
            val ringBatteryPower = ringInfo.batteryPower
            val ringName = ringInfo.name
            val speakerBatteryPower = DeviceInfo.getGlassesSpeakerInfo().batteryPower

            // Connection status is published first in its own copy, then the combined update; both
            // run in sequence in this coroutine, so the order holds.
            updateGlassesConnectionStatus(deviceConnectionStatus)
            //状态更新
            updateGlassesStatus(wifiConnectionStatus, ringStatus,speakerStatus,  glassesBatteryPower,ringName,ringBatteryPower,speakerName,speakerBatteryPower)

        }
    }

    /**
     * 更新眼镜电量
     */
    private suspend fun updateGlassesBatteryPower(glassesBatteryPower: Int) {
        withContext(dispatchers.main()){
            // With no entity yet, the default is seeded with the stored brightness and volume so
            // the first emitted entity already carries them. Every update method below repeats
            // this read-or-seed-then-copy pattern.
            val value = (statusLiveData.value ?: ProductStatusEntity(glassesBrightness = getBrightness(), glassesPlayVolume = getVolume())).copy(glassesBatteryPower = glassesBatteryPower)
            statusLiveData.value = value
        }
    }

    /**
     * 更新眼镜亮度
     */
    private suspend fun updateGlassesBrightness(brightness: Int) {
        withContext(dispatchers.main()){
            // Copies brightness from DeviceInfo rather than from the argument; the brightness
            // debounce callback writes DeviceInfo just before calling this, so the stored value is
            // the new one.
            val value = (statusLiveData.value ?: ProductStatusEntity(glassesBrightness = getBrightness(), glassesPlayVolume = getVolume())).copy(glassesBrightness = getBrightness())
            statusLiveData.value = value
        }
    }

    /**
     * 更新眼镜连接状态
     */
    private suspend fun updateGlassesConnectionStatus(glassesConnectionStatus: Int) {
        withContext(dispatchers.main()){
            val value = (statusLiveData.value ?: ProductStatusEntity(glassesBrightness = getBrightness(), glassesPlayVolume = getVolume())).copy(glassesConnectionStatus = glassesConnectionStatus)
            statusLiveData.value = value
        }
    }

    /**
     * 更新眼镜播放音量
     */
    private suspend fun updateGlassesPlayVolume(volume: Int) {
        withContext(dispatchers.main()){
            // As with brightness, the volume comes from DeviceInfo, which the volume debounce
            // callback sets before calling this.
            val value = (statusLiveData.value ?: ProductStatusEntity(glassesBrightness = getBrightness(), glassesPlayVolume = getVolume())).copy(glassesPlayVolume = getVolume())
            statusLiveData.value = value
        }
    }

    /**
     * * 更新眼镜状态
     * @param wifiConnectionStatus wifi连接状态
     * @param ringStatus 语音指令连接状态
     * @param speakerStatus 扬声器连接状态
     * @param glassesBatteryPower 眼镜电量
     * @param ringBatteryPower 指环电量
     * @param speakerBatteryPower 播放设备电量
     */
    private suspend fun updateGlassesStatus(
        wifiConnectionStatus: Int,
        ringStatus: Int,
        speakerStatus: Int,
        glassesBatteryPower: Int,
        ringName:String,
        ringBatteryPower: Int,
        speakerName:String,
        speakerBatteryPower: Int,
    ) {
        withContext(dispatchers.main()){
        // Replaces every field except glassesConnectionStatus in one copy and re-reads brightness
        // and volume from DeviceInfo, so a full refresh also picks up values stored by the
        // debounce callbacks.
        val value = (statusLiveData.value ?: ProductStatusEntity(glassesBrightness = getBrightness(), glassesPlayVolume = getVolume()))
            .copy(wifiConnectionStatus = wifiConnectionStatus,
                glassesBrightness = getBrightness(),
                glassesPlayVolume = getVolume(),
                ringName = ringName,
                ringStatus = ringStatus,
                speakerName = speakerName,
                speakerStatus = speakerStatus,
                glassesBatteryPower = glassesBatteryPower,
                ringBatteryPower = ringBatteryPower,
                speakerBatteryPower = speakerBatteryPower)
            statusLiveData.value = value
        }
    }

    /**
     * 更新指环状态
     */
    private suspend fun updateRingStatus(ringStatus: Int,ringName:String) {
        withContext(dispatchers.main()){
            // Only ring name and status change; ring battery keeps whatever the last full update
            // set.
            val value = (statusLiveData.value ?: ProductStatusEntity(glassesBrightness = getBrightness(), glassesPlayVolume = getVolume())).copy(ringName = ringName,ringStatus = ringStatus)
            statusLiveData.value = value
        }
    }

    /**
     * 更新扬声器状态
     */
    private suspend fun updateSpeakerStatus(speakerStatus: Int) {
        withContext(dispatchers.main()){
            // Only speakerStatus changes; speaker name and battery are set only by the full-status
            // paths.
            val value = (statusLiveData.value ?: ProductStatusEntity(glassesBrightness = getBrightness(), glassesPlayVolume = getVolume())).copy(speakerStatus = speakerStatus)
            statusLiveData.value = value
        }
    }

    /**
     * 更新wifi连接状态
     */
    private suspend fun updateGlassesWifiConnectionStatus(wifiConnectionStatus: Int) {
        withContext(dispatchers.main()){
            // Takes an already-mapped code; callers convert raw Wi-Fi states to the 0/1/2 scale
            // first.
            val value = (statusLiveData.value ?: ProductStatusEntity(glassesBrightness = getBrightness(), glassesPlayVolume = getVolume())).copy(wifiConnectionStatus = wifiConnectionStatus)
            statusLiveData.value = value
        }
    }



    /**
     * 获取已经连接的设备
     */
    fun getConnectedInfo(): BondedInfo? {
        // Returns the current device only when its remote name equals the single fixed name
        // checked here; any other or missing device gives null, which updateDeviceStatus reports
        // as 0.
        val currentDevice = DeviceInfo.getCurrentDevice() ?: return null
        return if (currentDevice.remote?.name == "Passion Vision 1.0") {
            Logger2.log("当前使用的是 Go2 的设备")
            currentDevice
        } else {
            Logger2.log("当前没有使用 Go2 的设备")
            null
        }
    }

    /**
     * 更新亮度
     */
    fun updateBrightnessProgress(progress: Int) {
        Logger2.log("brightnessFlowOperator $brightnessFlowOperator")
        // Does nothing until startDebounceListener has created the operator; after that the
        // callback installed there handles the debounced value.
        brightnessFlowOperator?.sendDebounceEmit(progress)
    }

    /**
     * 更新音量
     */
    fun updateVolumeProgress(progress: Int) {
        // After cancelDebounceListeners sets volumeFlowOperator to null, volume progress is
        // dropped until startDebounceListener runs again.
        volumeFlowOperator?.sendDebounceEmit(progress)
    }

    /**
     * 是否连接或者 连接中
     */
    fun isConnected(): Boolean {
        // Unlike getConnectedInfo, applies no device-name check and asks Go2BleManager instead of
        // BleManager.
        val connectedInfo = DeviceInfo.getCurrentDevice() ?: return false
        return Go2BleManager.getInstance().isDeviceConnected(connectedInfo.remote.address)
    }

    /**
     * 获取屏幕亮度
     */
    fun getBrightness(): Int {
        // Reads the stored value, not the glasses; used both to seed a new entity and to refresh
        // it.
        return DeviceInfo.getGlassesBrightness()
    }

    /**
     *  获取音量
     */
    fun getVolume(): Int {
        return DeviceInfo.getGlassesPlaybackVolume()
    }

    /**
     * EventBus delivers untyped payloads, so each observer acts only on its expected type and
     * ignores anything else.
     */
    private val glassesInfoObserver = Observer<Any?> {
        if (it is GlasInfoMessage.Body) {
            // Here 0 maps to 0, 1 to 2 and any other value, -1 included, to 1, whereas
            // updateDeviceStatus maps -1 to 0.
            val wifiConnectionStatus = when (it.wifi_stat) {
                0 -> {
                    0
                }
                1 -> {
                    2
                }
                else -> {
                    1
                }
            }
            // Same swapped mapping as updateDeviceStatus: ring_stat 1 gives 2, 2 gives 1, others
            // give 0.
            val ringStatus = when (it.ring_stat) {
                1 -> {
                    2
                }
                2 -> {
                    1
                }
                else -> {
                    0
                }
            }
            val speakerStatus = when (it.spk_stat) {
                1 -> {
                    2
                }
                2 -> {
                    1
                }
                else -> {
                    0
                }
            }
            val glassesBatteryPower = it.bat
            val ringName = it.ring
            val ringBatteryPower = it.ring_bat
            val speakerName = it.spk
            val speakerBatteryPower = it.spk_bat
            launchIo {
                // Receiving a full info message counts as being connected, so status is set to 2
                // before the other fields are copied in.
                updateGlassesConnectionStatus(2)
                updateGlassesStatus(
                    wifiConnectionStatus, ringStatus,speakerStatus,
                    glassesBatteryPower,
                    ringName, ringBatteryPower,
                    speakerName, speakerBatteryPower
                )
            }
        }
    }

    private val ringStateUploadObserver = Observer<Any?> {
        if (it is RingStateUploadBean.Body) {
            // Same swapped mapping: stat 2 gives 1, stat 1 gives 2.
            val ringStatus = when (it.stat) {
                1 -> {
                    2
                }
                2 -> {
                    1
                }
                else -> {
                    0
                }
            }
            launchIo {
                updateRingStatus(ringStatus,it.name)
            }
        }
    }

    /**
     * 播放设备连接状态
     */
    private val speakerStateUploadObserver = Observer<Any?> {
        if (it is SpeakerStateUploadBean.Body) {
            // Speaker stat uses the same swapped mapping as the ring.
            val speakerStatus = when (it.stat) {
                1 -> {
                    2
                }
                2 -> {
                    1
                }
                else -> {
                    0
                }
            }
            launchIo {
                updateSpeakerStatus(speakerStatus)
            }
        }
    }

    private val reConnectObserver = Observer<Any?> {
        // Only a true payload counts, and status becomes 1 only while Go2BleManager reports a
        // connection in progress; otherwise the event leaves the entity unchanged.
        if (it is Boolean && it) {
            if (Go2BleManager.getInstance().isConnecting()) {
                launchIo { updateGlassesConnectionStatus(1) }
            }
        }
    }



    private val activelyDisconnectBluetoothObserver = Observer<Any?> {
        if (it is String) {
            // Uses launchUi where the other observers use launchIo; the update switches to the
            // main dispatcher either way. Any string payload, whatever its content, sets status 0.
            launchUi {
                updateGlassesConnectionStatus(0)
            }
        }
    }

    /**
     * 电量上报
     */
    private val glassesBatteryUploadObserver = Observer<Any?> {
        if (it is GlasBatteryUploadMessage.Body) {
            launchIo {
                // Updates only the glasses' battery; ring and speaker batteries come from full
                // info messages or updateDeviceStatus.
                updateGlassesBatteryPower(it.bat)
            }
        }
    }

    /**
     * wifi连接状态
     */
    private val glassesConfiguringNetworkStatusObserver = Observer<Any?> {
        if (it is NetStateMessage.Body) {
            launchIo {
                // Same scale as glassesInfoObserver: state 0 gives 0, 1 gives 2, and any other
                // value gives 1.
                val wifiConnectionStatus = when (it.state) {
                    0 -> 0
                    1 -> 2
                    else -> 1
                }
                updateGlassesWifiConnectionStatus(wifiConnectionStatus)
            }
        }
    }

    private val deviceConnectStateObserver = Observer<Any?> {
        if (it is String) {
            // Empty strings return before logging. Only bindSuccess (2) and bindFailure (0) change
            // the entity; any other text is logged and otherwise ignored.
            if (TextUtils.isEmpty(it)) {
                return@Observer
            }
            Logger2.log("deviceConnectState: $it")
            launchIo {
                when (it) {
                    "bindSuccess" -> {
                        updateGlassesConnectionStatus(2)
                    }
                    "bindFailure" -> {
                        updateGlassesConnectionStatus(0)
                    }
                }
            }
        }
    }

    private val authFeedbackResultObserver = Observer<Any?> {
        if (it is Boolean) {
            Logger2.log("authFeedbackResultObserver: $it")
            launchIo {
                // Only a failed result changes state, to 0; success leaves connection status to
                // other events such as the info message.
                if (!it) {
                    //认证失败
                    updateGlassesConnectionStatus(0)
                }
            }
        }
    }


    /**
     * Called from onStart and undone by unregisterObservers in onStop with the same observer
     * instances; the key strings must match between the two methods or a subscription stays
     * behind.
     */
    private fun registerObservers() {
        //重连回调
        EventBus.getInstance().observe("deviceReconnect", reConnectObserver)
        //绑定（配网）状态监听
        EventBus.getInstance().observe("bind_status", deviceConnectStateObserver)
        //详细状态信息
        EventBus.getInstance().observe("key_msg_go2_glasses_info", glassesInfoObserver)
        ///指环上报
        EventBus.getInstance().observe("key_msg_go2_glasses_ring_state_upload", ringStateUploadObserver)
        ///扬声器上报
        EventBus.getInstance().observe("key_msg_go2_glasses_speaker_state_upload", speakerStateUploadObserver)
        //主动断开连接
        EventBus.getInstance().observe("key_msg_go2_glasses_actively_disconnect_bluetooth", activelyDisconnectBluetoothObserver)
        //电量上报
        EventBus.getInstance().observe("key_msg_go2_glasses_battery_upload", glassesBatteryUploadObserver)
        //wifi连接状态
        EventBus.getInstance().observe("key_msg_go2_glasses_configuring_network_status", glassesConfiguringNetworkStatusObserver)
        //认证结果
        EventBus.getInstance().observe("key_msg_go2_glasses_auth_feedback_result", authFeedbackResultObserver)
    }

    /**
     * Removes exactly the pairs added in registerObservers, so events arriving while stopped do
     * not touch the entity.
     */
    private fun unregisterObservers() {
        //重连回调
        EventBus.getInstance().removeObserver("deviceReconnect", reConnectObserver)
        //绑定（配网）状态监听
        EventBus.getInstance().removeObserver("bind_status", deviceConnectStateObserver)
        //详细状态信息
        EventBus.getInstance().removeObserver("key_msg_go2_glasses_info", glassesInfoObserver)
        ///指环上报
        EventBus.getInstance().removeObserver("key_msg_go2_glasses_ring_state_upload", ringStateUploadObserver)
        ///扬声器上报
        EventBus.getInstance().removeObserver("key_msg_go2_glasses_speaker_state_upload", speakerStateUploadObserver)
        //主动断开连接
        EventBus.getInstance().removeObserver("key_msg_go2_glasses_actively_disconnect_bluetooth", activelyDisconnectBluetoothObserver)
        //电量上报
        EventBus.getInstance().removeObserver("key_msg_go2_glasses_battery_upload", glassesBatteryUploadObserver)
        //wifi连接状态
        EventBus.getInstance().removeObserver("key_msg_go2_glasses_configuring_network_status", glassesConfiguringNetworkStatusObserver)
        //认证结果
        EventBus.getInstance().removeObserver("key_msg_go2_glasses_auth_feedback_result", authFeedbackResultObserver)

    }

    /**
     * Creates only the operators that are null, then installs a callback on each.
     */
    fun startDebounceListener() {
        if (brightnessFlowOperator == null) {
            brightnessFlowOperator = FlowOperator()
        }
        if (volumeFlowOperator == null) {
            volumeFlowOperator = FlowOperator()
        }

        Logger2.log("startDebounceListener")
        brightnessFlowOperator!!.startDebounceListener {
            // Each callback stores the value in DeviceInfo before sending the BLE message and
            // refreshing the entity, and the update methods read it back from DeviceInfo, so this
            // order matters. The cast matches the Int passed by updateBrightnessProgress.
            val progress = it as Int
            DeviceInfo.setGlassesBrightness(progress)
            BleDataManager.getInstance().sendBrightness(SetBrightnessMessage(progress))
            launchIo { updateGlassesBrightness(progress) }
        }
        volumeFlowOperator!!.startDebounceListener {
            val progress = it as Int
            // Same order as brightness: store, send, then refresh from DeviceInfo.
            DeviceInfo.setGlassesPlaybackVolume(progress)
            BleDataManager.getInstance().sendVolume(SetVolumeMessage(progress))
            launchIo { updateGlassesPlayVolume(progress) }
        }
    }
    fun cancelDebounceListeners() {
        Logger2.log("cancelDebounceListener")
        // The brightness operator is cancelled but kept, while the volume one is cancelled and set
        // to null, so a later startDebounceListener reuses the brightness operator and creates a
        // new volume one.
        brightnessFlowOperator?.cancelDebounce()
        if (volumeFlowOperator != null) {
            volumeFlowOperator!!.cancelDebounce()
            volumeFlowOperator = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Debounce operators live from onCreate to onDestroy, longer than the observers, which
        // only live from onStart to onStop.
        startDebounceListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelDebounceListeners()
    }

    override fun onResume() {
        super.onResume()
        Logger2.log("Product vm onResume")
        // Rebuilds the entity from cached DeviceInfo on each resume, covering events missed while
        // observers were unregistered.
        updateDeviceStatus()
    }

    override fun onStart() {
        super.onStart()
        Logger2.log("Product vm onStart")
        //发送指令获取所有状态
        BleDataManager.getInstance().sendGetGlassesInfo()
        // The info request is sent before the observers are registered.
        registerObservers()
    }

    override fun onStop() {
        super.onStop()
        Logger2.log("Product vm onStop")
        unregisterObservers()
    }


}
