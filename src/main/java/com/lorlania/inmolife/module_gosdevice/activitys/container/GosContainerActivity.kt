package com.lorlania.inmolife.module_gosdevice.activitys.container

import android.bluetooth.BluetoothProfile
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.analytics.AnalyticsManager
import app.dialog.OtaUpdateDialog
import app.dialog.ProgressDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import app.dialog.PermissionTipDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.permissions.XXPermissions
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.network.base.BaseReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.utils.DeviceInfoHelper
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.activitys.glassessettings.GlassesSettingsActivity
import com.lorlania.inmolife.module_gosdevice.activitys.mine.MineActivity
import com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses.FirmwareUpgradeActions
import com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses.FirmwareUpgradeViewModel
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_go2device.adapter.TitledFragmentAdapter as ContainerPagerAdapter
import com.lorlania.inmolife.module_gosdevice.services.NotificationAccessHelper
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bluetoothPermissions
import com.lorlania.inmolife.module_gosdevice.utils.locationPermissions
import com.lorlania.inmolife.module_gosdevice.utils.mediaPermissions
import databinding.ActivityGosContainerBinding
import kotlinx.coroutines.launch
import logging.Logger2
import res.ColorRes
import res.DrawableRes
import res.StringRes

/**
 * The GO glasses' home: the tab pages (translation, tutorials, teleprompter, map chart, Bluetooth
 * music) over a bottom bar, the permission requests, the notification-access prompt, the delayed
 * device report and the offer of newer glasses firmware (FirmwareUpdateCallback downloads and
 * flashes it).
 */
@Route(path = "/module_gosdevice/activitys/container/GosContainerActivity")
class GosContainerActivity : BaseActivity<ActivityGosContainerBinding>(ActivityContainerBindingInflater) {

    /**
     * How the screen was reached: BluetoothProfile.STATE_CONNECTED (2) right after a connect
     * (add-device scan, typed code, device management). Filled by ARouter's inject in initData.
     */
    @JvmField
    @Autowired
    var connectState: Int = 0

    /** The firmware offer, its progress and what the check found; FirmwareUpdateCallback reads them. */
    var firmwareDialog: OtaUpdateDialog? = null
    var noticeDialog: ProgressDialog? = null
    var firmwareDownloadUrl = ""
    var firmwareForceUpdates = ""
    private val firmwareViewModel by viewModels<FirmwareUpgradeViewModel>()
    /** The notification-access prompt; ConfirmDialogCallback answers it. */
    var bindDialog: PermissionTipDialog? = null

    /** The screen's views, under the name that the prompt's callback reads. */
    val viewBinding: ActivityGosContainerBinding get() = binding

    /** Whether the prompt has been shown since the screen was created. */
    private var accessAsked = false

    /** Each tab's button, icon, label and page factory, in the order of the bottom bar and the pager. */
    private class Tab(val button: View, val icon: ImageView, val label: TextView, val page: () -> Fragment)

    private val tabs by lazy {
        with(binding) {
            listOf(
                Tab(tabTranslate, ivTranslate, tvTranslate, TranslateFragmentFactory),
                Tab(tabTutorial, ivTutorial, tvTutorial, UserCommunityFragmentFactory),
                Tab(tabTeleprompter, ivTeleprompter, tvTeleprompter, ZalvalixFragmentFactory),
                Tab(tabChart, ivChart, tvChart, HealthyFragmentFactory),
                Tab(tabMusic, ivMusic, tvMusic, MusicFragmentFactory),
            )
        }
    }

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = updateBottomView(position)
    }

    override fun initView() {
        val adapter = ContainerPagerAdapter(supportFragmentManager)
        tabs.forEach { adapter.addFragment(it.page()) }
        binding.viewPager.apply {
            // Every page stays attached, so switching tabs never recreates one.
            offscreenPageLimit = tabs.size
            this.adapter = adapter
            setScanScroll(false)
            addOnPageChangeListener(pageChangeListener)
        }
        tabs.forEachIndexed { index, tab -> tab.button.setOnClickListener { selectTab(index) } }
        binding.tvGlassesSettings.setOnClickListener {
            // as the GO2 home: the glasses settings need the glasses connected
            if (DeviceInfo.isBleDeviceConnected()) {
                ActivityUtils.startActivity(GlassesSettingsActivity::class.java)
            } else {
                DialogHelper.showToast(this, getString(StringRes.device_not_connected))
            }
        }
        binding.tvMine.setOnClickListener { ActivityUtils.startActivity(MineActivity::class.java) }
        updateBottomView(0)
        binding.stateView.setOnClickListener { showNotificationAccessPrompt() }
    }

    override fun initData() {
        ARouter.getInstance().inject(this)
        Logger2.d("connectState: $connectState")
        requestPermissions()
        requestFirmwareCheck()
        lifecycleScope.launch { reportDeviceInfoAfterDelay(this@GosContainerActivity) }
    }

    override fun initEvent() {}

    override fun onResume() {
        super.onResume()
        checkNotificationAccess()
    }

    /**
     * While phone notifications are to reach the glasses but the app may not read them, the
     * notice shows, and the prompt asks once a visit; back from the settings the check repeats.
     */
    private fun checkNotificationAccess() {
        if (!MMKVUtils.getBoolean("isSend2Glasses", true) || NotificationAccessHelper.isNotificationAccessEnabled(this)) {
            binding.stateView.reset()
            return
        }
        binding.stateView.show(getString(StringRes.gostrans_notify_access_off))
        if (!accessAsked) {
            accessAsked = true
            showNotificationAccessPrompt()
        }
    }

    private fun showNotificationAccessPrompt() {
        if (bindDialog != null) return
        bindDialog = PermissionTipDialog(this).also { dialog ->
            dialog.setOnDismissListener { bindDialog = null }
            dialog.show()
            dialog.setPermissionText("1")
            dialog.setListener(ConfirmDialogCallback(this))
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Back from the settings or another screen: ask again for what is still refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !XXPermissions.isGranted(this, *mediaPermissions)) {
            XXPermissions.with(this).permission(*mediaPermissions).request(NewPermissionRetryCallback())
        }
    }

    /** Bluetooth from API 31, then media (API 33) or location (older) permissions. */
    private fun requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            XXPermissions.with(this).permission(*bluetoothPermissions).request(BtPermissionCallback())
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            XXPermissions.with(this).permission(*mediaPermissions).request(NewPermissionCallback())
        } else {
            XXPermissions.with(this).permission(*locationPermissions).request(OldPermissionCallback())
        }
    }

    /**
     * Asks the company API for the bonded glasses' newest firmware; a version newer than the one
     * they last reported is offered.
     */
    private fun requestFirmwareCheck() {
        val device = DeviceInfo.getCurrentDevice()?.remote ?: return
        firmwareViewModel.state.observe(this) { state ->
            if (state.actions != FirmwareUpgradeActions.CHECK_FIRMWARE_UPGRADE_SUCCESS) return@observe
            val result = state.res as? Map<*, *> ?: return@observe
            val otaVersion = result["otaVersion"] as? String ?: ""
            val current = DeviceInfo.getFirmwareVersion() ?: return@observe
            if (!firmwareViewModel.compareVersion(otaVersion, current) || firmwareDialog != null) return@observe
            firmwareDownloadUrl = result["downloadUrl"] as? String ?: ""
            firmwareForceUpdates = result["forceUpdates"] as? String ?: ""
            firmwareDialog = OtaUpdateDialog(this).apply {
                show()
                setOtaVersion(otaVersion)
                setOtaMessage(result["note"] as? String ?: "")
                setListener(FirmwareUpdateCallback(this@GosContainerActivity))
            }
        }
        firmwareViewModel.refreshTokenThenCheck(
            RefreshTokenReqBean(DeviceInfoHelper.obtain().androidID, DeviceUtils.getModel(), "1"),
            BaseReqBean(device.model, DeviceInfo.getFirmwareVersion(), "A", "CH", device.sn, device.address,
                LanguageUtils.getSystemLanguage().toString(), AppUtils.getAppPackageName())
        )
    }

    /** Reports the bonded glasses (name, serial number, address) to the analytics service. */
    fun reportDeviceInfo() {
        DeviceInfo.getBondedInfo()?.remote?.let {
            AnalyticsManager.getInstance().reportDeviceInfo(it.name, it.sn, it.address)
        }
    }

    /** setCurrentItem fires onPageSelected only on a change, so the bar is also updated here. */
    private fun selectTab(index: Int) {
        binding.viewPager.currentItem = index
        updateBottomView(index)
    }

    /** Exactly one tab gets the selected icon and colour; the title names the selected tab. */
    private fun updateBottomView(index: Int) {
        val selected = ContextCompat.getColor(this, ColorRes.tabTextSelected)
        val normal = ContextCompat.getColor(this, ColorRes.tabTextNormal)
        tabs.forEachIndexed { i, tab ->
            tab.icon.setImageResource(if (i == index) DrawableRes.gosdash_tab_selected else DrawableRes.gosdash_tab_normal)
            tab.label.setTextColor(if (i == index) selected else normal)
        }
        binding.tvTitle.text = tabs[index].label.text
    }
}
