/*
 * Screen for finding a speaker for the glasses, connecting or disconnecting it, and removing its
 * stored pairing. Three integer fields drive the views: mode, searchState and connectState.
 * refreshState sets them from the stored glasses speaker info. The view model's LiveData values
 * then arrive in the handle* methods, which call updateSearchView for the scan list and
 * updateDeviceView for the bound-speaker panel. initData starts a scan only when the searchState
 * left by refreshState is 1, so a scan starts on launch only if initView runs before it.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.connectspeakeryourglasses

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.adapter.SearchSpeakerAdapter
import com.lorlania.inmolife.module_go2device.bean.SearchSpeakerEntity
import com.lorlania.inmolife.module_go2device.databinding.ActivityConnectSpeakerYourGlassesBinding
import com.lorlania.inmolife.module_go2device.dialogs.LoadingOverlayDialog
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.dismissDialog
import com.lorlania.inmolife.module_go2device.utils.setViewGone as gone
import com.lorlania.inmolife.module_go2device.utils.isBluetoothEnabled
import com.lorlania.inmolife.module_go2device.utils.showDialog
import com.lorlania.inmolife.module_go2device.utils.setViewLoadingState as updateLoadingIcon
import com.lorlania.inmolife.module_go2device.utils.setViewVisible as visible
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import res.ColorRes
import res.StringRes

class ConnectSpeakerYourGlassesActivity :
    BaseActivity<ActivityConnectSpeakerYourGlassesBinding>(ActivityConnectSpeakerYourGlassesBinding::inflate) {


    /**
     * Starts at 1 when refreshState finds a stored speaker MAC. handleDeviceStatus switches it
     * from 0 to 1 when a status of 1 arrives, and every handler branches on it.
     */
    private var mode: Int = 0 //--- 0. 没有连接过音箱  1. 连接过 ，有记录
    /**
     * Written only by updateSearchView and refreshState, and read by initData to decide whether to
     * start a scan.
     */
    private var searchState = 0 //-- 0. 不展示 1. 正在扫描 2. 扫描结束
    /**
     * Written by updateDeviceView each time it runs, so it always holds the last panel state
     * applied.
     */
    private var connectState = 0 //-- 0. 不展示  1. 未连接  2. 已连接  3. 连接中  4. 眼镜未连接
    private val viewModel by lazy { ConnectSpeakerYourGlassesViewModel() }
    /**
     * Tapping add on a list item moves the search section to its finished state and asks the view
     * model to connect. Remove asks it to disconnect that speaker.
     */
    private val speakerAdapter by lazy {
        SearchSpeakerAdapter().apply {
            setOnSpeakerActionListener(object : SearchSpeakerAdapter.OnSpeakerActionListener {
                override fun onAddSpeaker(speaker: SearchSpeakerEntity) {
                    updateSearchView(2)
                    viewModel.onConnectSpeakers(speaker.name, speaker.mac)
                }

                override fun onRemoveSpeaker(speaker: SearchSpeakerEntity) {
                    viewModel.onDisconnectSpeakers(speaker.name, speaker.mac)
                }

            })
        }
    }

    /**
     * Shown by handleUnbind and dismissed only when a removal status reaches handleDeviceStatus
     * while mode is 1.
     */
    private val loadingDialog by lazy { LoadingOverlayDialog(this, 0.2f, 0.1f) }

    /**
     * Refreshed from the stored glasses speaker info on every updateDeviceView call, then sent by
     * handleUnbind. refreshState runs that call in initView, so the fields are filled before any
     * click can arrive.
     */
    private var speakerName = ""
    private var speakerMac = ""

    /**
     * Each click flow is throttled with a 1000 ms window and collected in lifecycleScope, so
     * collection ends with the activity.
     */
    override fun initView() {
        bindViewModel(viewModel)

        val binding = binding

        binding.ivBack.clickFlow().throttleFirst(1000L).onEach {
            finishActivity()
        }.launchIn(lifecycleScope)


        // Results come back through searchingData and searchDeviceListData, which initEvent
        // observes.
        binding.ivStartDiscovery.clickFlow().throttleFirst(1000L).onEach {
            viewModel.startFindSpeakers()
        }.launchIn(lifecycleScope)


        binding.tvConnect.clickFlow().throttleFirst(1000L).onEach {
            connectSelectedSpeaker()
        }.launchIn(lifecycleScope)


        binding.tvUnbind.clickFlow().throttleFirst(1000L).onEach {
            handleUnbind()
        }.launchIn(lifecycleScope)

        binding.rvSpeaker.apply {
            // A zero add duration makes items from each submitList appear at once, with no
            // fade-in.
            itemAnimator?.addDuration = 0
            adapter = speakerAdapter
        }

        // Runs last so the binding and adapter are ready before the first view state is applied.
        refreshState()
    }

    private fun finishActivity() {
        finish()
    }


    /**
     * Three guards return early: Bluetooth is off, there is no bonded glasses info, or the stored
     * speaker MAC is empty. Past them, the panel shows the connecting state and the call toggles
     * on the stored connectionStatus.
     */
    private fun connectSelectedSpeaker() {


        if (!isBluetoothEnabled()) {
            ToastUtils.showShort(getString(StringRes.bluetoothNotEnabled))
            return
        }


        // Only the null check matters here. The returned info is not used further.
        viewModel.getGo2BondedInfo() ?: run {
            Logger2.error("处理曾经连接过设备的逻辑异常")
            return
        }

        val speakerInfo = DeviceInfo.glassesSpeakerInfo()

        if (speakerInfo.mac.isEmpty()) {
            Logger2.error("音箱的 mac 地址为空异常")
            return
        }

        // The spinner shows before the request so it stays visible until speakerStateData reports
        // a new status.
        updateDeviceView(3)

        // 0: 未连接则发起连接，1: 已连接则断开
        when (speakerInfo.connectionStatus) {
            // A connectionStatus other than 0 or 1 sends no request.
            0 -> {
                viewModel.onConnectSpeakers(speakerInfo.name, speakerInfo.mac)

            }

            1 -> {
                viewModel.onDisconnectSpeakers(speakerInfo.name, speakerInfo.mac)
            }
        }
    }


    /**
     * Needs a connected glasses device from Go2BleManager. Removal uses the name and MAC cached by
     * the last updateDeviceView call.
     */
    private fun handleUnbind() {
        if (Go2BleManager.getInstance().connectedDevice == null) {
            ToastUtils.showShort(getString(StringRes.glassesNotConnected))
            return
        }
        Logger2.debug("执行 handleUnbindLogic")
        loadingDialog.showDialog()
        viewModel.onRemoveSpeakers(speakerName, speakerMac)
    }


    /**
     * Each observer except connectingStateData returns early on a null value, so a null never
     * reaches the handlers. The connectingStateData observer does nothing.
     */
    override fun initEvent() {

        viewModel.run {

            speakerStateData.observe(this@ConnectSpeakerYourGlassesActivity) {
                handleDeviceStatus(it ?: return@observe)

            }
            searchDeviceListData.observe(this@ConnectSpeakerYourGlassesActivity) {
                Logger2.debug("searchDeviceList size:" + it?.size)
                speakerAdapter.submitList(it)
            }

            searchingData.observe(this@ConnectSpeakerYourGlassesActivity) {
                handleSearchState(it ?: return@observe)
            }

            connectingStateData.observe(this@ConnectSpeakerYourGlassesActivity) {


            }

            bindResultData.observe(this@ConnectSpeakerYourGlassesActivity) {
                handleConnectState(it ?: return@observe)
            }

            connectCountdownStateData.observe(this@ConnectSpeakerYourGlassesActivity) {
                handleFinishState(it ?: return@observe)
            }
        }

    }


    /**
     * false means the connect countdown failed. Mode 0 returns to the finished scan list, mode 1
     * shows the bound speaker as disconnected, and both show a toast. true changes nothing.
     */
    private fun handleFinishState(it: Boolean) {

        if (!it) {
            if (mode == 0) {
                updateSearchView(2)
                updateDeviceView(0)
            } else {
                updateSearchView(0)
                updateDeviceView(1)
            }

            ToastUtils.showShort(StringRes.connectFailed)
            return
        }


    }

    /**
     * A successful bind closes the screen in both modes. false is ignored.
     */
    private fun handleConnectState(it: Boolean) {
        if (it) {
            when (mode) {
                0 -> {
                    finishActivity()
                }

                1 -> {
                    finishActivity()
                }
            }
        }


    }

    /**
     * In mode 1 the search section stays hidden, and a running scan shows as the connecting panel.
     * When the scan ends, a stored connectionStatus of 1 maps to panel state 2 (connected); any
     * other value maps to 1 (disconnected).
     */
    private fun handleSearchState(searching: Boolean) {
        if (searching) {
            if (mode == 0) {
                updateSearchView(1)
                updateDeviceView(0)
            } else {
                updateSearchView(0)
                updateDeviceView(3)
            }
        } else {
            if (mode == 0) {
                updateSearchView(2)
                updateDeviceView(0)
            } else {
                updateSearchView(0)
                val status =
                    if (viewModel.getGlassesSpeakerInfo().connectionStatus == 1) 2 else 1
                connectState = status
                updateDeviceView(status)
            }
        }
    }

    /**
     * Starts a scan only for a first-time pairing, because refreshState sets searchState to 1 only
     * when no MAC is stored.
     */
    override fun initData() {
        if (searchState == 1) {
            viewModel.startFindSpeakers()
        }
    }

    /**
     * Speaker status codes differ from panel states: status 0/1/2 map to panel 1/2/3 in mode 1.
     * Example: in mode 0 the user adds a speaker and status 1 arrives. mode becomes 1, the scan
     * list hides and the panel shows connected, so later statuses take the mode 1 branch.
     */
    private fun handleDeviceStatus(status: Int) {


        if (mode == 0) {
            when (status) {
                0 -> {
                    updateSearchView(2)
                    updateDeviceView(0)
                }

                1 -> {
                    mode = 1

                    updateSearchView(0)

                    updateDeviceView(2)
                }

                2 -> {
                    updateSearchView(2)
                    updateDeviceView(0)
                }

                else -> {
                    // Any unexpected status in mode 0 clears the found-speaker list before the
                    // finished scan view is shown.
                    viewModel.onResetSearchDeviceList()
                    updateSearchView(2)
                    updateDeviceView(0)
                }
            }

        } else {

            // While a speaker is bound, the scan section never shows.
            updateSearchView(0)
            //--- 音箱状态 0. 未连接  1. 已连接  2. 连接中  其他. 已移除
            when (status) {
                0 -> {

                    updateDeviceView(1)
                }

                1 -> {
                    updateDeviceView(2)
                }

                2 -> {
                    updateDeviceView(3)
                }

                else -> {// 移除
                    // In mode 1, any status outside 0–2 closes the loading overlay opened by
                    // handleUnbind and closes the screen.
                    Logger2.debug("执行 移除")
                    loadingDialog.dismissDialog(null)
                    finishActivity()
                }
            }
        }
    }


    /**
     * Example: a stored MAC, glasses connected and connectionStatus 2 give mode 1, searchState 0
     * and connectState 3. An empty MAC gives mode 0, searchState 1 (scan spinner) and connectState
     * 0. A stored MAC with the glasses disconnected gives connectState 4.
     */
    private fun refreshState() {
        // 优先判断是否有过绑定的记录
        val info = viewModel.getGlassesSpeakerInfo()
        val isBonded = info.mac.isNotEmpty()

        mode = if (isBonded) 1 else 0

        searchState = if (isBonded) 0 else 1

        connectState = if (isBonded) {
            if (viewModel.isGo2DeviceConnected()) {
                when (info.connectionStatus) {
                    1 -> 2
                    2 -> 3
                    else -> 1
                }
            } else {
                4
            }
        } else {
            0
        }

        updateSearchView(searchState)
        updateDeviceView(connectState)
    }

    override fun onResume() {
        super.onResume()

    }


    // 按连接状态更新已绑定音箱区域
    private fun updateDeviceView(state: Int): ActivityConnectSpeakerYourGlassesBinding {
        // Records the state, re-reads the stored speaker info and toggles the panel views. An
        // unmatched state value is still recorded but changes no view.
        val binding = binding
        this.connectState = state
        val info = viewModel.getGlassesSpeakerInfo()
        speakerName = info.name
        speakerMac = info.mac

        when (state) {
            0 -> {
                binding.tvConnectSuccess.gone()
                binding.rlDeviceAdd.gone()
                binding.ivDeviceAddLoading.updateLoadingIcon(this, false)
                binding.tvConnect.gone()
                binding.groupConnectedDevice.gone()
                binding.tvUnbind.gone()
            }

            1 -> {
                binding.tvConnectSuccess.visible()
                binding.rlDeviceAdd.gone()
                binding.ivDeviceAddLoading.updateLoadingIcon(this, false)
                binding.tvConnect.visible()
                binding.groupConnectedDevice.visible()
                binding.tvUnbind.visible()
                // States 1 and 2 differ only in this status text and colour and in the button
                // label, connect versus disconnect.
                binding.tvConnectSuccess.text = getString(StringRes.speakerDisconnected)
                binding.tvConnectSuccess.setTextColor(
                    ContextCompat.getColor(
                        this,
                        ColorRes.statusDisconnected
                    )
                )
                binding.tvConnect.text = getString(StringRes.connect)

                binding.tvDeviceName.text = info.name
                binding.tvDeviceMac.text = info.mac
            }

            2 -> {
                binding.tvConnectSuccess.visible()
                binding.rlDeviceAdd.gone()
                binding.ivDeviceAddLoading.updateLoadingIcon(this, false)
                binding.tvConnect.visible()
                binding.groupConnectedDevice.visible()
                binding.tvUnbind.visible()
                binding.tvConnectSuccess.text = getString(StringRes.speakerConnected)
                binding.tvConnectSuccess.setTextColor(
                    ContextCompat.getColor(
                        this,
                        ColorRes.statusConnected
                    )
                )

                binding.tvConnect.text = getString(StringRes.disconnect)

                binding.tvDeviceName.text = info.name
                binding.tvDeviceMac.text = info.mac
            }

            // The status text and colour are left as they were, and unbind is hidden while
            // connecting.
            3 -> {
                binding.tvConnectSuccess.visible()
                binding.rlDeviceAdd.visible()
                binding.ivDeviceAddLoading.updateLoadingIcon(this, true)
                binding.tvConnect.visible()
                binding.groupConnectedDevice.visible()
                binding.tvUnbind.gone()
                binding.tvDeviceName.text = info.name
                binding.tvDeviceMac.text = info.mac
            }

            4 -> { //-- 4. 眼镜未连接
                binding.tvConnectSuccess.gone()
                binding.rlDeviceAdd.gone()
                binding.ivDeviceAddLoading.updateLoadingIcon(this, false)
                binding.tvConnect.gone()
                // Only the device name and MAC show. The connect button is hidden until the
                // glasses connect.
                binding.groupConnectedDevice.visible()
                binding.tvUnbind.gone()
                binding.tvDeviceName.text = info.name
                binding.tvDeviceMac.text = info.mac
            }
        }
        return binding
    }

    //--- 0 相关的不展示，1 正在扫描，2.扫描结束
    private fun updateSearchView(state: Int): ActivityConnectSpeakerYourGlassesBinding {

        // State 0 hides the whole section. State 1 shows the spinner and hides the discovery
        // button. State 2 stops the spinner and shows the button so the user can scan again.
        val binding = binding

        this.searchState = state

        when (state) {

            0 -> {

                binding.tvSearchSpeaker.gone()
                binding.ivLoading.gone()
                binding.ivLoading.updateLoadingIcon(this, false)
                binding.ivStartDiscovery.gone()
                binding.rvSpeaker.gone()
                binding.groupLinkTips.gone()
            }

            1 -> {
                binding.tvSearchSpeaker.visible()
                binding.ivLoading.visible()
                binding.ivLoading.updateLoadingIcon(this, true)
                binding.ivStartDiscovery.gone()
                binding.rvSpeaker.visible()
                binding.groupLinkTips.gone()
            }

            2 -> {
                binding.tvSearchSpeaker.visible()
                binding.ivLoading.gone()
                binding.ivLoading.updateLoadingIcon(this, false)
                binding.ivStartDiscovery.visible()
                binding.rvSpeaker.visible()

                // The tips depend on the adapter's list at the moment state 2 is applied. A list
                // submitted afterwards does not re-run this check.
                if (speakerAdapter.currentList.isEmpty()) {
                    binding.groupLinkTips.visible()
                } else {
                    binding.groupLinkTips.gone()
                }


            }
        }
        return binding
    }
}
