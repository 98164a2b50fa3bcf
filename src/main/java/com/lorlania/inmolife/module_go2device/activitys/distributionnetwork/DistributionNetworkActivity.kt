/*
 * Shows the glasses' scanned and saved Wi-Fi networks from DistributionNetworkViewModel, sends the
 * network the user picks (with a password or an empty one) through setGlassesNetwork, and reflects
 * the view model's loading, result, timeout and connect-status LiveData in the UI. Click handlers
 * write two shared fields, selectedWifiInfoModel and connectMode, and the result observers later
 * read connectMode to decide whether an error reopens the password dialog or shows a toast. Every
 * send path calls stopScanning first. The jumpSource value that ARouter injects decides whether
 * the screen acts as step 4 of a guide, with a numbered title and a Next button leading to
 * language setup.
 */
package com.lorlania.inmolife.module_go2device.activitys.distributionnetwork

import android.graphics.Paint
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.activitys.guide.GuideViewModel
import com.lorlania.inmolife.module_go2device.adapter.WiFiInfoModelAdapter
import com.lorlania.inmolife.module_go2device.bean.WiFiInfoModel
import com.lorlania.inmolife.module_go2device.databinding.ActivityDistributionNetworkBinding
import com.lorlania.inmolife.module_go2device.dialogs.EnterSSIDPasswordDialog
import com.lorlania.inmolife.module_go2device.dialogs.EnterWifiPasswordDialog
import com.lorlania.inmolife.module_go2device.dialogs.LoadingOverlayDialog
import com.lorlania.inmolife.module_go2device.dialogs.Tips2Dialog
import com.lorlania.inmolife.module_go2device.dialogs.TwoLineTextDialog
import com.lorlania.inmolife.module_go2device.utils.dismissDialog
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import com.lorlania.inmolife.module_go2device.utils.showDialog
import com.lorlania.inmolife.module_go2device.utils.showDialog as showDialogThen
import com.lorlania.inmolife.module_go2device.utils.setViewLoadingState as updateLoadingIcon
import com.lorlania.inmolife.module_go2device.utils.helper.WifiHelper
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import res.ColorRes
import res.DimenRes
import res.DrawableRes
import res.StringRes

/**
 * ARouter opens this screen by this path. jumpSource is only filled in when ARouter.inject runs in
 * initData, so until then it holds its default of 0.
 */
@Route(path = "/module_go2device/activitys/distributionnetwork/DistributionNetworkActivity")
class DistributionNetworkActivity :
    BaseActivity<ActivityDistributionNetworkBinding>(ActivityDistributionNetworkBinding::inflate) {
    private val viewModel by viewModels<DistributionNetworkViewModel>()

    private val guideViewModel by viewModels<GuideViewModel>()

    /**
     * A value of 1 marks entry from the guide flow. It makes the Next button visible and prefixes
     * the title with the page number, for example "4.".
     */
    @Autowired
    @JvmField
    var jumpSource: Int = 0
    /**
     * Set by each click path just before a send. The networkResult and distributionTimeout
     * observers read it afterwards, so it must be assigned before setGlassesNetwork is called.
     */
    private var connectMode = 0 // 0: password entered in a dialog, 1: connect without a password

    /**
     * Adapter for scanned networks. The clicked entry is stored even when it is already
     * configured, and clicks on configured entries stop there. A locked entry opens the password
     * dialog (mode 0). An open entry is sent at once with an empty password (mode 1).
     */
    private val availableWiFiInfoModelAdapter by lazy {
        WiFiInfoModelAdapter().apply {
            setLockMode(0)
            setOnClickListener {
                selectedWifiInfoModel = it
                if (it.configured) return@setOnClickListener
                if (it.isLocked) {
                    connectMode = 0
                    showEnterWifiPasswordDialog(it)
                } else {
                    connectMode = 1
                    stopScanning()
                    viewModel.setGlassesNetwork(selectedWifiInfoModel, "")
                }
            }
        }
    }
    /**
     * Adapter for saved networks. Every click on an unconfigured entry is sent with an empty
     * password in mode 1, because no password prompt is shown from this list.
     */
    private val usedWiFiInfoModelAdapter by lazy {
        WiFiInfoModelAdapter().apply {
            setLockMode(1)
            setOnClickListener {
                selectedWifiInfoModel = it
                if (it.configured) return@setOnClickListener
                connectMode = 1
                stopScanning()
                viewModel.setGlassesNetwork(selectedWifiInfoModel, "")
            }
            setOnRemoveClickListener {
                val ssid = it.wiFiInfo.ssid
                // The message and button listener are set inside the show callback each time, so
                // the listener captures the SSID of the row that was just tapped.
                removeWifiConfigDialog.showDialogThen {
                    removeWifiConfigDialog.setMessageText(ssid)
                    removeWifiConfigDialog.setRightButtonListener {
                        viewModel.removeWifiConfig(ssid)
                    }
                }
            }
        }
    }

    private val loadingOverlayDialog by lazy {
        LoadingOverlayDialog(this, 0.2f, 0.1f, false)
    }
    /**
     * Manual entry: an empty SSID is rejected with a toast. Otherwise a WiFiInfoModel is built
     * from a WifiScanResult that carries only the SSID, with blank strings, zero numbers and false
     * for the rest. The password gets no length check on this path.
     */
    private val enterSsidPasswordDialog by lazy {
        EnterSSIDPasswordDialog(this).apply {
            setOnRightClickListener { ssid: String, password: String ->
                if (ssid.isEmpty()) {
                    ToastUtils.showShort(getString(StringRes.ssid_empty))
                    return@setOnRightClickListener
                }
                // 手动添加网络
                selectedWifiInfoModel = WiFiInfoModel(
                    WifiHelper.WifiScanResult(
                        ssid, "", 0, 0, "", false
                    )
                )
                stopScanning()
                viewModel.setGlassesNetwork(selectedWifiInfoModel, password)
            }
        }
    }
    private val enterWifiPasswordDialog by lazy {
        EnterWifiPasswordDialog(this)
    }
    private val distributionNetworkHelpDialog by lazy {
        TwoLineTextDialog(this)
    }
    /**
     * One instance is shared by the saved-list remove action and the lock icon on the connected
     * card. Each caller resets its message and right-button listener before use.
     */
    private val removeWifiConfigDialog by lazy {
        Tips2Dialog(this).apply {
            setRightButtonText(getString(StringRes.remove_wifi_config))
        }
    }

    /**
     * The last network the user chose, or null before any choice. setGlassesNetwork receives this
     * value, not the adapter item passed to a listener.
     */
    var selectedWifiInfoModel: WiFiInfoModel? = null

    override fun initView() {
        bindViewModel(viewModel)
        // Clicks arrive as flows limited by throttleFirst(1000) and are collected in uiScope.
        binding.ivBack.clickFlow().throttleFirst(1000).onEach {
            exitPage()
        }.launchIn(uiScope)
        binding.tvCustomNetwork.clickFlow().throttleFirst(1000).onEach {
            // This is set to 1 so that a failed manual attempt reports through
            // a toast rather than enterWifiPasswordDialog.
            connectMode = 1
            enterSsidPasswordDialog.showDialog()
        }.launchIn(uiScope)
        // The scan button is not throttled. It does nothing but toast when the bonded glasses are
        // not connected. Otherwise it sends the scan command and then clears any previous network
        // state.
        binding.ivStartDiscovery.clickFlow().onEach {
            if (!viewModel.isBondedGlassesConnected()) {
                ToastUtils.showShort(getString(StringRes.glasses_not_connected))
                return@onEach
            }
            // 发起扫描
            viewModel.sendGlassesCommand()
            // 清空页面可能存在的状态
            resetNetworkState()
        }.launchIn(uiScope)
        binding.rvAvailableWifi.run {
            adapter = availableWiFiInfoModelAdapter
            // A zero change duration makes rows updated through submitList redraw without the
            // default cross-fade.
            itemAnimator?.setChangeDuration(0L)
        }
        binding.rvUsedWifi.run {
            adapter = usedWiFiInfoModelAdapter
            itemAnimator?.setChangeDuration(0L)
        }
        binding.tvNext.clickFlow().throttleFirst(1000).onEach {
            enterGuide()
        }.launchIn(uiScope)
        binding.tvHighlight.apply {
            // Assigning flags replaces every paint flag with underline alone, which is why
            // anti-aliasing is switched back on next.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
            clickFlow().throttleFirst(1000).onEach {
                distributionNetworkHelpDialog.showDialog()
            }.launchIn(uiScope)
        }
        binding.ivWifiLocked.apply {
            // Enlarges the small lock icon's touch area by a dimension resource converted to whole
            // pixels.
            ClickUtils.expandClickArea(
                this,
                this@DistributionNetworkActivity.resources.getDimension(DimenRes.wifi_locked_touch_expand).toInt()
            )
            clickFlow().throttleFirst(1000).onEach {
                // 移除wifi配置
                removeWifiConfigDialog.showDialogThen {
                    // The SSID is read when the dialog opens, from the view model's current
                    // network, and is empty when there is none.
                    val ssid = viewModel.wifiInfoModel?.wiFiInfo?.ssid.orEmpty()
                    removeWifiConfigDialog.setMessageText(ssid)
                    removeWifiConfigDialog.setRightButtonListener {
                        viewModel.removeWifiConfig(ssid)
                    }
                }
            }.launchIn(uiScope)
        }
    }

    override fun initEvent() {
        viewModel.apply {
            connectError.observe(
                this@DistributionNetworkActivity,
                Observer {
                    val message = if (it != 0) StringRes.connect_failed else StringRes.connect_failed
                    ToastUtils.showShort(getString(message))
                },
            )
            availableWifiList.observe(
                this@DistributionNetworkActivity,
                Observer {
                    availableWiFiInfoModelAdapter.submitList(it)
                },
            )
            savedWifiList.observe(
                this@DistributionNetworkActivity,
                Observer {
                    usedWiFiInfoModelAdapter.submitList(it)
                },
            )
            // The overlay is created lazily on the first true value. A false value dismisses it.
            loading.observe(
                this@DistributionNetworkActivity,
                Observer {
                    if (it) {
                        loadingOverlayDialog.showDialog()
                    } else {
                        loadingOverlayDialog.dismissDialog(null)
                    }
                },
            )

            // The overlay is dismissed on every emission, but only a true value counts as a
            // timeout. In mode 0 the password dialog reopens with the error. In mode 1 a toast is
            // shown.
            distributionTimeout.observe(
                this@DistributionNetworkActivity,
                Observer {
                    loadingOverlayDialog.dismiss()
                    if (it) {
                        hideConnectedState()
                        val errorMsg = StringRes.network_config_timeout
                        if (connectMode == 0) {
                            enterWifiPasswordDialog.showDialogThen {
                                enterWifiPasswordDialog.showConnectError(getString(errorMsg))
                            }
                        } else {
                            ToastUtils.showShort(getString(errorMsg))
                        }
                    }
                },
            )

            wifiScanning.observe(
                this@DistributionNetworkActivity,
                Observer {
                    if (it) {
                        binding.ivStartDiscovery.updateLoadingIcon(this@DistributionNetworkActivity, true)
                    } else {
                        binding.ivStartDiscovery.updateLoadingIcon(this@DistributionNetworkActivity, false)
                    }
                },
            )
            // Each status integer is passed to updateConnectedState, which treats 0 as
            // disconnected and 2 as connected.
            connectStatus.observe(
                this@DistributionNetworkActivity,
                Observer {
                    Logger2.info("jdoe wifi 连接状态：$it")
                    updateConnectedState(it)
                },
            )
            // The first component of the result is the success flag. Success shows a toast and the
            // connected card. Failure hides the card and reports the error the same way as a
            // timeout, based on connectMode.
            networkResult.observe(
                this@DistributionNetworkActivity,
                Observer {
                    loadingOverlayDialog.dismiss()
                    Logger2.info("jdoe 走了配置wifi信息 $it")
                    if (it.first) {
                        // 配置wifi成功
                        ToastUtils.showShort(getString(StringRes.network_config_success))
                        showConnectedState()
                    } else {
                        hideConnectedState()
                        val errorMsg = StringRes.network_config_failed
                        if (connectMode == 0) {
                            enterWifiPasswordDialog.showDialogThen {
                                enterWifiPasswordDialog.showConnectError(getString(errorMsg))
                            }
                        } else {
                            ToastUtils.showShort(getString(errorMsg))
                        }
                    }
                },
            )
        }
        // Guide texts replace the defaults only when they are non-empty. For example, the title
        // "Network" becomes "4.Network" when jumpSource is 1.
        guideViewModel.fourPageLiveData.observe(
            this,
            Observer {
                if (it.title.isNotEmpty()) {
                    binding.tvTitle.text = if (jumpSource == 1) {
                        guidePage().toString() + "." + it.title
                    } else {
                        it.title
                    }
                }
                if (it.highlightSubtitle.isNotEmpty()) {
                    binding.tvHighlight.text = it.highlightSubtitle
                }
                if (it.dialogTitle.isNotEmpty()) {
                    distributionNetworkHelpDialog.setFirstText(it.dialogTitle)
                }
                if (it.dialogSubtitle1.isNotEmpty()) {
                    distributionNetworkHelpDialog.setSecondText(it.dialogSubtitle1)
                }
            },
        )
    }

    /**
     * Injection has to happen here before jumpSource is read. Selecting page 4 makes
     * guideViewModel publish the texts observed in initEvent.
     */
    override fun initData() {
        ARouter.getInstance().inject(this)
        Logger2.info("jumpSource:$jumpSource")
        if (jumpSource == 1) {
            binding.tvNext.setViewVisible()
            binding.tvTitle.text = guidePage().toString() + "." + getString(StringRes.distribution_network_title)
        } else {
            binding.tvNext.setViewGone()
        }
        guideViewModel.selectPage(guidePage())

        // Old state is cleared only when the glasses are already connected.
        if (viewModel.isBondedGlassesConnected()) {
            // 已经连接了眼镜
            resetNetworkState()
        }
    }

    private fun exitPage() {
        finish()
    }

    private fun resetNetworkState() {
        viewModel.clearNetworkState()
    }

    /**
     * The guide step number. It is used for the title prefix, for selectPage and for
     * enterGo2Guide.
     */
    fun guidePage(): Int = 4

    /**
     * Records progress at step 4, then opens language setup with jumpSource 1 and no transition
     * animation. The navigation callbacks are empty, so found, lost, arrival and interrupt
     * outcomes are all ignored.
     */
    private fun enterGuide() {
        RoutePolicyHelper.get().enterGo2Guide(guidePage())
        ARouter.getInstance()
            .build("/module_go2device/activitys/setupglasseslanguage/SetupGlassesLanguageActivity")
            .withInt("jumpSource", 1) // 传递 jumpSource
            .withTransition(0, 0)
            .navigation(
                this,
                object : NavigationCallback {
                    override fun onFound(postcard: Postcard) {
                    }

                    override fun onLost(postcard: Postcard) {
                    }

                    override fun onArrival(postcard: Postcard) {
                    }

                    override fun onInterrupt(postcard: Postcard) {
                    }
                },
            )
    }

    /**
     * Called after a successful configuration. It picks the connected variant of the signal icon
     * from the RSSI level, and leaves the icon unchanged for any level other than LOW, MEDIUM or
     * HIGH. When the model is present it touches neither the lock icon nor the status texts.
     */
    private fun showConnectedState() = binding.apply {
        val wiFiInfoModel = viewModel.wifiInfoModel
        if (wiFiInfoModel == null) {
            Logger2.warn("wiFiInfoModel 是空的")
            groupConnected.setViewGone()
            ivWifiLocked.setViewGone()
        } else {
            groupConnected.setViewVisible()
            when (WifiHelper.getSignalLevel(wiFiInfoModel.wiFiInfo.rssi)) {
                WifiHelper.SignalLevel.LOW -> {
                    ivSignal.setImageDrawable(ContextCompat.getDrawable(this@DistributionNetworkActivity, DrawableRes.ic_wifi_signal_low_connected))
                }

                WifiHelper.SignalLevel.MEDIUM -> {
                    ivSignal.setImageDrawable(ContextCompat.getDrawable(this@DistributionNetworkActivity, DrawableRes.ic_wifi_signal_medium_connected))
                }

                WifiHelper.SignalLevel.HIGH -> {
                    ivSignal.setImageDrawable(ContextCompat.getDrawable(this@DistributionNetworkActivity, DrawableRes.ic_wifi_signal_high_connected))
                }

                else -> {
                }
            }
            tvConnectedSsid.text = wiFiInfoModel.wiFiInfo.ssid
        }
    }

    private fun hideConnectedState() = binding.apply {
        groupConnected.setViewGone()
        ivWifiLocked.setViewGone()
    }

    /**
     * Status 0, or a missing model, hides the card. Status 2 uses the connected icons, colors,
     * text and background and shows the lock icon. Any other non-zero status shows the same card
     * in not-connected styling. For example, status 1 with a HIGH signal gives
     * ic_wifi_signal_high, the wifi_not_connected text and a hidden lock icon.
     */
    private fun updateConnectedState(status: Int) = binding.apply {
        val wiFiInfoModel = viewModel.wifiInfoModel
        val ssid = wiFiInfoModel?.wiFiInfo?.ssid.orEmpty()
        val ssidVisible = ssid.isNotEmpty() && ssid != "<unknown ssid>"
        Logger2.info("jdoe wifiInfoModel:" + wiFiInfoModel + " effectiveSSID:" + ssidVisible)
        if (status == 0 || wiFiInfoModel == null) {
            groupConnected.setViewGone()
            ivWifiLocked.setViewGone()
            return@apply
        }
        groupConnected.setViewVisible()
        // This early visibility is overridden below, where any status other than 2 hides the lock
        // icon again.
        ivWifiLocked.setViewVisible()
        when (WifiHelper.getSignalLevel(wiFiInfoModel.wiFiInfo.rssi)) {
            WifiHelper.SignalLevel.LOW -> {
                if (status == 2) ivSignal.setImageDrawable(ContextCompat.getDrawable(this@DistributionNetworkActivity, DrawableRes.ic_wifi_signal_low_connected))
                else ivSignal.setImageDrawable(ContextCompat.getDrawable(this@DistributionNetworkActivity, DrawableRes.ic_wifi_signal_low))
            }

            WifiHelper.SignalLevel.MEDIUM -> {
                if (status == 2) ivSignal.setImageDrawable(ContextCompat.getDrawable(this@DistributionNetworkActivity, DrawableRes.ic_wifi_signal_medium_connected))
                else ivSignal.setImageDrawable(ContextCompat.getDrawable(this@DistributionNetworkActivity, DrawableRes.ic_wifi_signal_medium))
            }

            WifiHelper.SignalLevel.HIGH -> {
                if (status == 2) ivSignal.setImageDrawable(ContextCompat.getDrawable(this@DistributionNetworkActivity, DrawableRes.ic_wifi_signal_high_connected))
                else ivSignal.setImageDrawable(ContextCompat.getDrawable(this@DistributionNetworkActivity, DrawableRes.ic_wifi_signal_high))
            }

            else -> {
            }
        }
        if (status == 2) {
            ivWifiLocked.setViewVisible()
            tvConnectedSsid.setTextColor(ContextCompat.getColor(this@DistributionNetworkActivity, ColorRes.ssid_connected))
            tvConnectStatus.text = getString(StringRes.wifi_connected)
            tvConnectStatus.setTextColor(ContextCompat.getColor(this@DistributionNetworkActivity, ColorRes.status_connected))
            layoutConnectStatus.background = ContextCompat.getDrawable(this@DistributionNetworkActivity, DrawableRes.bg_connect_status_connected)
        } else {
            ivWifiLocked.setViewGone()
            tvConnectedSsid.setTextColor(ContextCompat.getColor(this@DistributionNetworkActivity, ColorRes.ssid_normal))
            tvConnectStatus.text = getString(StringRes.wifi_not_connected)
            tvConnectStatus.setTextColor(ContextCompat.getColor(this@DistributionNetworkActivity, ColorRes.status_normal))
            layoutConnectStatus.background = ContextCompat.getDrawable(this@DistributionNetworkActivity, DrawableRes.bg_connect_status)
        }
        tvConnectedSsid.text = wiFiInfoModel.wiFiInfo.ssid
    }

    /**
     * The right-button listener is replaced each time the dialog opens, so it captures the current
     * entry. A password shorter than 8 characters is rejected, for example the 7-character
     * "abc1234". A WPA3 network is rejected even with a valid password. On acceptance, scanning
     * stops, selectedWifiInfoModel (set by the same click) is sent, and the dialog closes.
     */
    private fun showEnterWifiPasswordDialog(wiFiInfoModel: WiFiInfoModel) {
        enterWifiPasswordDialog.run {
            showDialogThen {
                enterWifiPasswordDialog.setConfirmText(wiFiInfoModel.wiFiInfo.ssid)
                setOnRightClickListener {
                    if (it.length < 8) {
                        ToastUtils.showShort(getString(StringRes.password_too_short))
                        return@setOnRightClickListener
                    }
                    if (wiFiInfoModel.isWPA3) {
                        ToastUtils.showShort(getString(StringRes.wpa3_not_supported))
                        return@setOnRightClickListener
                    }
                    stopScanning()
                    viewModel.setGlassesNetwork(selectedWifiInfoModel, it)
                    enterWifiPasswordDialog.dismissDialog(null)
                }
            }
        }
    }

    private fun stopScanning() {
        viewModel.stopWifiScanning()
    }

    /**
     * Scanning is stopped both when the screen stops and when it is destroyed, so a scan left
     * running from the scan button ends once the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        stopScanning()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopScanning()
    }

    /**
     * Back navigation goes through exitPage, which only finishes the activity.
     */
    override fun onBackPressed() {
        exitPage()
    }
}
