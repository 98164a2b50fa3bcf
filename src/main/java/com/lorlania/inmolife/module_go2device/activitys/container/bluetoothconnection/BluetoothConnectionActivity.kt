/*
 * Drives a screen that scans for, connects, disconnects and unbinds one BLE device, switching
 * between a scan layout and a bonded-device layout. The view model pushes search results, scan
 * state, loading, connect result codes, removals and Bluetooth action events through LiveData, and
 * the observers in initEvent redraw views from them. The shared field connectionStep decides how
 * many of those events, and the retry dialog, behave: refreshBondedInfoView sets it to bonded when
 * the view model reports bonded info and otherwise to idle, and startDiscovery always resets it to
 * idle. Because onResume calls refreshBondedInfoView, each return to the screen rebuilds the
 * layout and may start a new scan. jumpSource, injected through ARouter in initData, switches
 * between guide mode, which shows page 2's numbered title and moves on to ring details, and
 * standalone mode, which finishes after a successful connect.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.bluetoothconnection

import android.graphics.Paint
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import ble.BleManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.R
import com.lorlania.inmolife.module_go2device.activitys.guide.GuideViewModel
import com.lorlania.inmolife.module_go2device.adapter.SearchDeviceAdapter
import app.databinding.MainScreenBinding as ActivityBluetoothConnectionBinding
import com.lorlania.inmolife.module_go2device.dialogs.ConfirmDialog
import com.lorlania.inmolife.module_go2device.dialogs.ConfirmDialog2
import com.lorlania.inmolife.module_go2device.dialogs.MessageDialog
import com.lorlania.inmolife.module_go2device.dialogs.RetryDialog
import com.lorlania.inmolife.module_go2device.utils.isBluetoothEnabled
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import com.lorlania.inmolife.module_go2device.utils.showDialog
import com.lorlania.inmolife.module_go2device.utils.setViewLoadingState as updateLoadingIcon
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger2

/**
 * 蓝牙设备连接页面
 */
@Route(path = "/module_go2device/activitys/container/bluetoothconnection/BluetoothConnectionActivity")
class BluetoothConnectionActivity : BaseActivity<ActivityBluetoothConnectionBinding>(ActivityBluetoothConnectionBinding::inflate) {

    // 1: 从引导流程进入
    @Autowired
    @JvmField
    var jumpSource = 0

    /**
     * Both view models are scoped to this activity; guideViewModel only supplies the guide page
     * text through twoPageLiveData and receives the selected page index.
     */
    private val viewModel by viewModels<BluetoothConnectionViewModel>()
    private val guideViewModel by viewModels<GuideViewModel>()

    /**
     * Holds CONNECTION_STEP_IDLE or CONNECTION_STEP_BONDED and nothing else; it starts idle until
     * refreshBondedInfoView finds bonded info.
     */
    private var connectionStep = 0

    /**
     * Created on first use; its title, message and button text can be replaced by the guide data
     * observer before or after it is shown.
     */
    private val helpDialog by lazy { MessageDialog(this) }

    /**
     * Shown after a connect result of 2 or -1. Retry first requires Bluetooth to be on and only
     * shows a toast otherwise.
     */
    private val glassesFailedDialog by lazy {
        RetryDialog(this).apply {
            setListener(object : RetryDialog.Listener {
                override fun onRetry() {
                    if (!this@BluetoothConnectionActivity.isBluetoothEnabled()) {
                        ToastUtils.showShort(this@BluetoothConnectionActivity.getString(R.string.bluetooth_connection_connect_failed_7))
                        return
                    }
                    // Idle restarts the scan, while bonded reconnects to the address the view
                    // model kept in connectingMac; no other step value exists.
                    when (connectionStep) {
                        CONNECTION_STEP_IDLE -> viewModel.startSearch()
                        CONNECTION_STEP_BONDED -> viewModel.onConnect(viewModel.connectingMac)
                    }
                }
            })
        }
    }

    /**
     * Lists scanned devices; pressing add on a row connects to that row's MAC, and the outcome
     * arrives later through connectStateLiveData.
     */
    private val deviceAdapter by lazy {
        SearchDeviceAdapter().apply {
            setOnDeviceActionListener(object : SearchDeviceAdapter.OnDeviceActionListener {
                override fun onAddDevice(bleDevice: BleDevice) {
                    if (!this@BluetoothConnectionActivity.isBluetoothEnabled()) {
                        ToastUtils.showShort(this@BluetoothConnectionActivity.getString(R.string.bluetooth_connection_connect_failed_7))
                        return
                    }
                    viewModel.onConnect(bleDevice.mac)
                }

                override fun onRemoveDevice(bleDevice: BleDevice) {
                }
            })
        }
    }

    /**
     * The cancel button here does not close a flow; it opens removeDeviceDialog, filling its title
     * and button texts in the showDialog block.
     */
    private val deviceManageDialog by lazy {
        ConfirmDialog(this).apply {
            setListener(object : ConfirmDialog.Listener {
                override fun onConfirm() {

                }

                override fun onCancel() {
                    removeDeviceDialog.showDialog {
                        removeDeviceDialog.setTitle(getString(R.string.remove_device_title))
                        removeDeviceDialog.setCancelText(getString(R.string.bracelet_control_cancel))
                        removeDeviceDialog.setSureText(getString(R.string.g_d_d_5))
                    }
                }
            })
        }
    }

    /**
     * Confirming removal unbinds the address from getBondedGo2Info; when no bonded info exists it
     * only logs. The result comes back through removeDeviceStateLiveData, which triggers
     * refreshBondedInfoView.
     */
    private val removeDeviceDialog by lazy {
        ConfirmDialog2(this).apply {
            setListener(object : ConfirmDialog2.Listener {
                override fun onSure() {
                    val info = viewModel.getBondedGo2Info()
                    if (info == null) {
                        Logger2.log("Dialog 处理曾经连接过设备的逻辑异常")
                        return
                    }
                    viewModel.removeDevice(info.remote.address)
                }

                override fun cancel() {

                }
            })
        }
    }

    /**
     * Every button click is turned into a flow that keeps only the first click per 1000 ms and is
     * collected in lifecycleScope, so the handlers stop once that scope is cancelled with the
     * activity.
     */
    override fun initView() {
        bindViewModel(viewModel)
        bindViewModel(guideViewModel)
        onBinding<ActivityBluetoothConnectionBinding> {
            //返回
            ivBack.clickFlow()
                .throttleFirst(1000L)
                .onEach {
                    finishActivity()
                }
                .launchIn(lifecycleScope)
            //开始搜索
            ivStartDiscovery.clickFlow()
                .throttleFirst(1000L)
                .onEach {
                    startDiscovery()
                }
                .launchIn(lifecycleScope)
            //连接帮助
            tvConnectHelp.apply {
                // Assigning flags replaces every paint flag with underline alone, which drops
                // anti-aliasing; the next line turns it back on.
                paint.flags = Paint.UNDERLINE_TEXT_FLAG
                paint.isAntiAlias = true
            }.clickFlow()
                .throttleFirst(1000L)
                .onEach {
                    helpDialog.showDialog()
                }
                .launchIn(lifecycleScope)

            //列表初始化
            val itemAnimator = rvBtDevice.itemAnimator
            // A zero change duration makes rows updated through submitList redraw at once instead
            // of cross-fading.
            if (itemAnimator != null) {
                itemAnimator.changeDuration = 0
            }
            rvBtDevice.adapter = deviceAdapter
            //添加设备
            tvDeviceAdd.clickFlow()
                .throttleFirst(1000L)
                .onEach {
                    handleAddDevice()
                }
                .launchIn(lifecycleScope)
            //解绑
            tvUnbind.clickFlow()
                .throttleFirst(1000L)
                .onEach {
                    unbindDevice()
                }
                .launchIn(lifecycleScope)
            //下一步
            tvNext.clickFlow()
                .throttleFirst(1000L)
                .onEach {
                    navigateToRingDetails()
                }
                .launchIn(lifecycleScope)

            textSeven.text = "Passion Vision 1.0"
        }
    }

    /**
     * Acts as a toggle on the bonded device: when BleManager reports it connected, this
     * disconnects and returns to scanning, otherwise it reconnects to the same address. Bluetooth
     * must be on and bonded info must exist, or it stops early.
     */
    private fun handleAddDevice() {
        if (!isBluetoothEnabled()) {
            ToastUtils.showShort(getString(R.string.bluetooth_connection_connect_failed_7))
            return
        }

        val info = viewModel.getBondedGo2Info()
        if (info == null) {
            Logger2.log("处理曾经连接过设备的逻辑异常")
            return
        }

        val address = info.remote.address
        // The connection state is read from BleManager at click time rather than from any view
        // model field, so it reflects the link as it is now.
        val isDeviceConnected = BleManager.getInstance().isDeviceConnected(address)

        Logger2.log("处理蓝牙地址为 $address 的设备,当前连接状态是 $isDeviceConnected")

        onBinding<ActivityBluetoothConnectionBinding> {
            when (isDeviceConnected) {
                true -> {
                    //断连
                    ivDeviceAddLoading.updateLoadingIcon(this@BluetoothConnectionActivity, false)
                    rlDeviceAddLoading.setViewGone()
                    // The disconnect call takes the device object held by Go2BleManager, not the
                    // bonded address read above.
                    viewModel.onDisconnect(Go2BleManager.getInstance().connectedDevice!!)
                    // updateSearchingUi(true) hides the start button and
                    // updateConnectedLayout(false) then shows it again beside the spinner;
                    // startDiscovery also sets the step to idle, so later connect results take the
                    // idle branch.
                    updateSearchingUi(true)
                    updateConnectedLayout(false)
                    Logger2.log("startDiscovery C")
                    startDiscovery()
                }

                else -> {
                    //连接
                    viewModel.onConnect(address!!)
                    // The spinner stays until a connect result or a later refresh or unbind hides
                    // it.
                    ivDeviceAddLoading.updateLoadingIcon(this@BluetoothConnectionActivity, true)
                    rlDeviceAddLoading.setViewVisible()
                }
            }
        }
    }

    /**
     * Hides the add spinner at once and removes the bonded address; the removal observer then
     * calls refreshBondedInfoView, which returns to the scan layout if the view model no longer
     * reports bonded info.
     */
    private fun unbindDevice() {
        val info = viewModel.getBondedGo2Info()
        if (info == null) {
            Logger2.log("Dialog 处理曾经连接过设备的逻辑异常")
            return
        }
        onBinding<ActivityBluetoothConnectionBinding> {
            ivDeviceAddLoading.updateLoadingIcon(this@BluetoothConnectionActivity, false)
            rlDeviceAddLoading.setViewGone()
            viewModel.removeDevice(info.remote.address)
        }
    }

    override fun initData() {
        // Injection must come before jumpSource is read; until then the field keeps its default 0,
        // which means standalone mode.
        ARouter.getInstance().inject(this)
        Logger2.log("jumpSource:$jumpSource")
        // Only the value 1 selects guide mode here; any other value gets the standalone title, no
        // next button and the third subtitle string.
        if (jumpSource == 1) {
            onBinding<ActivityBluetoothConnectionBinding> {
                // The title is prefixed with this page's step, "2." followed by the title text,
                // as the guide data observer does.
                textTwelve.text = "${getPageIndex()}." + getString(R.string.bluetooth_connection_title_1)
                tvNext.setViewVisible()
                // Cleared in guide mode; the guide data observer can fill it again when subtitle2
                // is not empty.
                tvConnectHelpTips2.text = ""

                // Tells the guide view model that page 2 is the current page, the same index used
                // in the title prefix and in navigation.
                guideViewModel.selectPage(getPageIndex())
            }
        } else {
            onBinding<ActivityBluetoothConnectionBinding> {
                textTwelve.text = getString(R.string.g_i_320)
                tvNext.setViewGone()
                tvConnectHelpTips2.text = getString(R.string.bluetooth_connection_subtitle_3)
            }
        }
    }

    override fun initEvent() {
        with(viewModel) {
            // Result codes 1, 2 and -1 are handled in handleConnectionResults; any other code
            // changes nothing.
            connectStateLiveData.observe(this@BluetoothConnectionActivity) { code ->
                handleConnectionResults(code)
            }

            removeDeviceStateLiveData.observe(this@BluetoothConnectionActivity) {
                Logger2.log("setupBondedInfoDevice A")
                refreshBondedInfoView()
            }

            // Help texts show only when the list is empty and the step is idle. With an empty list
            // in the bonded step they stay hidden because the bonded layout replaces them; with
            // any device listed they are hidden in both steps.
            deviceListLiveData.observe(this@BluetoothConnectionActivity) { list ->
                Logger2.log("searchDeviceList size:${list.size}")
                deviceAdapter.submitList(list)
                onBinding<ActivityBluetoothConnectionBinding> {
                    if (list.isEmpty()) {
                        if (connectionStep == CONNECTION_STEP_IDLE) {
                            tvConnectHelp.setViewVisible()
                            tvConnectHelpTips1.setViewVisible()
                            tvConnectHelpTips2.setViewVisible()
                        } else {
                            tvConnectHelp.setViewGone()
                            tvConnectHelpTips1.setViewGone()
                            tvConnectHelpTips2.setViewGone()
                        }
                    } else {
                        tvConnectHelp.setViewGone()
                        tvConnectHelpTips1.setViewGone()
                        tvConnectHelpTips2.setViewGone()
                    }
                }
            }

            // A true status hides the link image and the not-found tip and shows the searching
            // title. A false status shows the start button and shows the not-found tip only when
            // the adapter's current list has no devices.
            scanningLiveData.observe(this@BluetoothConnectionActivity) { status ->
                Logger2.log("searchStatusLiveData:$status")
                updateSearchingUi(status)
                onBinding<ActivityBluetoothConnectionBinding> {
                    if (status) {
                        ivLink.setViewGone()
                        tvNoFindLinkTips.setViewGone()
                        textEleven.text = getString(R.string.bluetooth_connection_title_2)
                        textEleven.setTextColor(ContextCompat.getColor(this@BluetoothConnectionActivity, R.color.g_ocean_blue))
                    } else {
                        // currentList is the list the adapter has committed from submitList, not
                        // the view model's latest value.
                        if (deviceAdapter.currentList.size == 0) {
                            ivLink.setViewVisible()
                            tvNoFindLinkTips.setViewVisible()
                            ivStartDiscovery.setViewVisible()
                        } else {
                            ivLink.setViewGone()
                            tvNoFindLinkTips.setViewGone()
                            ivStartDiscovery.setViewVisible()
                        }
                    }
                }
            }

            // Only true is handled; a false value leaves the views as they are, so spinners are
            // hidden by the connect result, unbind and disconnect paths instead.
            loadingLiveData.observe(this@BluetoothConnectionActivity) { status ->
                if (status) {
                    onBinding<ActivityBluetoothConnectionBinding> {
                        textEleven.text = getString(R.string.g_d_d_1)
                        textEleven.setTextColor(ContextCompat.getColor(this@BluetoothConnectionActivity, R.color.g_ocean_blue))

                        // The spinner next to the bonded device appears only in the bonded step,
                        // because in the idle step that row is not shown.
                        if (connectionStep == CONNECTION_STEP_BONDED) {
                            ivDeviceAddLoading.updateLoadingIcon(this@BluetoothConnectionActivity, true)
                            rlDeviceAddLoading.setViewVisible()
                        }
                    }
                }
            }

            // The event value is ignored; only the current step decides whether to restart the
            // scan or rebuild the bonded view.
            bluetoothActionResultLiveData.observe(this@BluetoothConnectionActivity) {
                when (connectionStep) {
                    CONNECTION_STEP_IDLE -> {
                        Logger2.log("startDiscovery A")
                        startDiscovery()
                    }

                    CONNECTION_STEP_BONDED -> {
                        Logger2.log("setupBondedInfoDevice B")
                        refreshBondedInfoView()
                    }
                }
            }
        }

        // Each field replaces its view text only when not empty, so an empty field keeps the text
        // from initData or the layout. With jumpSource 1 and a title of "Pair", the header becomes
        // "2.Pair".
        guideViewModel.twoPageLiveData.observe(this) { result ->
            onBinding<ActivityBluetoothConnectionBinding> {
                if (result.title.isNotEmpty()) {
                    textTwelve.text = if (jumpSource == 1) "${getPageIndex()}." + result.title else result.title
                }

                if (result.highlightSubtitle.isNotEmpty()) {
                    tvConnectHelp.text = result.highlightSubtitle
                }

                if (result.subtitle1.isNotEmpty()) {
                    tvConnectHelpTips1.text = result.subtitle1
                }

                if (result.subtitle2.isNotEmpty()) {
                    tvConnectHelpTips2.text = result.subtitle2
                }

                if (result.dialogTitle.isNotEmpty()) {
                    helpDialog.setTitle(result.dialogTitle)
                }

                if (result.dialogSubtitle1.isNotEmpty()) {
                    helpDialog.setMessage(result.dialogSubtitle1)
                }

                if (result.dialogSubtitle2.isNotEmpty()) {
                    helpDialog.setButton(result.dialogSubtitle2)
                }
            }
        }
    }

    /**
     * Codes follow the existing comments: 1 success, 2 failure, -1 error. In the idle step the add
     * spinner is hidden before the code is checked, so even unknown codes clear it; in the bonded
     * step each branch hides it itself.
     */
    private fun handleConnectionResults(resultCode: Int) {
        onBinding<ActivityBluetoothConnectionBinding> {
            when (connectionStep) {
                CONNECTION_STEP_IDLE -> {
                    rlDeviceAddLoading.setViewGone()
                    ivDeviceAddLoading.updateLoadingIcon(this@BluetoothConnectionActivity, false)
                    when (resultCode) {
                        // 连接成功
                        1 -> {
                            // Starting the tips timer comes first; refreshBondedInfoView then sets
                            // the step to bonded and redraws the connected layout before the
                            // screen finishes or navigates.
                            resetViewModelState()
                            textEleven.text = getString(R.string.g_d_d_4)
                            textEleven.setTextColor(ContextCompat.getColor(this@BluetoothConnectionActivity, R.color.g_spring_green))

                            Logger2.log("setupBondedInfoDevice D")
                            refreshBondedInfoView()

                            // Only 0 finishes the screen; every other value moves on to ring
                            // details after 200 ms. The coroutine runs in lifecycleScope, so it is
                            // dropped if the activity is destroyed before the delay ends.
                            if (jumpSource == 0) {
                                finishActivity()
                            } else {
                                lifecycleScope.launch {
                                    delay(200L)
                                    navigateToRingDetails()
                                }
                            }
                        }

                        // 连接失败
                        2 -> {
                            // The layout is refreshed before the retry dialog so the dialog's
                            // retry sees the step that matches the current bonded state.
                            refreshBondedInfoView()
                            glassesFailedDialog.showDialog()
                            // In guide mode the unbind button stays hidden after a failure,
                            // whatever the refresh just set.
                            if (jumpSource == 1) {
                                tvUnbind.setViewGone()
                            }
                        }

                        // 连接异常
                        -1 -> {
                            Logger2.log("setupBondedInfoDevice C")
                            refreshBondedInfoView()
                            glassesFailedDialog.showDialog()
                        }
                    }
                }

                CONNECTION_STEP_BONDED -> {
                    when (resultCode) {
                        // 连接成功
                        1 -> {
                            // Same success handling as in the idle step, but the spinner is hidden
                            // here and navigation waits 500 ms instead of 200 ms.
                            resetViewModelState()
                            rlDeviceAddLoading.setViewGone()
                            ivDeviceAddLoading.updateLoadingIcon(this@BluetoothConnectionActivity, false)
                            textEleven.text = getString(R.string.g_d_d_4)
                            textEleven.setTextColor(ContextCompat.getColor(this@BluetoothConnectionActivity, R.color.g_spring_green))

                            Logger2.log("setupBondedInfoDevice F")
                            refreshBondedInfoView()

                            if (jumpSource == 0) {
                                finishActivity()
                            } else {
                                lifecycleScope.launch {
                                    delay(500L)
                                    navigateToRingDetails()
                                }
                            }
                        }

                        // 连接失败
                        2 -> {
                            // Refresh keeps the step bonded when bonded info still exists, so a
                            // retry from the dialog reconnects to connectingMac instead of
                            // scanning.
                            refreshBondedInfoView()
                            rlDeviceAddLoading.setViewGone()
                            ivDeviceAddLoading.updateLoadingIcon(this@BluetoothConnectionActivity, false)
                            glassesFailedDialog.showDialog()
                            if (jumpSource == 1) {
                                tvUnbind.setViewGone()
                            }
                        }

                        // 连接异常
                        -1 -> {
                            Logger2.log("setupBondedInfoDevice E")
                            refreshBondedInfoView()
                            rlDeviceAddLoading.setViewGone()
                            ivDeviceAddLoading.updateLoadingIcon(this@BluetoothConnectionActivity, false)
                            glassesFailedDialog.showDialog()
                        }
                    }
                }
            }
        }

    }

    /**
     * Records page 2 with RoutePolicyHelper, then routes to ring details with jumpSource 1 and no
     * transition animation; the navigation callbacks do nothing, so this screen is not finished
     * here.
     */
    private fun navigateToRingDetails() {
        RoutePolicyHelper.get().enterGo2Guide(getPageIndex())
        ARouter.getInstance().build("/module_go2device/activitys/container/ringdetails/RingDetailsActivity")
            .withInt("jumpSource", 1)
            .withTransition(0, 0)
            .navigation(this, object : NavigationCallback {
                override fun onFound(postcard: Postcard) {}

                override fun onLost(postcard: Postcard) {}
                override fun onArrival(postcard: Postcard) {
                }

                override fun onInterrupt(postcard: Postcard) {}
            })
    }

    /**
     * The step is reset before the search starts so events that arrive during the scan are handled
     * as idle.
     */
    private fun startDiscovery() {
        connectionStep = CONNECTION_STEP_IDLE
        viewModel.startSearch()
    }

    /**
     * 重置view相关数据
     */
    private fun resetViewModelState() = onBinding<ActivityBluetoothConnectionBinding> {
        // The only effect is starting the view model's success tips timer; no view is touched.
        viewModel.startConnectSuccessTipsTimer()
    }

    /**
     * 刷新已连接的设备信息
     */
    private fun refreshBondedInfoView() {
        // Derives the layout and connectionStep from getBondedGo2Info alone. With bonded info the
        // step becomes bonded and the button and status depend on whether BleManager reports the
        // address connected. Without it the step becomes idle and, when no scan is running, a new
        // scan is started.
        onBinding<ActivityBluetoothConnectionBinding> {
            val info = viewModel.getBondedGo2Info()
            if (info != null) {
                updateConnectedLayout(true)
                connectionStep = CONNECTION_STEP_BONDED
                textSix.text = info.remote.address
                val isDeviceConnected = BleManager.getInstance().isDeviceConnected(info.remote.address)
                // A connected device hides unbind in both modes; when it is not connected, guide
                // mode shows the searching title and keeps unbind hidden, while standalone mode
                // shows a gray status and offers unbind.
                if (isDeviceConnected) {
                    tvDeviceAdd.text = getString(R.string.still)
                    textEleven.text = getString(R.string.g_d_d_4)
                    textEleven.setTextColor(ContextCompat.getColor(this@BluetoothConnectionActivity, R.color.g_spring_green))
                    tvUnbind.setViewGone()
                } else {
                    tvDeviceAdd.text = getString(R.string.connection_text_wake)
                    if (jumpSource == 1) {
                        textEleven.text = getString(R.string.bluetooth_connection_title_2)
                        textEleven.setTextColor(ContextCompat.getColor(this@BluetoothConnectionActivity, R.color.g_ocean_blue))
                        tvUnbind.setViewGone()
                    } else {
                        textEleven.text = getString(R.string.g_d_d_12)
                        textEleven.setTextColor(ContextCompat.getColor(this@BluetoothConnectionActivity, R.color.g_gray2))
                        tvUnbind.setViewVisible()
                    }
                }
                tvConnectHelp.setViewGone()
                tvConnectHelpTips1.setViewGone()
                tvConnectHelpTips2.setViewGone()
            } else {
                connectionStep = CONNECTION_STEP_IDLE
                // updateConnectedLayout(false) runs after updateSearchingUi(true) and shows the
                // start button again; the searching check below hides it again only while a scan
                // runs.
                updateSearchingUi(true)
                updateConnectedLayout(false)
                tvUnbind.setViewGone()
                // A scan already in progress is not restarted; the help texts stay hidden until
                // the list observer shows them for an empty result.
                if (viewModel.isSearching()) {
                    ivStartDiscovery.setViewGone()
                    tvConnectHelp.setViewGone()
                    tvConnectHelpTips1.setViewGone()
                    tvConnectHelpTips2.setViewGone()
                } else {
                    tvConnectHelp.setViewVisible()
                    tvConnectHelpTips1.setViewVisible()
                    tvConnectHelpTips2.setViewVisible()
                    Logger2.log("startDiscovery B")
                    startDiscovery()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from settings or another screen rebuilds the layout
        // and may start a scan when nothing is bonded.
        refreshBondedInfoView()
    }

    /**
     * Swaps between the scan widgets (start button, loader, device list) and the connected-device
     * group; callers that follow it with updateSearchingUi decide the final visibility of the
     * start button and loader.
     */
    private fun updateConnectedLayout(isConnected: Boolean) = onBinding<ActivityBluetoothConnectionBinding> {
        if (isConnected) {
            ivStartDiscovery.setViewGone()
            ivLoading.setViewGone()
            rvBtDevice.setViewGone()
            groupConnectedDevice.setViewVisible()
        } else {
            ivStartDiscovery.setViewVisible()
            ivLoading.setViewVisible()
            rvBtDevice.setViewVisible()
            groupConnectedDevice.setViewGone()
        }
    }

    /**
     * Shows either the start button or the loader while it spins, never both; false also stops the
     * loader before hiding it.
     */
    private fun updateSearchingUi(isSearch: Boolean) = onBinding<ActivityBluetoothConnectionBinding> {
        if (isSearch) {
            ivStartDiscovery.setViewGone()
            ivLoading.updateLoadingIcon(this@BluetoothConnectionActivity, true)
            ivLoading.setViewVisible()
        } else {
            ivStartDiscovery.setViewVisible()
            ivLoading.updateLoadingIcon(this@BluetoothConnectionActivity, false)
            ivLoading.setViewGone()
        }
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Page number of this screen in the guide flow, used in the title prefix, in guide page
     * selection and when entering the next page.
     */
    fun getPageIndex() = 2

    /**
     * The two values connectionStep can take; every branch on the step handles exactly these two.
     */
    companion object {
        private const val CONNECTION_STEP_IDLE = 0
        private const val CONNECTION_STEP_BONDED = 1
    }
}
