/*
 * Drives searching for speakers and connecting one to the glasses: commands go out through
 * BleDataManager, and replies arrive as EventBus messages that are turned into LiveData for the
 * screen. registerObservers runs from onCreate and unregisterObservers from onCleared, so the
 * handlers only react between those two calls. The private `connecting` flag and `connectingMac`
 * are shared state. onConnectSpeakers sets them, starts the countdown and marks the matching row;
 * a speaker state upload, a Bluetooth switch event or the countdown's finish clears the flag.
 * Search results are merged into the list one per mac, and a search state of 0 empties it.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.connectspeakeryourglasses

import android.text.TextUtils
import eventbus.EventBus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import logging.Logger2
import com.caldano.inmogo2protocolmodule.bean.glas.spk.ConnectSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.DisConnectSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.FindSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.glas.spk.RemoveSpeakerBean
import com.caldano.inmogo2protocolmodule.bean.pho.spk.SpeakerSearchInfoUploadBean
import com.caldano.inmogo2protocolmodule.bean.pho.spk.SpeakerSearchStateUploadBean
import com.caldano.inmogo2protocolmodule.bean.pho.spk.SpeakerStateUploadBean
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_go2device.bean.GlassesSpeakerInfo
import com.lorlania.inmolife.module_go2device.bean.SearchSpeakerEntity
import com.lorlania.inmolife.module_go2device.utils.CountdownTimer
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import kotlinx.coroutines.withContext

class ConnectSpeakerYourGlassesViewModel : BaseViewModel() {

    /**
     * Carries the raw `stat` of every speaker state upload, whether or not a connection is in
     * progress.
     */
    private val speakerState = SingleLiveEvent<Int?>()
    val speakerStateData: LiveData<Int?>
        get() = speakerState

    /**
     * True for the "bindSuccess" message, false for "bindFailure"; any other bind string posts
     * nothing.
     */
    private val bindResult = SingleLiveEvent<Boolean?>()
    val bindResultData: LiveData<Boolean?>
        get() = bindResult

    /**
     * Holds at most one entry per mac. `uiStatus` 1 marks the row being connected to, and 0 marks
     * every other row.
     */
    private val searchDeviceList = MutableLiveData<List<SearchSpeakerEntity>?>()
    val searchDeviceListData: LiveData<List<SearchSpeakerEntity>?>
        get() = searchDeviceList

    /**
     * Set to true when search state 0 arrives and to false when search state 1 arrives.
     */
    private val searching = MutableLiveData<Boolean?>()
    val searchingData: LiveData<Boolean?>
        get() = searching

    // 是否正在连接中
    private val connectingState = SingleLiveEvent<Boolean?>()
    val connectingStateData: LiveData<Boolean?>
        get() = connectingState

    // 蓝牙开关状态
    private val bluetoothState = SingleLiveEvent<Boolean?>()
    val bluetoothStateData: LiveData<Boolean?>
        get() = bluetoothState

    /**
     * True when a connect countdown starts. False when it finishes, or when a state upload other
     * than 1 or 2 arrives while connecting.
     */
    private val connectCountdownState = SingleLiveEvent<Boolean?>()
    val connectCountdownStateData: LiveData<Boolean?>
        get() = connectCountdownState

    /**
     * A single timer instance is shared by startConnectCountdownTimer and cancelConnectCountdown,
     * so a cancel stops the countdown that was started.
     */
    val mConnectCountdownTimer: CountdownTimer by lazy {
        CountdownTimer()
    }

    // 最近一次搜索到的 SearchSpeakerEntity
    private var selectedSpeaker: SearchSpeakerEntity? = null

    // 获取 GlassesSpeakerInfo
    fun getGlassesSpeakerInfo(): GlassesSpeakerInfo {
        return DeviceInfo.getGlassesSpeakerInfo()
    }

    /**
     * Marks the row whose mac equals `connectingMac` with uiStatus 1 and leaves the other rows as
     * they are. A row marked by an earlier connect therefore stays at 1 until
     * handleResetSearchDeviceList runs.
     */
    private suspend fun handleLoadingSearchDeviceList() {
        val list: MutableList<SearchSpeakerEntity> = ArrayList((searchDeviceList.value ?: mutableListOf()))

        val data: List<SearchSpeakerEntity> =
            withContext(dispatchers.io) {
                return@withContext list.map { value ->
                    if (value.mac == connectingMac) {
                        value.copy(uiStatus = 1)
                    } else {
                        value
                    }
                }
            }
        // The write happens after withContext has returned to the caller's context; the only
        // caller runs this inside launchUi.
        searchDeviceList.value = data
    }

    /**
     * Sets every row's uiStatus to 0 and keeps the rows themselves. onResetSearchDeviceList calls
     * it from launchUi.
     */
    suspend fun handleResetSearchDeviceList() {
        val list: MutableList<SearchSpeakerEntity> = ArrayList((searchDeviceList.value ?: mutableListOf()))

        val data: List<SearchSpeakerEntity> =
            withContext(dispatchers.io) {
                return@withContext list.map { value ->
                    value.copy(uiStatus = 0)
                }
            }
        searchDeviceList.value = data
    }

    // 方法用于设置 connecting 并更新 connectingState
    private fun setConnecting(value: Boolean) {
        // Every path that ends or starts a connection goes through here, so the private flag and
        // the observable state never drift apart.
        connecting = value
        connectingState.value = value
    }

    // Mark: - 蓝牙数据静态类变化
    private val speakerStateUploadObserver = Observer<Any?> { data: Any? -> this.onSpeakerStateUpload(data) }
    /**
     * Each observer is kept in a field so that unregisterObservers passes the same instances that
     * registerObservers added.
     */
    private val searchStateObserver = Observer<Any?> { data: Any? -> this.onSpeakerSearchStateUpload(data) }
    private val searchInfoObserver = Observer<Any?> { data: Any? -> this.onSpeakerSearchInfoUpload(data) }

    // Mark: - 蓝牙开关状态
    private val bluetoothActionObserver = Observer<Any?> { data: Any? -> this.onBluetoothAction(data) }

    // Mark: - Go2 的连接状态
    private val deviceConnectStateObserver = Observer<Any?> { data: Any? -> this.onDeviceConnectState(data) }

    private fun onSpeakerSearchInfoUpload(data: Any?) {
        // Payloads of any other type are ignored, as in every handler below.
        if (data !is SpeakerSearchInfoUploadBean.Body) return
        // While a connection is in progress, search results are dropped so the list the user
        // picked from stays unchanged until a stat upload or the countdown's end clears
        // `connecting`.
        if (connecting) {
            Logger2.log("spk 已经在连接中了，不需要上报搜索到的设备")
            return
        }
        // New entries always start at uiStatus 0; the `state` value is copied from the payload
        // unchanged.
        this.setSearchSpeaker(SearchSpeakerEntity(data.name, data.mac, data.state, uiStatus = 0))
    }

    private fun onSpeakerSearchStateUpload(data: Any?) {
        if (data !is SpeakerSearchStateUploadBean.Body) return
        val stat = data.stat
        // Stat 0 empties the list and sets searching to true, stat 1 sets searching to false, and
        // any other stat changes nothing.
        when (stat) {
            0 -> {
                this.setSearchSpeaker(null)
                searching.value = true
            }

            1 -> {
                searching.value = false
            }

            else -> {
            }
        }
    }

    private fun onSpeakerStateUpload(data: Any?) {
        if (data !is SpeakerStateUploadBean.Body) return
        // Posted before the `connecting` check, so observers see every stat, even one that arrives
        // while no connection is pending.
        speakerState.value = data.stat
        Logger2.log("isConnecting:" + connecting + " stat:" + data.stat)
        // While connecting, stat 0 and any unknown stat end the attempt, post false and cancel the
        // timer. Stat 1 ends the attempt and cancels the timer without posting false. Stat 2
        // changes nothing, so the attempt continues until another stat arrives or the countdown
        // finishes.
        if (connecting) {
            when (data.stat) {
                0 -> {
                    this.setConnecting(false)
                    launchUi {
                        connectCountdownState.value = false
                    }
                    cancelConnectCountdown()
                }

                1 -> {
                    this.setConnecting(false)
                    cancelConnectCountdown()
                }

                2 -> {
                }

                else -> {
                    this.setConnecting(false)
                    launchUi {
                        connectCountdownState.value = false
                    }
                    cancelConnectCountdown()
                }
            }
        }
    }

    private fun cancelConnectCountdown() {
        mConnectCountdownTimer.cancelCountdown()
    }

    private fun onBluetoothAction(data: Any?) {
        if (data !is Boolean) return
        Logger2.log("bluetoothActionObserver: " + data)
        // Either switch direction clears `connecting`. The countdown is not cancelled here, so its
        // onFinish still posts false later.
        this.setConnecting(false)
        if (data) {
            bluetoothState.value = true
        } else if (!data) {
            bluetoothState.value = false
        }
    }

    private fun onDeviceConnectState(data: Any?) {
        // Empty strings are dropped; non-empty strings other than the two bind results are only
        // logged.
        if (data !is String) return
        if (TextUtils.isEmpty(data)) return
        Logger2.log("deviceConnectStateObserver: " + data)
        launchUi {
            if (data == "bindSuccess") {
                bindResult.value = true
            } else if (data == "bindFailure") {
                bindResult.value = false
            }
        }
    }

    /**
     * 判断是否连接 GO2
     */
    fun isGo2DeviceConnected(): Boolean {
        // Without bonded info the result is false; otherwise Go2BleManager is asked about the
        // bonded remote's address.
        val info = DeviceInfo.getBondedInfo() ?: return false
        return Go2BleManager.getInstance().isDeviceConnected(info.remote.address)
    }

    /**
     * While true, repeated connect requests and incoming search results are dropped. It is written
     * only through setConnecting.
     */
    private var connecting: Boolean = false // 是否正在连接中
    /**
     * Set by onConnectSpeakers and cleared only by onDisconnectSpeakers, so it keeps its value
     * after an attempt ends. It is read only when rows are marked.
     */
    var connectingMac: String = ""
        private set

    // Mark: - 开始连接
    fun onConnectSpeakers(name: String, mac: String) {
        launchUi {
            // The check runs inside the coroutine, so two taps queued before the first coroutine
            // runs still lead to only one connect.
            if (connecting) {
                Logger2.log("正在连接蓝牙设备，不要重复连接")
                return@launchUi
            }
            this@ConnectSpeakerYourGlassesViewModel.connectingMac = mac
            setConnecting(true)
            this@ConnectSpeakerYourGlassesViewModel.handleLoadingSearchDeviceList()
            // 开启倒计时的连接
            this@ConnectSpeakerYourGlassesViewModel.startConnectCountdownTimer()

            val data = ConnectSpeakerBean(name, mac)
            // The command is sent last, after `connecting` is true and the countdown is running,
            // so a state reply to it is handled as part of this attempt.
            BleDataManager.getInstance().sendConnectSpeaker(data)
        }
    }

    // Mark: - 断开连接其他的扬声器
    fun onDisconnectSpeakers(name: String, mac: String) {
        // Only the mac is cleared; `connecting` and the countdown are left as they are.
        this.connectingMac = ""
        val data = DisConnectSpeakerBean(name, mac)
        BleDataManager.getInstance().sendDisconnectSpeaker(data)
    }

    // Mark: - 删除配对的设备
    fun onRemoveSpeakers(name: String, mac: String) {
        // Only the command is sent; the search list is not changed here.
        val data = RemoveSpeakerBean(name, mac)
        BleDataManager.getInstance().sendRemoveSpeaker(data)
    }

    // Mark: - 重置搜索到的列表
    fun onResetSearchDeviceList() {
        launchUi {
            handleResetSearchDeviceList()
        }
    }

    // Mark: - 开始搜索 speaker
    fun startFindSpeakers() {
        // The flag is true to start a search; stopFindSpeakers sends the same bean with false.
        val data = FindSpeakerBean(true)
        BleDataManager.getInstance().sendFindSpeaker(data)
    }

    // Mark: - 停止搜索 speaker
    fun stopFindSpeakers() {
        val data = FindSpeakerBean(false)
        BleDataManager.getInstance().sendFindSpeaker(data)
    }


    /**
     * Five message keys, each tied to one observer; unregisterObservers must use the same keys and
     * instances.
     */
    fun registerObservers() {
        EventBus.getInstance().register(
            "key_msg_go2_glasses_speaker_state_upload",
            speakerStateUploadObserver
        )
        EventBus.getInstance().register(
            "key_msg_go2_glasses_speaker_search_state_upload",
            searchStateObserver
        )
        EventBus.getInstance().register(
            "key_msg_go2_glasses_speaker_search_info_upload",
            searchInfoObserver
        )
        EventBus.getInstance().register(
            "bluetoothActionMsg",
            bluetoothActionObserver
        )
        EventBus.getInstance().register(
            "bind_status",
            deviceConnectStateObserver
        )
    }


    fun setSearchSpeaker(searchSpeaker: SearchSpeakerEntity?) {
        // Passing null empties the list synchronously on the caller's thread. A non-null entry is
        // merged later on the main thread, which reads and writes the list, so no merge loses
        // another's entry.
        this.selectedSpeaker = searchSpeaker
        if (searchSpeaker == null) {
            this.searchDeviceList.value = emptyList()
        } else {
            this.launchUi {
                // 创建一个新的列表，以便添加新的设备
                val newList: MutableList<SearchSpeakerEntity> = ArrayList<SearchSpeakerEntity>(
                    searchDeviceList.value ?: mutableListOf()
                )

                // 检查新设备是否已经存在于列表中
                val exists = newList.any { it.mac == searchSpeaker.mac }
                // The first entry for a mac wins. For example, a second result for a mac that is
                // already listed, with a new name or state, is dropped and the old row stays.
                if (!exists) {
                    // 如果设备不存在，则添加新的设备
                    newList.add(searchSpeaker)
                }
                // 更新 LiveData 以通知观察者
                withContext(dispatchers.main) {
                    // The list is published on the main dispatcher, where the rows were also read.
                    this@ConnectSpeakerYourGlassesViewModel.searchDeviceList.value = newList
                }
            }
        }
    }

    fun startConnectCountdownTimer() {
        // True is posted before the timer starts, so the screen can show the countdown as it
        // begins. The timer is started with the value 30, and its ticks are ignored.
        this@ConnectSpeakerYourGlassesViewModel.connectCountdownState.value = true
        // Finishing the countdown also ends `connecting`, so the user can search and connect again.
        this@ConnectSpeakerYourGlassesViewModel.mConnectCountdownTimer.startCountdown(
            30,
            onTick = {
                // 倒计时变化时无需处理
            },
            onFinish = {
                // 倒计时结束
                launchUi {
                    // Runs in launchUi because the timer callback may not arrive on the thread
                    // that owns the LiveData.
                    this@ConnectSpeakerYourGlassesViewModel.setConnecting(false)
                    this@ConnectSpeakerYourGlassesViewModel.connectCountdownState.value = false
                }
            }
        )
    }

    fun unregisterObservers() {
        EventBus.getInstance().unregister(
            "key_msg_go2_glasses_speaker_state_upload",
            this@ConnectSpeakerYourGlassesViewModel.speakerStateUploadObserver
        )
        EventBus.getInstance().unregister(
            "key_msg_go2_glasses_speaker_search_state_upload",
            this@ConnectSpeakerYourGlassesViewModel.searchStateObserver
        )
        EventBus.getInstance().unregister(
            "key_msg_go2_glasses_speaker_search_info_upload",
            this@ConnectSpeakerYourGlassesViewModel.searchInfoObserver
        )
        EventBus.getInstance().unregister(
            "bluetoothActionMsg",
            this@ConnectSpeakerYourGlassesViewModel.bluetoothActionObserver
        )
        EventBus.getInstance().unregister(
            "bind_status",
            this@ConnectSpeakerYourGlassesViewModel.deviceConnectStateObserver
        )
    }


    override fun onCleared() {
        super.onCleared()
        // Pairs with registerObservers in onCreate, so handlers stop touching this view model once
        // it is cleared.
        unregisterObservers()
    }

    override fun onCreate() {
        super.onCreate()
        registerObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the search is stopped here; the observers stay registered until onCleared.
        stopFindSpeakers()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    // 获取 Go2 的绑定信息
    fun getGo2BondedInfo(): BondedInfo? {
        val bondedInfo = DeviceInfo.getBondedInfo()
        return if (bondedInfo != null) {
            // Returns the bonded info only when the remote name equals the fixed name literal. A
            // null remote or any other name yields null, and the returns inside the when leave the
            // method directly.
            val remote = bondedInfo.getRemote()
            // 判断当前设备是否为 Go2 的设备
            when (remote?.name) {
                "Passion Vision 1.0" -> {
                    Logger2.log("当前使用的是 Go2 的设备")
                    return bondedInfo
                }
                else -> {
                    Logger2.log("当前没有使用 Go2 的设备")
                    return null
                }
            }
        } else {
            null
        }
    }
}
