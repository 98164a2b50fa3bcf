/*
 * Sets up the glasses' Wi-Fi over Bluetooth. It sends scan, connect and remove commands through
 * BleDataManager, and turns the glasses' replies into LiveData for the view; those replies come
 * through EventBus between onResume and onStop. Scan items arrive one by one and are appended to
 * scanResults. They are then cut to the strongest entry per SSID, stripped of the network being
 * configured or already connected, and split into saved and available lists. A 40-count timer
 * bounds each connect attempt and an 8-count timer bounds each scan. wifiInfoModel and targetSsid
 * hold the current network and steer that filtering.
 */
package com.lorlania.inmolife.module_go2device.activitys.distributionnetwork

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.liveData
import eventbus.EventBus
import logging.Logger2
import com.caldano.inmogo2protocolmodule.bean.glas.NetMessage
import com.caldano.inmogo2protocolmodule.bean.glas.NetRemoveConfigMessage
import com.caldano.inmogo2protocolmodule.bean.pho.GlasInfoMessage
import com.caldano.inmogo2protocolmodule.bean.pho.NetScanItemMessage
import com.caldano.inmogo2protocolmodule.bean.pho.NetStateMessage
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_go2device.bean.WiFiInfoModel
import com.lorlania.inmolife.module_go2device.utils.CountdownTimer
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesAuthenticationHelper
import com.lorlania.inmolife.module_go2device.utils.helper.WifiHelper
import com.lorlania.inmolife.module_go2device.utils.helper.WifiHelper.WifiScanResult
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.withContext

class DistributionNetworkViewModel : BaseViewModel() {
    companion object {
    }
    // 存储当前设备的 WiFi 信息
    var wifiInfoModel: WiFiInfoModel? = null
    // 眼镜已配置的 Wi-Fi SSID，用于在列表中过滤
    var targetSsid: String = ""
    /**
     * Each timer is created once and reused, so every startCountdown or cancelCountdown call acts
     * on this same instance.
     */
    private val distributionNetworkTimer by lazy { CountdownTimer() }
    private val wifiScanTimer by lazy { CountdownTimer() }
    private val wifiInfoListSource = MutableLiveData<List<WiFiInfoModel>>()
    // Wi-Fi 列表数据流（防抖处理）
    @OptIn(FlowPreview::class)
    private val wifiInfoModelLiveData = liveData {
        wifiInfoListSource.asFlow()
            .debounce(200) // 200ms 防抖
            .collect { emit(it) }
    }

    // 可用Wi-Fi列表（未保存配置的网络）
    private val _availableWifiList = MutableLiveData<List<WiFiInfoModel>>()
    val availableWifiList: LiveData<List<WiFiInfoModel>> = _availableWifiList

    // 保存的Wi-Fi列表（已记住配置的网络）
    private val _savedWifiList = MutableLiveData<List<WiFiInfoModel>>()
    val savedWifiList: LiveData<List<WiFiInfoModel>> = _savedWifiList

    // 设置配网加载状态
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    // 配网超时事件
    private val _distributionTimeout = SingleLiveEvent<Boolean>()
    val distributionTimeout: LiveData<Boolean> = _distributionTimeout
    // Wi-Fi 扫描中状态事件
    private val _wifiScanning = SingleLiveEvent<Boolean>()
    val wifiScanning: LiveData<Boolean> = _wifiScanning
    // 配网结果事件
    private val _networkResult = SingleLiveEvent<Pair<Boolean, Int>>()
    val networkResult: LiveData<Pair<Boolean, Int>> = _networkResult
    // 网络连接状态
    private val _connectStatus = SingleLiveEvent<Int>()
    val connectStatus: LiveData<Int> = _connectStatus
    // 网络连接错误
    private val _connectError = SingleLiveEvent<Int>()
    val connectError: LiveData<Int> = _connectError
    // 原始 Wi-Fi 扫描列表
    private var scanResults: List<WifiScanResult> = emptyList()
    private var wifiInfoModels: List<WiFiInfoModel> = emptyList()
    // 网络配网状态观察
    private val networkStatusObserver = Observer<Any?> {
        onNetworkStatusChanged(it)
    }
    private val glassesInfoObserver = Observer<Any?>() {
        onGlassesInfoChanged(it)
    }
    private val netScanListObserver = Observer<Any>() {
        onNetScanListChanged(it)
    }
    // 获取蓝牙连接状态
    fun isBondedGlassesConnected(): Boolean {
        // Returns false when no bonded device is stored, without asking the BLE manager.
        val info = DeviceInfo.getBondedInfo() ?: return false
        return Go2BleManager.getInstance().isDeviceConnected(info.remote.address)
    }
    // 设置眼镜连接的 WiFi 网络
    fun setGlassesNetwork(wiFiInfoModel: WiFiInfoModel?, password: String) {
        // With no connected device, only connectError gets 0; wifiInfoModel, the timer and loading
        // state stay untouched.
        if (Go2BleManager.getInstance().getConnectedDevice() == null) {
            _connectError.value = 0
            return
        }
        this.wifiInfoModel = wiFiInfoModel
        // Clearing targetSsid means the list now hides only the network just chosen, through
        // wifiInfoModel, and no longer the earlier one.
        targetSsid = ""
        // 开启配网中状态
        setConfigNetWorkLoading(true)
        // 开始配网超时计时器
        startDistributionNetworkCountdownTimer()
        // 发送蓝牙命令连接 WiFi
        BleDataManager.getInstance().sendGlassesNetwork(
            NetMessage(this.wifiInfoModel!!.wiFiInfo.ssid, password,  this.wifiInfoModel!!.isBand5G, this.wifiInfoModel!!.wiFiInfo.capabilities)
        ){

        }
        // 更新主 Wi-Fi 状态
        if (this.wifiInfoModel != null) {
            // Status 1 is posted while a connect is in flight; onNetworkStatusChanged later moves
            // it to 2 or 0.
            _connectStatus.value = 1
        }
        launchUi {
            // Drops the chosen SSID from the saved list at once, before the glasses reply.
            setNetworkConfigurationSuccessfulList()
        }
    }
    // 移除眼镜的 Wi-Fi 配置
    fun removeWifiConfig(ssid: String) {
        // 清空主 Wi-Fi 信息
        wifiInfoModel = null
        // targetSsid is cleared only when the removed SSID is that one; removing any other leaves
        // it.
        if (ssid == targetSsid) {
            targetSsid = ""
        }
        // 发送移除 Wi-Fi 配置的蓝牙命令
        BleDataManager.getInstance().sendGlassesNetworkRemoveConfig(
            NetRemoveConfigMessage(ssid)
        )

        // 清除网络状态
        clearNetworkState()
    }
    // 更新 Wi-Fi 列表并分区
    fun updateWifiInfoList(value: List<WifiScanResult>) {
        // 保存原始数据
        scanResults = value
        
        // 在协程中处理数据，避免阻塞主线程
        launchUi {
            // Filtering runs on the IO dispatcher and reads wifiInfoModel and targetSsid when it
            // runs, not when the call was made.
            val (savedList, availableList) = withContext(dispatchers.io()) {
                // 过滤并创建WiFi模型列表
                val filteredScanResults = filterStrongestPerSsid(value)
                    .filter { item ->
                        item.ssid.isNotEmpty() &&
                        item.ssid != wifiInfoModel?.wiFiInfo?.ssid &&
                        item.ssid != targetSsid
                    }
                
                // isBand5G follows the band derived from the scan frequency.
                val tempModels = filteredScanResults.map { item ->
                    WiFiInfoModel(item)
                }
                // Written from the IO context; no shown code reads it back.
                wifiInfoModels = tempModels
                
                // 快速分区
                val savedList = mutableListOf<WiFiInfoModel>()
                val availableList = mutableListOf<WiFiInfoModel>()
                
                // Example: input A(-70, saved), A(-50, saved), B(-60, unsaved), with wifiInfoModel
                // SSID B. Deduplication keeps A(-50), the filter drops B, giving saved [A] and
                // available [].
                tempModels.forEach { model ->
                    if (model.wiFiInfo.saved) {
                        savedList.add(model)
                    } else {
                        availableList.add(model)
                    }
                }
                
                Pair(savedList, availableList)
            }
            
            // A newer list handed in while this one was filtered wins: only that one is shown.
            if (value !== scanResults) return@launchUi
            // 批量更新LiveData
            _savedWifiList.value = savedList
            // Both lists are set on the main dispatcher, right after each other, after the
            // identity check above.
            _availableWifiList.value = availableList
        }
    }
    // 更新已配置的 Wi-Fi 列表
    suspend fun setNetworkConfigurationSuccessfulList() {
        // Without a network being configured there is nothing to drop, so the saved list stays as
        // it is.
        if (wifiInfoModel == null) {
            Logger2.r("wiFiInfoModel 为空")
            return
        }
        
        // Reads the last posted saved list. A list still being filtered by updateWifiInfoList is
        // not seen here.
        val currentList = _savedWifiList.value ?: emptyList()
        if (currentList.isEmpty()) {
            Logger2.r("wifiInfoModelList 为空")
            return
        }
        
        val configuredSsid = wifiInfoModel?.wiFiInfo?.ssid ?: return
        // Only the first entry with the configured SSID is removed. With saved [A, B] and SSID A,
        // the result is [B]; with SSID C, the list is returned unchanged.
        val result = withContext(dispatchers.io()) {
            // 查找匹配项索引
            val index = currentList.indexOfFirst { item ->
                item.wiFiInfo.ssid == configuredSsid
            }
            
            Logger2.p("index:$index")
            
            if (index != -1) {
                // 创建新列表并移除匹配项
                val newList = currentList.toMutableList()
                newList.removeAt(index)
                // The remaining entries are copied as they are.
                newList.map {
                    // copy() gives new model objects with the same field values.
                    it.copy()
                }
            } else {
                currentList
            }
        }
        
        _savedWifiList.value = result
    }
    // 开始配网超时计时器
    fun startDistributionNetworkCountdownTimer() {
        // When the countdown finishes, a pending network with a non-empty SSID has its config
        // removed, which also starts a rescan. With no pending network, only a rescan starts. A
        // pending model whose SSID is empty triggers neither. The timeout event fires in every
        // case.
        getDistributionNetworkCountdownTimer().startCountdown(40, {
        }, onFinish = {
            launchUi {
                if (this@DistributionNetworkViewModel.wifiInfoModel != null) {
                    this@DistributionNetworkViewModel.wifiInfoModel?.wiFiInfo?.ssid?.let { ssid ->
                        if (ssid.isNotEmpty()) {
                            removeWifiConfig(ssid)
                        }
                    }
                } else {
                    clearNetworkState()
                }
                _distributionTimeout.value = true
            }
        })
    }
    // 清空 Wi-Fi 列表并重新扫描 Wi-Fi AP
    fun clearNetworkState() {
        // The scan timer and the scanning flag start first. Passing an empty list then resets
        // scanResults, so later scan items build a fresh list, and any older list still being
        // filtered is dropped by the identity check.
        startWiFiStartScanningCountdownTimer()
        updateWifiInfoList(emptyList())
        // 重新发送扫描 Wi-Fi 的蓝牙命令
        BleDataManager.getInstance().sendScanWifi(true)
    }
    // 开始 Wi-Fi 扫面计时器
    fun startWiFiStartScanningCountdownTimer() {
        _wifiScanning.value = true
        // When the 8-count ends, scanning stops and glasses info is requested again, which
        // refreshes the connection status.
        getWifiScanCountdownTimer().startCountdown(8, {
        }, onFinish = {
            launchUi {
                stopWifiScanning()
                sendGlassesCommand()
            }

        })
    }
    // 停止配网超时计时器
    fun stopDistributionNetworkCountdownTimer(){
        // Cancelling keeps the timeout handler from removing a config that the glasses already
        // reported as done.
        getDistributionNetworkCountdownTimer().cancelCountdown()
    }

    // 停止 Wi-Fi 扫面中状态
    fun stopWifiScanning() {
        // 停止 Wi-Fi 扫面
        BleDataManager.getInstance().sendScanWifi(false)
        // Also reached from the scan timer's own finish callback, where cancelling the finished
        // countdown comes after the stop command.
        stopWiFiStartScanningCountdownTimer()
        _wifiScanning.value = false
    }
    // 停止 Wi-Fi 计时器
    fun stopWiFiStartScanningCountdownTimer(){
        getWifiScanCountdownTimer().cancelCountdown()
    }
    // 注册眼镜消息监听
    override fun onResume() {
        super.onResume()
        // 获取当前配网的 Wi-Fi
        sendGlassesCommand()
        // 监听 Wi-Fi 配置状态变化
        EventBus.getInstance().register("key_msg_go2_glasses_configuring_network_status", networkStatusObserver)
        // 监听 眼镜属性
        EventBus.getInstance().register("key_msg_go2_glasses_info", glassesInfoObserver)
        // 监听 Wi-Fi 列表
        EventBus.getInstance().register("key_msg_go2_glasses_net_scan_list", netScanListObserver)
    }
    // 移除眼镜消息监听
    override fun onStop() {
        // Unregistering here pairs with onResume, so a stopped screen gets no glasses messages and
        // the same observer is never added twice.
        super.onStop()
        // 移除 Wi-Fi 配置状态变化
        EventBus.getInstance().unregister("key_msg_go2_glasses_configuring_network_status", networkStatusObserver)
        // 移除 眼镜属性
        EventBus.getInstance().unregister("key_msg_go2_glasses_info", glassesInfoObserver)
        // 移除 Wi-Fi 列表
        EventBus.getInstance().unregister("key_msg_go2_glasses_net_scan_list", netScanListObserver)
    }
    // 获取当前配网的 Wi-Fi
    fun sendGlassesCommand() {

        // 检查是否可以发送命令
        if (!GlassesAuthenticationHelper.getInstance().canSendCommand()) {
            // The command is skipped until authentication allows it and is not retried here; the
            // scan timer's finish calls this again.
            Logger2.p("还不能发送命令，等待鉴权成功")
            return
        }
        BleDataManager.getInstance().sendGetGlassesInfo()
    }
    // 设置是否正在进行配网
    fun setConfigNetWorkLoading(isLoading: Boolean) {
        // Wrapped in launchUi, so callers off the main thread can use it; the value lands
        // asynchronously.
        launchUi {
            _loading.value = (isLoading)
        }
    }

    // 处理 Wi-Fi 配置状态变化
    private fun onNetworkStatusChanged(it: Any?) {
        // Payloads that are not NetStateMessage.Body are ignored.
        val data: NetStateMessage.Body = it as? NetStateMessage.Body ?: return
        launchUi {
            Logger2.p("networkStatusObserver:$data  wiFiInfoModel:$wifiInfoModel")
            // When state is not 1, reason 1 ends the attempt as a failure and stops the timer.
            // Reason 6 only sets status 0 and leaves the timer running. Any other reason changes
            // nothing, so the timeout will finish the attempt.
            if (data.state != 1) {
                if (data.reason == 1) {
                    setConfigNetWorkLoading(false)
                    stopDistributionNetworkCountdownTimer()
                    _networkResult.value = Pair(false, data.reason)
                } else if (data.reason == 6) {
                    _connectStatus.value = 0
                }
            } else {
                // A success report with no network pending here is ignored, leaving loading and
                // the timer as they are.
                if (wifiInfoModel == null){
                    return@launchUi
                }
                setConfigNetWorkLoading(false)
                stopDistributionNetworkCountdownTimer()
                // The result is true only when the SSID the glasses report matches the one
                // requested.
                var status = wifiInfoModel?.wiFiInfo?.ssid == data.name
                _connectStatus.value = 2
                _networkResult.value = Pair(status, data.reason)
                setNetworkConfigurationSuccessfulList()
                // After a success the list is emptied and a new scan starts, so the list is
                // rebuilt with the new network filtered out.
                clearNetworkState()
            }
        }

    }

    // 设备连接状态数据
    private fun onGlassesInfoChanged(it: Any?) {
        // Any payload other than GlasInfoMessage.Body is dropped before logging.
        val glassesInfo2 = it as? GlasInfoMessage.Body ?: return
        Logger2.p("glassesInfoObserver:$glassesInfo2 wiFiInfoModel:$wifiInfoModel")
        launchUi {
            // The literal "<unknown ssid>" is handled like an empty last_wifi: the current network
            // is cleared and status becomes 0.
            if (glassesInfo2.last_wifi.isNotEmpty() && glassesInfo2.last_wifi != "<unknown ssid>") {
                val status: Boolean = glassesInfo2.wifi_stat == 1
                if (status) {
                    // This model carries only the SSID, with its saved flag set; capabilities,
                    // level and frequency are left blank or zero.
                    val scanResult = WifiScanResult(glassesInfo2.last_wifi, "", 0, 0, "", true)
                    // 补充主 wifi 信息
                    wifiInfoModel = WiFiInfoModel(scanResult)
                    // 存储当前配网成功的 Wi-Fi
                    targetSsid = glassesInfo2.last_wifi
                    // 过滤配网中 Wi-Fi 列表
                    setNetworkConfigurationSuccessfulList()
                }
                // A known last_wifi that is not connected (wifi_stat not 1) sets status 0 but
                // keeps any earlier wifiInfoModel and targetSsid.
                _connectStatus.value = if (status) 2 else  0
            }else{
                wifiInfoModel = null
                _connectStatus.value = 0
            }
        }

    }
    // 处理 Wi-Fi 列表数据
    private fun onNetScanListChanged(it: Any?){
        // Each message carries one network, so the list grows by one item per message.
        val model = it as? NetScanItemMessage.Body ?: return
        val scanResult = WifiScanResult(
            model.ssid,
            model.capabilities,
            model.level,
            model.frequency,
            WifiHelper.frequencyToBand(model.frequency),
            model.isSaved
        )
        // 追加到原始扫描列表
        val mutableList = scanResults.toMutableList()
        // The old scanResults object is left unchanged, so the identity check in
        // updateWifiInfoList can tell a newer list from an older one.
        mutableList.add(scanResult)

        updateWifiInfoList(mutableList)
    }
    // 读取配网超时计时器
    fun getDistributionNetworkCountdownTimer(): CountdownTimer {
        return distributionNetworkTimer
    }
    // 读取 Wi-Fi 扫面计数器
    fun getWifiScanCountdownTimer(): CountdownTimer {
        return wifiScanTimer
    }
    /**
     * 过滤掉重复 SSID，只保留信号最强的一条。
     */
    fun filterStrongestPerSsid(wifiInfoList: List<WifiScanResult>): List<WifiScanResult> {
        // Entries keep the order in which each SSID first appears. When levels tie, the earlier
        // entry is kept; for example, X(-60), Y(-40), X(-50) gives X(-50), Y(-40).
        val map = mutableMapOf<String, WifiScanResult>()
        wifiInfoList.forEach { wifi ->
            val ssid = wifi.ssid
            val level = wifi.level

            if (!map.containsKey(ssid)) {
                // 第一次遇到这个 SSID，直接放入
                map[ssid] = wifi
            } else {
                // 如果这个 SSID 已存在，比较信号强度
                val existing = map[ssid]!!
                if (level > existing.level) {
                    map[ssid] = wifi
                }
            }
        }
        return map.values.toList()

    }
}
