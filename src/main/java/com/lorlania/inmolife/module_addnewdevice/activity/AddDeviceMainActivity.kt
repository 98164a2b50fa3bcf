/*
 * Hosts the screen where a user picks a device model, switches between a device tab and a
 * community tab, and uses a side drawer for permissions, feedback, help, upgrades and log upload.
 * onCreate wires two ViewModels and registers their LiveData observers before any request starts.
 * Upgrade data flows from the AppUpgradeViewModel result into the newVersion fields, which feed
 * both the upgrade dialog and the extras passed to the upgrade page. The log-upload row runs in a
 * fixed order: checkBaiduMapLog, then a copy or an access request, then
 * checkAppUpgradeInBackground, with onActivityResult resuming that order after an access request.
 */
package com.lorlania.inmolife.module_addnewdevice.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import animation.LoadingAnimations
import app.ble.CustomizeBleManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlania.inmolife.module_addnewdevice.adapter.DeviceModelAdapter
import com.lorlania.inmolife.module_addnewdevice.fragment.community.CommunityFragment
import com.lorlania.inmolife.module_base.activitys.WebviewActivity
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.beans.inmoNavigation
import com.lorlania.inmolife.module_base.dialogs.ImageDialog
import com.lorlania.inmolife.module_base.dialogs.PromptDialog
import com.lorlania.inmolife.module_base.network.request.AppUpgradeReqBean
import com.lorlania.inmolife.module_base.network.request.DeviceReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.utils.DeviceInfoHelper
import com.lorlania.inmolife.module_base.utils.VersionComparer
import com.lorlania.inmolife.module_go2device.dialogs.OtaUpdateDialog
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.requestBluetoothPermission
import com.lorlania.inmolife.module_go2device.utils.showDialog
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade.AppUpgradeActions
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade.AppUpgradeViewModel
import com.lorlania.inmolife.module_gosdevice.activitys.permissionmanagement.PermissionsManagementActivity
import app.connect.ConnectGuideFragment
import databinding.AddDeviceMainBinding
import com.lorlania.inmolife.module_go2device.adapter.TitledFragmentAdapter as DeviceListPagerAdapter
import logging.Logger2
import res.R

/**
 * The screen is reachable through its ARouter path; the sections below wire drawer rows, tabs and
 * the model list to navigation, dialogs and the two ViewModels.
 */
@Route(path = "/module_addnewdevice/activity/AddDeviceMainActivity")
class AddDeviceMainActivity : AppCompatActivity() {

    private lateinit var binding: AddDeviceMainBinding

    private lateinit var appUpgradeViewModel: AppUpgradeViewModel
    private lateinit var addDeviceMainViewModel: AddDeviceMainViewModel

    /**
     * Holds the upgrade dialog while it is on screen; a non-null value keeps showUpgradeDialog
     * from opening a second copy, and both dialog callbacks set it back to null.
     */
    private var go2Dialog: OtaUpdateDialog? = null

    /**
     * One PromptDialog instance, created on first use, is reused for every refusal prompt;
     * showPermissionsSettingDialog swaps its listener each time.
     */
    private val permissionsSettingDialog: PromptDialog by lazy {
        PromptDialog(this)
    }

    /**
     * Created on first access, which happens when bindClickListeners attaches it to the
     * RecyclerView; each item click passes the model string to onModelSelected.
     */
    private val deviceModelAdapter: DeviceModelAdapter by lazy {
        DeviceModelAdapter().apply {
            setOnItemClickListener {
                onModelSelected(it)
            }
        }
    }

    /**
     * Opened by the official drawer row through the showDialog extension; it stays public while
     * the other dialogs are private.
     */
    val officialDialog: ImageDialog by lazy {
        ImageDialog(this)
    }

    /**
     * Routes a tapped model to its flow; only two model strings are handled, so any other value
     * does nothing beyond the disconnect.
     */
    private fun onModelSelected(deviceModel: String) {
        // Any existing BLE connection is dropped before a new flow starts, so a link left from an
        // earlier model does not carry over.
        CustomizeBleManager.getInstance().disconnect()
        if (deviceModel == "Example Lite") {
            requestBluetoothPermission({
                // The first lambda does the routing: with no recorded last removal time the user
                // goes to MainActivity, otherwise straight to GosContainerActivity; the second
                // lambda is empty.
                if (DeviceInfo.getLastRemoveTime() == null) {
                    inmoNavigation("/module_addnewdevice/activity/main/MainActivity")
                } else {
                    inmoNavigation("/module_gosdevice/activitys/container/GosContainerActivity")
                }
            }, {

            }, {
                // When permission is refused, the prompt offers AppUtils.launchAppDetailsSettings() on confirm.
                showPermissionsSettingDialog {
                    AppUtils.launchAppDetailsSettings()
                }
            })
        } else if (deviceModel == "Vision") {
            // Here the routing first calls enterGo2DashboardPlus and then asks detectEnterPage
            // which page to open.
            requestBluetoothPermission({
                RoutePolicyHelper.get().enterGo2DashboardPlus()
                // Only the second callback value is checked: 6 opens Go2ContainerActivity, and any
                // other value opens GuideOneActivity; both calls pass false to inmoNavigation.
                RoutePolicyHelper.get().detectEnterPage { it1, it2 ->
                    if (it2 == 6) {
                        inmoNavigation(
                            "/module_go2device/activitys/container/Go2ContainerActivity",
                            false
                        )
                    } else {
                        inmoNavigation(
                            "/module_go2device/activitys/guide/one/GuideOneActivity",
                            false
                        )
                    }
                }
            }, {

            }, {
                showPermissionsSettingDialog {
                    AppUtils.launchAppDetailsSettings()
                }
            })
        }
    }

    /**
     * Raw forceUpdates value from the upgrade response, "" until a CHECK_APP_UPGRADE_SUCCESS
     * arrives; only the exact string "true" makes the upgrade dialog's cancel exit the app.
     */
    private var forceUpdates = ""

    /**
     * Hands the link to whatever app handles ACTION_VIEW, then finishes this activity, so choosing
     * update leaves this screen.
     */
    private fun openDownloadUrl(downLoadUrl: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(downLoadUrl)
        startActivity(intent)
        finish()
    }

    private fun loadDeviceModels() {
        addDeviceMainViewModel.getDeviceModelList()
    }

    /**
     * Passes the last parsed upgrade state as extras; opened before any upgrade response, it sends
     * empty strings and isHaveNewVersion false.
     */
    private fun openAppUpgradePage() {
        ARouter.getInstance()
            .build("/module_gosdevice/activitys/mine/appupgrade/AppUpgradeActivity")
            .withString("newVersionCode", newVersionCode)
            .withString("newVersionMsg", newVersionMsg)
            .withString("newVersionLink", newVersionLink)
            .withString("forceUpdates", forceUpdates)
            .withBoolean("isHaveNewVersion", haveNewVersion)
            .withTransition(0, 0)
            .navigation()

    }

    private fun openPermissionsManagement() {
        ActivityUtils.startActivity(PermissionsManagementActivity::class.java)
    }

    private fun openHelpWebview() {
        val intent = Intent(this, WebviewActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("pageExtra", 5)
        intent.putExtras(bundle)
        ActivityUtils.startActivity(intent)
    }


    private fun openFeedbackWebview() {
        val intent = Intent(this, WebviewActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("pageExtra", 4)
        intent.putExtras(bundle)
        ActivityUtils.startActivity(intent)
    }

    /**
     * All ViewModel output reaches the UI here, and the observers are bound to this activity's
     * lifecycle.
     */
    private fun observeViewModel() {
        appUpgradeViewModel.result.observe(this) {
            when (it.actions) {
                AppUpgradeActions.CHECK_APP_UPGRADE_SUCCESS -> {
                    newVersionCode = parseApkVersion(it.data)
                    newVersionMsg = parseNote(it.data)
                    newVersionLink = parseDownloadUrl(it.data)
                    forceUpdates = parseForceUpdates(it.data)
                    // haveNewVersion takes VersionComparer.isNewerVersion applied to the server
                    // version and the installed version name, in that order.
                    val dVersion: String = AppUtils.getAppVersionName()
                    haveNewVersion =
                        VersionComparer.isNewerVersion(newVersionCode, dVersion)
                    // The drawer version label shows either the new-version string or "V" plus the
                    // installed version name, for example "V2.0.1".
                    binding.drawerContent.tvVersion.text = if (haveNewVersion) {
                        getString(R.string.new_version_available)
                    } else {
                        "V" + AppUtils.getAppVersionName()
                    }
                    // The dialog opens automatically on each successful check that reports a newer
                    // version; the null guard in showUpgradeDialog keeps repeats from stacking.
                    if (haveNewVersion) {
                        showUpgradeDialog()
                    }
                }

                // While a log upload runs, the row's arrow is swapped for an animated loading
                // icon; the success and failure branches below swap them back and stop the
                // animation.
                AppUpgradeActions.UPLOAD_LOG_LOADING -> {
                    binding.drawerContent.ivUploadLogLoading.visibility = View.VISIBLE
                    binding.drawerContent.ivUploadLogArrow.visibility = View.GONE
                    LoadingAnimations.startLoading(this, binding.drawerContent.ivUploadLogLoading)
                }

                AppUpgradeActions.UPLOAD_LOG_SUCCESS -> {
                    binding.drawerContent.ivUploadLogLoading.visibility = View.GONE
                    binding.drawerContent.ivUploadLogArrow.visibility = View.VISIBLE
                    LoadingAnimations.stopLoading(binding.drawerContent.ivUploadLogLoading)
                    ToastUtils.showShort(getString(R.string.upload_log_success))
                }

                AppUpgradeActions.UPLOAD_LOG_FAILED -> {
                    binding.drawerContent.ivUploadLogLoading.visibility = View.GONE
                    binding.drawerContent.ivUploadLogArrow.visibility = View.VISIBLE
                    LoadingAnimations.stopLoading(binding.drawerContent.ivUploadLogLoading)
                    ToastUtils.showShort(it.errorMsg)
                }

                // The log copy ends the same way on success or failure: the flow moves on to
                // checkAppUpgradeInBackground, so the upload step is not skipped because the copy
                // failed.
                AppUpgradeActions.COPY_BAIDU_MAP_LOG_SUCCESS, AppUpgradeActions.COPY_BAIDU_MAP_LOG_FAILURE -> {
                    checkAppUpgradeInBackground()
                }

                else -> {}
            }
        }
        // Each new model list replaces the adapter's list through submitList.
        addDeviceMainViewModel.modelList.observe(this) {
            deviceModelAdapter.submitList(it)
        }
    }

    /**
     * Reads "forceUpdates" from a Gson LinkedTreeMap by scanning its keys; any other data type, or
     * a missing key, gives "". The three parsers below follow the same pattern.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseForceUpdates(data: Any?): String {
        var versions = ""
        if (data is LinkedTreeMap<*, *>) {
            val keys: Set<Any?> = data.keys
            for (key in keys) {
                if (key is String) {
                    if (key == "forceUpdates") {
                        versions = (data as LinkedTreeMap<String, String>)[key]!!
                    }
                }
            }
        }
        return versions
    }


    /**
     * For data {"apkVersion":"2.1.0","note":"fixes"}, this returns "2.1.0" while parseForceUpdates
     * returns "".
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseApkVersion(data: Any?): String {
        var apkVersion = ""
        if (data is LinkedTreeMap<*, *>) {
            val keys: Set<Any?> = data.keys
            for (key in keys) {
                if (key is String) {
                    if (key == "apkVersion") {
                        apkVersion = (data as LinkedTreeMap<String, String>)[key]!!
                    }
                }
            }
        }
        return apkVersion
    }

    /**
     * The result becomes newVersionLink, which openDownloadUrl later parses as a Uri.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseDownloadUrl(data: Any?): String {
        var downloadUrl = ""
        if (data is LinkedTreeMap<*, *>) {
            val keys: Set<Any?> = data.keys
            for (key in keys) {
                if (key is String) {
                    if (key == "downloadUrl") {
                        downloadUrl = (data as LinkedTreeMap<String, String>)[key]!!
                    }
                }
            }
        }
        return downloadUrl
    }

    /**
     * The result becomes newVersionMsg, the text shown in the upgrade dialog.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseNote(data: Any?): String {
        var note = ""
        if (data is LinkedTreeMap<*, *>) {
            val keys: Set<Any?> = data.keys
            for (key in keys) {
                if (key is String) {
                    if (key == "note") {
                        note = (data as LinkedTreeMap<String, String>)[key]!!
                    }
                }
            }
        }
        return note
    }

    /**
     * Page and tab styling change together, so the tab icons and colours always match the visible
     * page; index 0 is the device page and 1 is the community page.
     */
    private fun selectTab(index: Int) {
        binding.mainContent.pagerContainer.viewPager.currentItem = index
        updateTabStyle(index)
    }

    /**
     * These fields, with haveNewVersion, are written only by the CHECK_APP_UPGRADE_SUCCESS branch
     * and read by the dialog and the upgrade page.
     */
    private var newVersionCode = ""
    private var newVersionMsg = ""
    private var newVersionLink = ""

    private var haveNewVersion: Boolean = false

    /**
     * Does nothing while a dialog is already held in go2Dialog; the version and message are set on
     * the dialog right after show().
     */
    private fun showUpgradeDialog() {
        if (go2Dialog == null) {
            val dialog = OtaUpdateDialog(this)
            go2Dialog = dialog
            dialog.show()
            dialog.setOtaVersion(newVersionCode)
            dialog.setOtaMessage(newVersionMsg)
            dialog.setListener(object : OtaUpdateDialog.Listener {
                override fun onUpdate() {
                    openDownloadUrl(newVersionLink)
                    // Dismiss and clear happen after openDownloadUrl, which has already called
                    // finish() on this activity.
                    go2Dialog!!.dismiss()
                    go2Dialog = null
                }

                override fun cancel() {
                    // With a forced update, declining exits the whole app; otherwise the dialog
                    // just closes and can open again after the next successful check.
                    if (forceUpdates == "true") {
                        AppUtils.exitApp()
                    }
                    go2Dialog?.dismiss()
                    go2Dialog = null
                }
            })
        }
    }

    /**
     * Each call installs a fresh listener on the shared dialog, so confirm runs only the latest
     * callbackConfirm; both buttons dismiss the dialog first.
     */
    private fun showPermissionsSettingDialog(callbackConfirm: () -> Unit) {
        permissionsSettingDialog.setListener(object : PromptDialog.PromptListener {
            override fun onConfirm() {
                permissionsSettingDialog.dismiss()
                callbackConfirm()
            }

            override fun cancel() {
                permissionsSettingDialog.dismiss()
            }
        })
        // The title is set inside the showDialog extension's block, not before the call.
        permissionsSettingDialog.showDialog {
            permissionsSettingDialog.setDialogTitle(getString(R.string.permission_setting_title))
        }
    }

    /**
     * requestAppUpgradeCheck runs on the executor from ThreadUtils.getIoPool(), not inline.
     */
    private fun checkAppUpgradeInBackground() {
        ThreadUtils.getIoPool().execute { requestAppUpgradeCheck() }
    }

    /**
     * Despite its name, this sends checkAndUploadLog with the Android ID wrapped in a
     * DeviceReqBean; the response comes back as the UPLOAD_LOG_* actions handled in
     * observeViewModel.
     */
    private fun requestAppUpgradeCheck() {
        // When NetworkUtils.isConnected() is false, only the network_unavailable toast appears and nothing is sent.
        if (NetworkUtils.isConnected()) {
            val sn = DeviceInfoHelper.obtain().androidID
            appUpgradeViewModel.checkAndUploadLog(DeviceReqBean(sn), this)
        } else {
            ToastUtils.showShort(getString(R.string.network_unavailable))
        }
    }

    /**
     * Each tab's icon and text colour take the selected variant only when its index matches; an
     * index other than 0 or 1 leaves both tabs in the normal style.
     */
    private fun updateTabStyle(selectedIndex: Int) {

        binding.mainContent.pagerContainer.ivTabDevice.setImageResource(if (selectedIndex == 0) R.drawable.ic_tab_device_selected else R.drawable.ic_tab_device_normal)
        binding.mainContent.pagerContainer.ivTabCommunity.setImageResource(if (selectedIndex == 1) R.drawable.ic_tab_community_selected else R.drawable.ic_tab_community_normal)
        binding.mainContent.pagerContainer.tvTabDevice.setTextColor(
            if (selectedIndex == 0) ContextCompat.getColor(
                this,
                R.color.tab_text_selected
            ) else ContextCompat.getColor(this, R.color.tab_text_normal)
        )
        binding.mainContent.pagerContainer.tvTabCommunity.setTextColor(
            if (selectedIndex == 1) ContextCompat.getColor(
                this,
                R.color.tab_text_selected
            ) else ContextCompat.getColor(this, R.color.tab_text_normal)
        )
    }

    private val permissions = arrayOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_ADVERTISE,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * The order matters: the binding must exist before any view access, and the ViewModels must
     * exist before observeViewModel and the requests that use them.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddDeviceMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appUpgradeViewModel = ViewModelProvider(this)[AppUpgradeViewModel::class.java]
        addDeviceMainViewModel = ViewModelProvider(this)[AddDeviceMainViewModel::class.java]
        // Observers are registered before fetchUpgradeInfo and loadDeviceModels start the requests
        // whose results they handle.
        observeViewModel()
        fetchUpgradeInfo()
        bindTabListeners()
        setupViewPager()
        bindClickListeners()
        loadDeviceModels()
    }

    /**
     * Builds a token-refresh request and an upgrade-check request from the same Android ID and
     * device model, then hands both to one ViewModel call.
     */
    private fun fetchUpgradeInfo() {
        val sn = DeviceInfoHelper.obtain().androidID
        val model = DeviceUtils.getModel()
        val refreshToken = RefreshTokenReqBean(sn, model, "1")
        val check = AppUpgradeReqBean()
        check.version = AppUtils.getAppVersionName()
        check.sn = DeviceInfoHelper.obtain().androidID
        check.model = DeviceUtils.getModel()
        check.overseas = "1"
        // Sends the system language's Locale.toString(), for example "en_US".
        check.locale = LanguageUtils.getSystemLanguage().toString()
        check.packageName = AppUtils.getAppPackageName()

        appUpgradeViewModel.refreshTokenAndCheckUpgrade(refreshToken, check)
    }

    /**
     * Entry point of the log-upload row: if the app with the checked package name is missing, the
     * flow goes straight to the upload; if it is present, the log is copied directly when access
     * is already held, and access is requested otherwise.
     */
    private fun checkBaiduMapLog() {
        if (AppUtils.isAppInstalled("com.baidu.BaiduMap")) {
            if (appUpgradeViewModel.hasBaiduMapDataPermission(this)) {
                appUpgradeViewModel.copyBaiduMapLog(this)
            } else {
                appUpgradeViewModel.requestBaiduMapDataAccess(this)
            }
        } else {
            // With no such app installed there is nothing to copy, so the flow skips to the upload
            // step.
            checkAppUpgradeInBackground()
        }
    }

    /**
     * Despite its name, this binds only the menu button, which opens the drawer; the drawer
     * listener's callbacks are all empty.
     */
    private fun bindTabListeners() {
        binding.mainContent.btnMenu.setOnClickListener(this::openDrawer)

        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerClosed(drawerView: View) {

            }

            override fun onDrawerOpened(drawerView: View) {

            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
    }

    private fun openDrawer(view: View) {
        binding.drawerLayout.open()
    }

    /**
     * The page order sets the tab indices: ConnectGuideFragment is page 0 and CommunityFragment is
     * page 1.
     */
    private fun setupViewPager() {
        val adapter = DeviceListPagerAdapter(supportFragmentManager)
        adapter.addFragment(ConnectGuideFragment())
        adapter.addFragment(CommunityFragment())

        // With a limit of 1 and only two pages, both fragments stay alive when the user switches
        // tabs.
        binding.mainContent.pagerContainer.viewPager.offscreenPageLimit = 1
        binding.mainContent.pagerContainer.viewPager.adapter = adapter
        binding.mainContent.pagerContainer.viewPager.setScanScroll(false)
    }

    /**
     * Besides the click wiring, this attaches deviceModelAdapter to the model list, which creates
     * the lazy adapter, and sets the title text.
     */
    private fun bindClickListeners() {
        // tabDevice selects page 0 and tabCommunity selects page 1, whatever their handler names
        // suggest.
        binding.mainContent.pagerContainer.tabDevice.setOnClickListener(this::onFirstTabSelected)
        binding.mainContent.pagerContainer.tabCommunity.setOnClickListener(this::onFirstTabClick)
        // Clicks on the parts of a drawer row are passed on to the row itself.
        binding.drawerContent.layoutPermissions.setOnClickListener(this::onPermissionsClick)
        binding.drawerContent.ivPermissions.setOnClickListener(this::forwardClickToLogButton)
        binding.drawerContent.tvPermissions.setOnClickListener(this::forwardClickToLogAltButton)
        binding.drawerContent.ivPermissionsArrow.setOnClickListener(this::forwardClickToDrawerButton)
        binding.drawerContent.layoutFeedback.setOnClickListener(this::onFeedbackClick)
        binding.drawerContent.ivFeedback.setOnClickListener(this::forwardClickToUpdateButton)
        binding.drawerContent.tvFeedback.setOnClickListener(this::forwardClickToUpdateAltButton)
        binding.drawerContent.ivFeedbackArrow.setOnClickListener(this::forwardClickToCheckButton)
        binding.drawerContent.layoutHelp.setOnClickListener(this::onHelpClick)
        binding.drawerContent.ivHelp.setOnClickListener(this::forwardClickToSkipButton)
        binding.drawerContent.tvHelp.setOnClickListener(this::forwardClickToBackButton)
        binding.drawerContent.ivHelpArrow.setOnClickListener(this::forwardClickToNextButton)
        binding.drawerContent.layoutOfficial.setOnClickListener(this::onDialogOpenClick)
        binding.drawerContent.ivOfficial.setOnClickListener(this::forwardClickToQuitButton)
        binding.drawerContent.tvOfficial.setOnClickListener(this::forwardClickToRetryButton)
        binding.drawerContent.ivOfficialArrow.setOnClickListener(this::forwardClickToRefreshButton)
        binding.drawerContent.layoutUpgrade.setOnClickListener(this::onUpgradeClick)
        binding.drawerContent.ivUpgrade.setOnClickListener(this::forwardClickToPrimaryButton)
        binding.drawerContent.tvUpgrade.setOnClickListener(this::forwardClickToPrimaryAltButton)
        binding.drawerContent.tvVersion.setOnClickListener(this::forwardClickToPrimaryThirdButton)
        binding.drawerContent.ivUpgradeArrow.setOnClickListener(this::forwardClickToPrimaryFourthButton)
        binding.drawerContent.layoutUploadLog.setOnClickListener(this::onBaiduMapLogClick)
        binding.drawerContent.ivUploadLog.setOnClickListener(this::forwardClickToMenuButton)
        binding.drawerContent.tvUploadLog.setOnClickListener(this::forwardClickToHeaderButton)
        binding.drawerContent.ivUploadLogArrow.setOnClickListener(this::forwardClickToFooterButton)

        binding.mainContent.rvDeviceModel.apply {
            itemAnimator?.apply {
                // A change duration of 0 makes item updates from submitList appear at once instead
                // of animating.
                setChangeDuration(0L)
            }
            adapter = deviceModelAdapter
        }

        binding.mainContent.tvTitle.text = "Passion"
    }

    /**
     * The unused View parameter lets the method be passed as a click-listener reference.
     */
    private fun onFirstTabSelected(it: View) {
        selectTab(0)
    }

    private fun onFirstTabClick(it: View) {
        selectTab(1)
    }

    /**
     * Each forwarder below ignores its view and calls performClick on its row layout, so the row's
     * own handler is the single place that acts.
     */
    private fun forwardClickToCheckButton(it: View) {
        binding.drawerContent.layoutFeedback.performClick()
    }

    private fun onHelpClick(it: View) {
        openHelpWebview()
    }

    private fun forwardClickToSkipButton(it: View) {
        binding.drawerContent.layoutHelp.performClick()
    }

    private fun forwardClickToBackButton(it: View) {
        binding.drawerContent.layoutHelp.performClick()
    }

    private fun forwardClickToNextButton(it: View) {
        binding.drawerContent.layoutHelp.performClick()
    }

    /**
     * Opens the shared officialDialog held in the lazy field.
     */
    private fun onDialogOpenClick(it: View) {
        officialDialog.showDialog()
    }

    private fun forwardClickToQuitButton(it: View) {
        binding.drawerContent.layoutOfficial.performClick()
    }

    private fun forwardClickToRetryButton(it: View) {
        binding.drawerContent.layoutOfficial.performClick()
    }

    private fun forwardClickToRefreshButton(it: View) {
        binding.drawerContent.layoutOfficial.performClick()
    }

    private fun onUpgradeClick(it: View) {
        openAppUpgradePage()
    }

    private fun forwardClickToPrimaryButton(it: View) {
        binding.drawerContent.layoutUpgrade.performClick()
    }

    private fun forwardClickToPrimaryAltButton(it: View) {
        binding.drawerContent.layoutUpgrade.performClick()
    }

    private fun forwardClickToPrimaryThirdButton(it: View) {
        binding.drawerContent.layoutUpgrade.performClick()
    }

    private fun forwardClickToPrimaryFourthButton(it: View) {
        binding.drawerContent.layoutUpgrade.performClick()
    }

    private fun onBaiduMapLogClick(it: View) {
        checkBaiduMapLog()
    }

    private fun forwardClickToMenuButton(it: View) {
        binding.drawerContent.layoutUploadLog.performClick()
    }

    private fun forwardClickToHeaderButton(it: View) {
        binding.drawerContent.layoutUploadLog.performClick()
    }

    private fun forwardClickToFooterButton(it: View) {
        binding.drawerContent.layoutUploadLog.performClick()
    }

    private fun onPermissionsClick(it: View) {
        openPermissionsManagement()
    }

    private fun forwardClickToLogButton(it: View) {
        binding.drawerContent.layoutPermissions.performClick()
    }

    private fun forwardClickToLogAltButton(it: View) {
        binding.drawerContent.layoutPermissions.performClick()
    }

    private fun forwardClickToDrawerButton(it: View) {
        binding.drawerContent.layoutPermissions.performClick()
    }

    private fun onFeedbackClick(it: View) {
        openFeedbackWebview()
    }

    private fun forwardClickToUpdateButton(it: View) {
        binding.drawerContent.layoutFeedback.performClick()
    }

    private fun forwardClickToUpdateAltButton(it: View) {
        binding.drawerContent.layoutFeedback.performClick()
    }

    /**
     * Request code 100001 is the result of the data-access request for the log copy; other codes
     * fall through with only the super call.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100001) {
            if (resultCode == RESULT_OK) {
                Logger2.info("用户允许读取百度地图文件")
                val contentResolver = contentResolver
                // The granted tree Uri's read and write access is made persistable, so the access
                // can outlast this process before the copy starts.
                contentResolver.takePersistableUriPermission(
                    data?.data!!, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                // Resumes the flow where checkBaiduMapLog stopped; the copy result then leads to
                // the upload through observeViewModel.
                appUpgradeViewModel.copyBaiduMapLog(this)
            } else {
                Logger2.error("用户不允许读取百度地图文件")
                // A refusal still lets the upload run, only without the copied log.
                checkAppUpgradeInBackground()
            }
        }
    }
}
