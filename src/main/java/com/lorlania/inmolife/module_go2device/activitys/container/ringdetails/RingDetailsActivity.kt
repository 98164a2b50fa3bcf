/*
 * Drives the ring details screen from view-model LiveData and throttled clicks by rendering two
 * separate view groups: a search area (updateSearchView) and a ring detail card
 * (updateRingDetailView). Each of these records its last status in a field.
 * mCurrentConnectionInteractionMode decides how incoming events map onto the two views. In mode 0
 * (no ring shown) events mostly toggle the search area, and in mode 1 they toggle the detail card.
 * initRingState seeds the mode from whether a ring MAC is stored, and updateRingState and
 * handleRingStatus move between modes. Clicks start or stop a connection, unbind through the view
 * model, or open the network setup route; after an unbind the page finishes once a status outside
 * 0..2 arrives while isRemoving() is true.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.ringdetails

import android.graphics.Paint
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import ble.BleManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.activitys.guide.GuideViewModel
import app.databinding.ActivityRingDetailsBinding
import com.lorlania.inmolife.module_go2device.dialogs.FiveLineTipDialog
import com.lorlania.inmolife.module_go2device.dialogs.LoadingOverlayDialog
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.dismissDialog
import com.lorlania.inmolife.module_go2device.utils.showDialog
import com.lorlania.inmolife.module_go2device.utils.setViewVisible as toView
import com.lorlania.inmolife.module_go2device.utils.setViewGone as toViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewLoadingState as updateLoadingIcon
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import res.ColorRes
import res.StringRes

/**
 * 戒指详情页
 */
@Route(path = "/module_go2device/activitys/container/ringdetails/RingDetailsActivity")
class RingDetailsActivity: BaseActivity<ActivityRingDetailsBinding>(ActivityRingDetailsBinding::inflate) {

    /**
     * ARouter.inject in initData fills this from the "jumpSource" extra. A value of 1 shows the
     * Next button and prefixes the guide title with stepIndex; any other value hides Next and
     * shows the default subtitle.
     */
    @Autowired(name = "jumpSource")
    @JvmField
    var jumpSource: Int = 0

    // 连接交互模式：0 搜索模式，1 连接交互模式
    private var mCurrentConnectionInteractionMode = 0
    // 搜索视图状态，见 updateSearchView
    private var connectionState = 0
    // 戒指详情视图状态，见 updateRingDetailView
    private var currentStatus = 0
    private val ringViewModel: RingDetailsViewModel by viewModels()
    private val guideViewModel: GuideViewModel by viewModels()
    /**
     * Both are refreshed on every updateRingDetailView call and later passed to removeRing, so an
     * unbind uses the ring name and MAC from the most recent detail-view update.
     */
    private var ringName = ""
    private var ringMac = ""

    /**
     * Created on first use. The guide page observer fills its five texts, which can happen before
     * the dialog is ever shown.
     */
    private val mRingSearchHelpDialog by lazy { FiveLineTipDialog(this) }
    private val mLoadingOverlayDialog by lazy { LoadingOverlayDialog(this, widthRatio = 0.2f, heightRatio = 0.1F) }

    override fun initData() {
        // Must run before jumpSource is read below; otherwise the field would still hold its
        // default 0.
        ARouter.getInstance().inject(this)
        // connectionState stays 0 unless initRingState has already rendered the searching view for
        // a ring with no stored MAC, so connecting starts automatically here only if initView ran
        // first.
        if (connectionState == 1) {
            ringViewModel.startConnecting(true)
        }
        // In the jumpSource 1 case subtitle2 is cleared and stays empty unless the guide page
        // later supplies a non-empty subtitle2.
        if (jumpSource == 1) {
            binding.tvNext.toView()
            binding.tvSubtitle2.text = ""
        } else {
            binding.tvNext.toViewGone()
            binding.tvSubtitle2.text = getString(StringRes.ring_details_subtitle)
        }

        // stepIndex is always 3, the same value used for the title prefix and for enterGo2Guide.
        guideViewModel.selectPage(stepIndex)

    }

    /**
     * Each LiveData feeds one handler. getConnecting drives handleSearchChange and getSearching
     * drives handleConnectFailure. getGlassesInfo ignores its value and re-reads the ring info
     * through updateRingState.
     */
    override fun initEvent() {
        // 绑定结果
        ringViewModel.getBindResult().observe(this) {
            handleConnectChange(it)
        }

        ringViewModel.getRingState().observe(this) {
            handleRingStatus(it)
        }

        ringViewModel.getGlassesInfo().observe(this) {
            updateRingState()
        }

        // 搜索状态
        ringViewModel.getConnecting().observe(this) {
            handleSearchChange(it)
        }

        ringViewModel.getSearching().observe(this) {
            handleConnectFailure(it)
        }
        guideViewModel.threePageLiveData.observe(this) {
            val page = it
            // Empty fields are skipped, so any text already on that view is kept rather than
            // blanked.
            if (page.title.isNotEmpty()) {
                // 标题
                val title = if (jumpSource == 1) {
                    "$stepIndex.${page.title}"
                } else {
                    page.title
                }
                binding.tvTitle.text = title
            }
            if (page.highlightSubtitle.isNotEmpty()) {
                // 带下划线的副标题
                binding.tvConnectHelp.text = page.highlightSubtitle
            }
            if (page.subtitle1.isNotEmpty()) {
                binding.tvSubtitle1.text = page.subtitle1
            }
            if (page.subtitle2.isNotEmpty()) {
                binding.tvSubtitle2.text = page.subtitle2
            }
            if (page.dialogTitle.isNotEmpty()) {
                // 点击弹窗标题
                mRingSearchHelpDialog.setFirstText(page.dialogTitle)
            }
            if (page.dialogSubtitle1.isNotEmpty()) {
                mRingSearchHelpDialog.setSecondText(page.dialogSubtitle1)
            }
            if (page.dialogSubtitle2.isNotEmpty()) {
                mRingSearchHelpDialog.setThirdText(page.dialogSubtitle2)
            }
            if (page.dialogSubtitle3.isNotEmpty()) {
                mRingSearchHelpDialog.setFourthText(page.dialogSubtitle3)
            }
            if (page.dialogSubtitle4.isNotEmpty()) {
                mRingSearchHelpDialog.setFifthText(page.dialogSubtitle4)
            }
        }
    }


    override fun initView() {
        bindViewModel(ringViewModel)
        bindViewModel(guideViewModel)
        // 返回
        binding.ivBack.clickFlow().throttleFirst(1000).onEach {
            finishActivity()
        }.launchIn(lifecycleScope)

        // 连接、断开
        binding.tvConnectStatus.clickFlow().throttleFirst(500).onEach {
            checkBondedDevice()
        }.launchIn(lifecycleScope)

        // 开始搜索
        binding.ivStartDiscovery.clickFlow().throttleFirst(1000).onEach {
            checkBluetoothState()
        }.launchIn(lifecycleScope)

        // 删除戒指
        binding.tvUnbind.clickFlow().throttleFirst(1000).onEach {
            handleUnbindLogic()
        }.launchIn(lifecycleScope)

        binding.tvConnectHelp.paint.apply {
            // Assigning flags replaces all existing paint flags, which is why anti-aliasing is
            // switched back on in the next line.
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }
        binding.tvConnectHelp.clickFlow().throttleFirst(1000).onEach {
            mRingSearchHelpDialog.show()
        }.launchIn(lifecycleScope)

        // 下一步
        binding.tvNext.clickFlow().throttleFirst(1000).onEach {
            openDistributionNetwork()
        }.launchIn(lifecycleScope)
        // Renders both views from the stored ring info and sets mode and connectionState, which
        // handlers and initData read afterwards.
        initRingState()
    }

    /**
     * Only false is handled; true changes nothing. Mode 0 goes back to the idle search button with
     * no card, and mode 1 shows the card as added but not connected. Both cases show the failure
     * toast.
     */
    private fun handleConnectFailure(isFinish: Boolean) {
        // 连接失败
        if (!isFinish) {
            if (mCurrentConnectionInteractionMode == 0) {
                updateSearchView(2)
                updateRingDetailView(0)
            } else {
                updateSearchView(0)
                updateRingDetailView(1)
            }
            ToastUtils.showShort(StringRes.ring_connect_failed)
        }
    }

    /**
     * Only a false value acts. In mode 0 the page closes, and in mode 1 the card switches to
     * status 4 (info only, with the connect button and title hidden).
     */
    private fun handleConnectChange(isConnect: Boolean) {
        if (!isConnect) {
            when(mCurrentConnectionInteractionMode) {
                0 -> {
                    finishActivity()
                }
                1 -> {
                    updateSearchView(0)
                    updateRingDetailView(4)
                }
            }

        }
    }

    /**
     * true shows progress: the search spinner in mode 0, or the connecting card (3) in mode 1.
     * false ends it: the search button in mode 0, or in mode 1 a card picked from the live
     * connectionStatus (1 gives 2 connected, anything else gives 1 not connected).
     */
    private fun handleSearchChange(isSearch: Boolean) {
        if (isSearch) {
            when(mCurrentConnectionInteractionMode) {
                0 -> {
                    updateSearchView(1)
                    updateRingDetailView(0)
                }
                1 -> {
                    updateSearchView(0)
                    updateRingDetailView(3)
                }
            }
        } else {
            when(mCurrentConnectionInteractionMode) {
                0 -> {
                    updateSearchView(2)
                    updateRingDetailView(0)
                }
                1 -> {
                    updateSearchView(0)
                    currentStatus = if (ringViewModel.getGlassesRingInfo().connectionStatus == 1) 2 else 1
                    updateRingDetailView(currentStatus)
                }
            }
        }
    }

    /**
     * 解除戒指
     */
    private fun handleUnbindLogic() {
        // Without a connected device, unbinding is refused with a toast and no dialog is shown.
        if (Go2BleManager.getInstance().connectedDevice == null) {
            ToastUtils.showShort(getString(StringRes.glasses_not_connected))
            return
        }
        Logger2.log("执行 handleUnbindLogic")
        // The overlay is dismissed only in handleRingStatus, when a status outside 0..2 arrives in
        // mode 1 while isRemoving() is true; the page then finishes.
        mLoadingOverlayDialog.showDialog()
        ringViewModel.removeRing(ringName, ringMac)
    }

    /**
     * 跳转配网页
     */
    private fun openDistributionNetwork() {
        // The route carries jumpSource 1, so the next page gets the same flag this page reads.
        // Both transition animations are passed as 0, and EmptyNavigationCallback ignores the
        // route outcome, so this page stays open underneath.
        RoutePolicyHelper.get().enterGo2Guide(stepIndex)
        ARouter.getInstance().build("/module_go2device/activitys/distributionnetwork/DistributionNetworkActivity")
            .withInt("jumpSource", 1)
            .withTransition(0, 0)
            .navigation(this, EmptyNavigationCallback())
    }

    /**
     * BLE 已连接时：戒指未连接则连接，已连接则断开
     */
    private fun checkBondedDevice() {
        // With no bonded info the tap only logs. Nothing visible changes.
        val ringInfo = ringViewModel.getGo2BondedInfo()
        if (ringInfo == null) {
            Logger2.log("bondedInfoDevice in NULL")
            return
        }
        // BLE 连接状态
        val bleConnectResult = BleManager.getInstance().isConnected(ringInfo.remote.address)
        val ringInfoBean = ringViewModel.getGlassesRingInfo()
        if (bleConnectResult) {
            // Status 0 starts connecting. Status 1 shows the connecting card at once and then asks
            // to disconnect. Any other status, such as 2, is ignored.
            when(ringInfoBean.connectionStatus) {
                // 未连接
                0 -> {
                    ringViewModel.startConnecting(true)
                }
                // 连接成功
                1 -> {
                    updateRingDetailView(3)
                    ringViewModel.disconnectRing(ringInfoBean.name, ringInfoBean.mac)
                }
            }
        }
    }

    /**
     * 0 未连接上
     * 1 已连接上
     * 2 连接中
     */
    private fun updateRingState() {
        // In mode 0 a connected ring (connectionStatus 1) promotes the page to mode 1; any other
        // value keeps the idle search view. Mode 1 never drops back to 0 here, it only shows the
        // connected (2) or not connected (1) card.
        if (mCurrentConnectionInteractionMode == 0) {
            if (ringViewModel.getGlassesRingInfo().connectionStatus == 1) {
                mCurrentConnectionInteractionMode = 1
                updateSearchView(0)
                updateRingDetailView(2)
            } else {
                updateSearchView(2)
                updateRingDetailView(0)
            }
        } else {
            updateSearchView(0)
            updateRingDetailView(if (ringViewModel.getGlassesRingInfo().connectionStatus == 1) 2 else 1)
        }
    }

    /**
     * Maps ring status onto views per mode. Example in mode 1: 0 gives card 1, 1 gives card 2, and
     * 2 gives card 3. Any other value (for example 3) either finishes the page after an unbind or
     * falls back to mode 0 with a failure toast.
     */
    private fun handleRingStatus(status: Int) {
        Logger2.log("执行 mCurrentConnectionInteractionMode：$mCurrentConnectionInteractionMode")
        if (mCurrentConnectionInteractionMode == 0) {
            when(status) {
                0 -> {
                    updateSearchView(2)
                    updateRingDetailView(0)
                }

                1 -> {
                    // Only place where a status moves the page from search mode into interaction
                    // mode; initRingState, updateRingState and the branch below set it too.
                    mCurrentConnectionInteractionMode = 1
                    updateSearchView(0)
                    updateRingDetailView(2)
                }

                2 -> {
                    updateSearchView(1)
                    updateRingDetailView(0)
                }

                else -> {
                    updateSearchView(2)
                    updateRingDetailView(0)
                }
            }
        } else {
            updateSearchView(0)
            when(status) {
                0 -> {
                    updateRingDetailView(1)
                }

                1 -> {
                    updateRingDetailView(2)
                }

                2 -> {
                    updateRingDetailView(3)
                }

                else -> {
                    // The finish path is taken only while a removal started by handleUnbindLogic
                    // is in progress, which is also the only dismissal of the loading overlay.
                    if (ringViewModel.isRemoving()) {
                        Logger2.log("执行 移除")
                        mLoadingOverlayDialog.dismissDialog(null)
                        finishActivity()
                    } else {
                        mCurrentConnectionInteractionMode = 0
                        updateSearchView(2)
                        updateRingDetailView(0)
                        ToastUtils.showShort(StringRes.ring_connect_failed)
                    }
                }
            }
        }
    }

    private fun checkBluetoothState() {
        // A new connection attempt starts only if isRingConnected() is true and no attempt is
        // running, so repeated taps do not stack attempts.
        if (ringViewModel.isRingConnected()) {
            if (!ringViewModel.isConnecting()) {
                ringViewModel.startConnecting(true)
            }
        } else {
            ToastUtils.showShort(getString(StringRes.glasses_not_connected))
        }
    }


    private fun finishActivity() {
        finish()
    }

    /**
     * Fixed at 3 and public. It is used for the guide page index, the title prefix and the guide
     * policy call.
     */
    val stepIndex: Int
        get() = 3

    private fun initRingState() {
        val ringInfo = ringViewModel.getGlassesRingInfo()
        // Example: a non-empty MAC gives 1, which sets mode 1 and connectionState 0 (search area
        // hidden). An empty MAC gives 0, which sets mode 0 and connectionState 1 (searching
        // spinner).
        val macBondStatus = if (ringInfo.mac.isNotEmpty()) 1 else 0
        mCurrentConnectionInteractionMode = macBondStatus
        connectionState = macBondStatus xor 1
        // This local shadows the field; the field is still set inside updateRingDetailView.
        // Example: bound ring, isRingConnected() true and connectionStatus 2 gives card 3. A bound
        // ring with isRingConnected() false gives card 4, and an unbound ring gives card 0.
        val currentStatus = if (macBondStatus == 1) {
            if (ringViewModel.isRingConnected()) {
                when(ringInfo.connectionStatus) {
                    0 -> 1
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
        // Inside apply, this is the Int chosen above, so the search view is drawn first and then
        // the card.
        currentStatus.apply {
            updateSearchView(connectionState)
            updateRingDetailView(this)
        }
    }

    /**
     * 更新戒指详情
     *
     * 0 未添加
     * 1 已添加未连接
     * 2 已连接
     * 3 连接中
     * 4 不可连接，仅显示戒指信息
     */
    private fun updateRingDetailView(status: Int): ActivityRingDetailsBinding {
        // The status is recorded and the ring name and MAC are cached on every call, even for
        // values outside 0..4, which change no views.
        currentStatus = status
        val ringInfo = ringViewModel.getGlassesRingInfo()
        ringName = ringInfo.name
        ringMac = ringInfo.mac
        when(status) {
            // Hides the status title, ring card, firmware row and unbind button. Other views are
            // not touched by this branch.
            0 -> {
                binding.tvTitleConnectStatus.toViewGone()
                binding.clRingDevice.toViewGone()
                binding.clFirmwareVersion.toViewGone()
                binding.tvUnbind.toViewGone()
            }

            // 未连接
            1 -> {
                binding.tvTitleConnectStatus.toView()
                binding.clRingDevice.toView()
                binding.clFirmwareVersion.toView()
                binding.tvUnbind.toView()
                binding.tvConnectStatus.toView()
                binding.rlDeviceAddLoading.toViewGone()
                binding.tvTitleConnectStatus.text = getString(StringRes.ring_not_connected)
                binding.tvTitleConnectStatus.setTextColor(ContextCompat.getColor(this, ColorRes.ring_not_connected_color))
                binding.tvConnectStatus.text = getString(StringRes.connect)
                binding.tvRingName.text = ringInfo.name
                binding.tvRingMac.text = ringInfo.mac
                binding.ivDeviceAddLoading.updateLoadingIcon(this, false)
                binding.tvFirmwareVersion.text = ringInfo.firmwareVersion
            }

            // 已连接
            2 -> {
                binding.tvTitleConnectStatus.toView()
                binding.clRingDevice.toView()
                binding.clFirmwareVersion.toView()
                binding.tvUnbind.toView()
                binding.tvConnectStatus.toView()
                binding.rlDeviceAddLoading.toViewGone()
                binding.tvTitleConnectStatus.text = getString(StringRes.ring_connected)
                binding.tvTitleConnectStatus.setTextColor(ContextCompat.getColor(this, ColorRes.ring_connected_color))
                binding.tvConnectStatus.text = getString(StringRes.disconnect)
                binding.tvRingName.text = ringInfo.name
                binding.tvRingMac.text = ringInfo.mac
                binding.ivDeviceAddLoading.updateLoadingIcon(this, false)
                binding.tvFirmwareVersion.text = ringInfo.firmwareVersion
            }

            // 连接中
            3 -> {
                binding.tvTitleConnectStatus.toView()
                binding.clRingDevice.toView()
                binding.clFirmwareVersion.toView()
                binding.tvUnbind.toViewGone()
                binding.tvConnectStatus.toView()
                binding.rlDeviceAddLoading.toView()
                binding.tvRingName.text = ringInfo.name
                binding.tvRingMac.text = ringInfo.mac
                binding.ivDeviceAddLoading.updateLoadingIcon(this, true)
                binding.tvFirmwareVersion.text = ringInfo.firmwareVersion
            }

            // Shows ring info and unbind but hides both the status title and the
            // connect/disconnect button, so the user cannot start a connection from the card.
            4 -> {
                binding.tvTitleConnectStatus.toViewGone()
                binding.clRingDevice.toView()
                binding.clFirmwareVersion.toView()
                binding.tvUnbind.toView()
                binding.tvConnectStatus.toViewGone()
                binding.rlDeviceAddLoading.toViewGone()
                binding.tvRingName.text = ringInfo.name
                binding.tvRingMac.text = ringInfo.mac
                binding.ivDeviceAddLoading.updateLoadingIcon(this, false)
                binding.tvFirmwareVersion.text = ringInfo.firmwareVersion
            }
        }
        return binding
    }

    /**
     * 更新戒指搜索
     * 0 什么都没有
     * 1 搜索中
     * 2 未在搜索
     */
    private fun updateSearchView(status: Int): ActivityRingDetailsBinding {
        // connectionState is written before the branch, so values outside 0..2 still update the
        // field while leaving the views unchanged.
        connectionState = status
        when(status) {
            // 隐藏所有
            0 -> {
                // Stopping the loading animation as well as hiding the view keeps the spinner from
                // running while hidden.
                binding.tvSearchRing.toViewGone()
                binding.ivLoading.toViewGone()
                binding.ivLoading.updateLoadingIcon(this, false)
                binding.ivStartDiscovery.toViewGone()
                binding.groupTips.toViewGone()
            }

            // 搜索中
            1 -> {
                binding.tvSearchRing.toView()
                binding.ivLoading.toView()
                binding.ivLoading.updateLoadingIcon(this, true)
                binding.ivStartDiscovery.toViewGone()
                binding.groupTips.toView()
            }

            // 可开始搜索
            2 -> {
                binding.tvSearchRing.toView()
                binding.ivLoading.toViewGone()
                binding.ivLoading.updateLoadingIcon(this, false)
                binding.ivStartDiscovery.toView()
                binding.groupTips.toView()
            }
        }
        return binding
    }

    override fun onResume() {
        super.onResume()
    }
}
