/*
 * Tracks the state of the ring paired with the glasses and exposes it to the ring details screen.
 * Ring state, ring search state, glasses info and bind status arrive as EventBus messages and are
 * turned into LiveData. Ring connect, disconnect and remove commands go out through
 * BleDataManager. onStart registers the four observers and onStop unregisters them.
 * startConnecting sets waitingRingState, and ringStateObserver clears it and stops the connect
 * countdown when a non-"connecting" status arrives.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.ringdetails

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import eventbus.EventBus
import logging.Logger2
import com.caldano.inmogo2protocolmodule.bean.glas.ring.DisconnectRingBean
import com.caldano.inmogo2protocolmodule.bean.glas.ring.RemoveRingBean
import com.caldano.inmogo2protocolmodule.bean.pho.GlasInfoMessage
import com.caldano.inmogo2protocolmodule.bean.pho.ring.RingSearchStateUploadBean
import com.caldano.inmogo2protocolmodule.bean.pho.ring.RingStateUploadBean
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_go2device.bean.GlassesRingInfo
import com.lorlania.inmolife.module_go2device.utils.CountdownTimer
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import kotlinx.coroutines.delay

// =================================================================================================

class RingDetailsViewModel : BaseViewModel() {

    // 等待戒指相关状态信息
    private var waitingRingState = false

    // 标志量，是否正在移除戒指
    private var isRemoving = false

    /**
     * 是否是要开启连接戒指倒计时的
     */
    private var isCountdownEnabled = false

    /** eyer眼镜信息 */
    private val mutableGlassesInfo = SingleLiveEvent<Any>()
    private val glassesInfo: LiveData<Any> = mutableGlassesInfo

    /** 绑定结果 */
    private val mutableBindResult = SingleLiveEvent<Boolean>()
    private val bindResult: LiveData<Boolean> = mutableBindResult

    /** 戒指连接状态 */
    private val mutableRingState = SingleLiveEvent<Int>()
    private val ringState: LiveData<Int> = mutableRingState

    /** 戒指是否连接中 */
    private val mutableConnecting = MutableLiveData<Boolean>()
    /**
     * Unlike the other state holders this is a plain MutableLiveData, and isConnecting reads its
     * current value directly.
     */
    private val connecting: LiveData<Boolean> = mutableConnecting

    /** 戒指搜索状态 */
    private val mutableSearching = SingleLiveEvent<Boolean>()
    private val searching: LiveData<Boolean> = mutableSearching

    // 连接超时倒计时器
    private val mConnectCountdownTimer by lazy { CountdownTimer() }

    // =============================================================================================

    /**
     * 戒指连接状态监听
     */
    private val ringStateObserver = Observer<Any?> { body ->
        if (body is RingStateUploadBean.Body) {
            // Every ring status is published to ringState, even when no connect is pending. The
            // branches below only run after startConnecting has set waitingRingState.
            mutableRingState.value = body.stat
            if (waitingRingState) {
                when (body.stat) {
                    // 戒指未连接
                    0 -> {
                        // Status 0 ends the wait and clears searching but leaves mutableConnecting
                        // unchanged. The else branch clears both.
                        waitingRingState = false
                        launchUi {
                            mutableSearching.value = false
                        }
                        stopConnectCountdown()
                    }

                    // 戒指已连接
                    1 -> {
                        waitingRingState = false
                        stopConnectCountdown()
                        // A confirmed connection asks the glasses for their info.
                        // mutableConnecting is left true here.
                        BleDataManager
                            .getInstance()
                            .sendGetGlassesInfo()
                        return@Observer
                    }

                    // 戒指连接中
                    2 -> {
                        // Status 2 keeps waitingRingState and the countdown running, so a later
                        // final status is still handled.
                        return@Observer
                    }

                    else -> {
                        // Any other status code is treated as a failed attempt: the wait ends and
                        // both searching and connecting are cleared.
                        waitingRingState = false
                        launchUi {
                            mutableSearching.value = false
                            mutableConnecting.value = false
                        }
                        stopConnectCountdown()
                    }
                }
            }
        }
    }

    /**
     * 戒指搜索状态监听
     */
    private val ringSearchObserver = Observer<Any?> { body ->
        if (body is RingSearchStateUploadBean.Body) {
            // The updates run inside launchUi because the delay below suspends and needs a
            // coroutine.
            launchUi {
                when (body.stat) {
                    0 -> {
                        mutableConnecting.value = true
                    }
                    else -> {
                        // For a non-zero search status, connecting is cleared after 5000 ms only
                        // if the latest ring state is not 2. For example, if a status 2 arrives
                        // during the wait, connecting stays true.
                        delay(5000)
                        if (mutableRingState.value != 2) {
                            mutableConnecting.value = false
                        }
                    }
                }
            }
        }
    }

    /**
     * 眼镜设备信息监听
     */
    private val glassesInfoObserver = Observer<Any?> { body ->
        if (body is GlasInfoMessage.Body) {
            launchUi {
                mutableGlassesInfo.value = body
            }
        }

    }

    /**
     * 设备连接状态监听
     */
    private val bindStatusObserver = Observer<Any?> { status ->
        if (status is String) {
            // Empty strings are ignored. Strings other than bindSuccess and bindFailure are logged
            // but change nothing.
            if (TextUtils.isEmpty(status)) return@Observer

            Logger2.info("deviceConnectStateObserver: $status")

            launchUi {
                if (status == "bindSuccess") {
                    mutableBindResult.value = true
                } else if (status == "bindFailure") {
                    mutableBindResult.value = false
                }
            }
        }
    }

    // =============================================================================================

    fun getGo2BondedInfo(): BondedInfo? {
        // No bonded device gives null.
        val currentDeviceInfo = DeviceInfo.getCurrentBondedInfo()
        currentDeviceInfo ?: return null

        // 判断蓝牙信息是否为 Go2 的

        // ★ 判读当前使用的设备是不是 Go2 的依据是蓝牙名称
        val isCurrentDevice = currentDeviceInfo.remote?.name
            ?.equals("Passion Vision 1.0") ?: false
        // A remote or name that is null counts as not matching, so the method returns null.
        if (isCurrentDevice) Logger2.info("当前使用的是 Go2 的设备")
        else {
            Logger2.info("当前没有使用 Go2 的设备")
            return null
        }

        return currentDeviceInfo
    }

    // =============================================================================================

    override fun onStart() {
        super.onStart()
        // These four keys and observer instances must match the ones unregistered in onStop, or
        // the observers stay registered after the screen stops.
        EventBus.getInstance().apply {
            register(
                "key_msg_go2_glasses_ring_state_upload",
                ringStateObserver
            )
            register(
                "key_msg_go2_glasses_ring_search_state_upload",
                ringSearchObserver
            )
            register(
                "key_msg_go2_glasses_info",
                glassesInfoObserver
            )
            register(
                "bind_status",
                bindStatusObserver
            )
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getInstance().apply {
            // This reverses the registrations in onStart. Messages sent while the screen is
            // stopped are not seen, so ringState can be stale on the next onStart.
            unregister(
                "key_msg_go2_glasses_ring_state_upload",
                ringStateObserver
            )
            unregister(
                "key_msg_go2_glasses_ring_search_state_upload",
                ringSearchObserver
            )
            unregister(
                "key_msg_go2_glasses_info",
                glassesInfoObserver
            )
            unregister(
                "bind_status",
                bindStatusObserver
            )
        }
    }

    // =============================================================================================

    /**
     * 查询设备连接结果
     */
    fun getBindResult(): LiveData<Boolean> {
        return bindResult
    }

    /**
     * 查询 eyer 信息
     */
    fun getGlassesInfo(): LiveData<Any> {
        return glassesInfo
    }

    /**
     * 获取戒指信息
     */
    fun getGlassesRingInfo(): GlassesRingInfo {
        return DeviceInfo.getGlassesRingInfo()
    }

    /**
     * 戒指状态
     */
    fun getRingState(): LiveData<Int> {
        return ringState
    }

    /**
     * 连接状态
     */
    fun getConnecting(): LiveData<Boolean> {
        return connecting
    }

    /**
     * 搜索状态
     */
    fun getSearching(): LiveData<Boolean> {
        return searching
    }

    /**
     * 戒指是否连接
     */
    fun isRingConnected(): Boolean {
        val bondedInfo = DeviceInfo.getCurrentBondedInfo() ?: return false
        // Asks Go2BleManager about the current bonded device's remote address. Unlike
        // getGo2BondedInfo, there is no device-name check here.
        return Go2BleManager.getInstance().isDeviceConnected(bondedInfo.remote.address)
    }

    /**
     * 是否正在移除戒指
     */
    fun isRemoving(): Boolean {
        return isRemoving
    }

    fun isConnecting(): Boolean {
        // A value that was never set counts as not connecting.
        return mutableConnecting.value == true
    }

    /**
     * 获取连接倒计时
     */
    private fun getConnectCountdownTimer(): CountdownTimer {
        return mConnectCountdownTimer
    }

    // =============================================================================================

    /**
     * 开始连接戒指
     *
     * @param isTurnCountdown 是否开启连接戒指倒计时
     */
    fun startConnecting(isTurnCountdown: Boolean = false) {
        // The flags are set before the command is sent, so a status reply finds waitingRingState
        // already true.
        mutableConnecting.value = true
        waitingRingState = true
        // startConnecting is the only place in this class that resets isRemoving.
        isRemoving = false
        isCountdownEnabled = isTurnCountdown
        if (isTurnCountdown) startConnectCountdown()
        BleDataManager
            .getInstance()
            .sendConnectRing()
    }

    /**
     * 开始连接戒指倒计时
     */
    fun startConnectCountdown() {
        // Searching is raised at once. The timer's onFinish clears it after the 30L duration, in
        // whatever unit CountdownTimer uses.
        mutableSearching.value = true
        getConnectCountdownTimer().startCountdown(
            30L,
            onTick = {
            }, onFinish = {
                launchUi {
                    mutableSearching.value = false
                }
            }
        )
    }

    /**
     * 停止连接戒指倒计时
     *
     */
    fun stopConnectCountdown() {
        // Cancelling the timer does not reset mutableSearching. The ring state branches that call
        // this method clear searching themselves, except for status 1.
        getConnectCountdownTimer().cancelCountdown()
    }

    /**
     * 断开戒指连接
     */
    fun disconnectRing(name: String, mac: String) {
        // An empty name or mac is logged, and no command is sent.
        if (name.isEmpty()) {
            Logger2.error("ring name is empty")
            return
        }

        // This is the same check on the mac, so the BLE command is only built when both values are
        // non-empty.
        if (mac.isEmpty()) {
            Logger2.error("ring mac is empty")
            return
        }

        BleDataManager
            .getInstance()
            .sendDisconnectRing(DisconnectRingBean(name, mac))
    }

    /**
     * 移除戒指配对
     */
    fun removeRing(name: String, mac: String) {
        // Removal uses the same empty-name and empty-mac checks as disconnectRing.
        if (name.isEmpty()) {
            Logger2.error("Ring name is empty")
            return
        }

        if (mac.isEmpty()) {
            Logger2.error("Ring mac is empty")
            return
        }

        // isRemoving is raised before the command is sent, and no observer here lowers it on a
        // reply.
        isRemoving = true
        BleDataManager
            .getInstance()
            .sendRemoveRing(RemoveRingBean(name, mac))
    }

    // =============================================================================================

    override fun onDestroy() {
        // There is nothing to release here because the EventBus observers are already removed in
        // onStop.
        super.onDestroy()
    }
}
