/*
 * Hosts the main device dashboard: a drawer menu, a pager of three fragments switched from
 * bottom-bar tabs, a connect button that links bonded glasses over BLE, and a floating window that
 * mirrors translation state. initData injects route arguments, may mark the glasses connected, and
 * starts a token refresh plus upgrade check. The result observer in initEvent stores the check's
 * version fields, which the update dialog and the about-app page read. initView binds the view
 * models, builds the views and the pager, then wires each click as a flow. The bus observers
 * restore the connect button when binding ends, and onResume re-applies the bottom margin for the
 * navigation bar.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import databinding.ActivityGo2ContainerBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lorlania.inmolife.module_base.activitys.WebviewActivity
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.beans.inmoNavigation
import com.lorlania.inmolife.module_base.dialogs.ImageDialog
import com.lorlania.inmolife.module_base.network.request.AppUpgradeReqBean
import com.lorlania.inmolife.module_base.network.request.DeviceReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.utils.BluetoothHelper
import com.lorlania.inmolife.module_base.utils.DeviceInfoHelper
import com.lorlania.inmolife.module_base.utils.DisplayUtils
import com.lorlania.inmolife.module_base.utils.NavBarUtils
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_base.utils.VersionComparer
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.activitys.container.bluetoothconnection.BluetoothConnectionActivity
import com.lorlania.inmolife.module_go2device.activitys.container.contactus.ContactUsActivity
import com.lorlania.inmolife.module_go2device.activitys.container.glassessettings.GlassesDetailsActivity
import com.lorlania.inmolife.module_go2device.activitys.mine.appupgrade.AppUpgradeActions
import com.lorlania.inmolife.module_go2device.activitys.mine.appupgrade.AppUpgradeActivity
import com.lorlania.inmolife.module_go2device.activitys.mine.appupgrade.AppUpgradeViewModel
import com.lorlania.inmolife.module_go2device.activitys.permissionmanagement.PermissionsManagementActivity
import com.lorlania.inmolife.module_go2device.activitys.translate.TranslateActivity
import com.lorlania.inmolife.module_go2device.activitys.usermanual.UserManualActivity
import com.lorlania.inmolife.module_go2device.adapter.TitledFragmentAdapter as ContainerPagerAdapter
import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayMode
import com.lorlania.inmolife.module_go2device.bean.TranslationStatusOptions
import com.lorlania.inmolife.module_go2device.dialogs.OtaUpdateDialog
import com.lorlania.inmolife.module_go2device.fragments.product.ProductFragment
import com.lorlania.inmolife.module_go2device.fragments.zalvalix.ZalvalixFragment
import com.lorlania.inmolife.module_go2device.fragments.translate.TranslateFragment
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.Go2App
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.bt.ProtocolVersionManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesAuthenticationHelper
import com.petterp.floatingx.assist.FxAdsorbDirection
import com.petterp.floatingx.assist.FxGravity
import eventbus.EventBus as AppEventBus
import common.LayoutIds
import common.ViewIds
import androidx.core.content.ContextCompat as ResourceCompat
import floatanim.DefaultFloatAnimation
import floatwindow.ScopeFloatHelper
import animation.LoadingAnimations
import logging.Logger2
import res.ColorRes
import res.DimenRes
import res.DrawableRes
import res.StringRes
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LanguageUtils

@Route(path = "/module_go2device/activitys/container/Go2ContainerActivity")
class Go2ContainerActivity : BaseActivity<ActivityGo2ContainerBinding>(ActivityGo2ContainerBinding::inflate) {

    @JvmField
    @Autowired
    var launchSource: Int = 0

    /**
     * 是否有新版本可更新
     */
    private var hasNewVersion: Boolean = false
    /**
     * Held so that showUpdateDialog builds at most one dialog at a time. Each dialog button sets
     * it back to null, so a later successful check can show a new dialog.
     */
    private var updateDialog: OtaUpdateDialog? = null


    /**
     * 新版本号
     */
    private var newVersionCode: String = ""

    /**
     * 新版本更新说明
     */
    private var newVersionMsg: String = ""

    /**
     * 新版本下载链接
     */
    private var newVersionLink: String = ""

    /**
     * The dialog's cancel compares this with the exact string "true". Any other value, including
     * the initial empty string, lets the user dismiss without leaving the app.
     */
    private var forceUpdates: String = ""

    /**
     * Each page is created once per activity, so the pager adapter and updateBottomView's forward
     * to onMoreClick use the same fragment instances.
     */
    private val productFragment by lazy { ProductFragment() }

    private val translateFragment by lazy { TranslateFragment() }

    private val zalvalixFragment by lazy { ZalvalixFragment() }

    /**
     * Upgrade checks and log uploads go through this view model, and their outcomes arrive on its
     * result LiveData, which initEvent observes.
     */
    private val appUpgradeViewModel by viewModels<AppUpgradeViewModel>()

    private val go2ContainerViewModel by viewModels<Go2ContainerViewModel>()

    private val floatViewModel by viewModels<FloatViewModel>()

    private val officialDialog by lazy { ImageDialog(this) }

    // 悬浮窗
    private val floatingFx by lazy(LazyThreadSafetyMode.NONE) {
        // Built on first access, which is the first non-null translation state seen on protocol
        // 1.5 or above. LazyThreadSafetyMode.NONE fits because only the LiveData observer, which
        // runs on the main thread, reads it. The window sticks to the left or right edge, is not
        // saved between runs, and is bound to the bottom bar's flFloat view.
        val builder = ScopeFloatHelper.Builder()
        builder.setLayoutId(LayoutIds.layoutFloatWindow)
        builder.setEnableAnim(false)
        builder.setAdsorbDirection(FxAdsorbDirection.LEFT_OR_RIGHT)
        builder.setEnableEdgeAdsorb(true)
        builder.setEnableEdgeIndentAnimation(true)
        builder.setAnimationImpl(DefaultFloatAnimation())
        builder.setGravity(FxGravity.RIGHT_OR_BOTTOM)
        builder.setSaveDirection(false, "main_fx")
        // The click listener receives this activity, and the companion object gives it access to
        // the private helpers.
        builder.setOnClickListener(1000L, ActivityClickListener(this@Go2ContainerActivity))
        (builder.build() as ScopeFloatHelper).toControl(binding.container.bottomBar.flFloat)
    }

    /**
     * Handles "bind_status" events from the app event bus. Only non-empty String payloads are
     * read, and any other value is ignored. Both outcomes stop the spinner and bring back the
     * connect text that the connect click hid.
     */
    private val deviceConnectState = Observer<Any> { obj ->
        if (obj is String) {
            if (TextUtils.isEmpty(obj)) return@Observer
            Logger2.d("deviceConnectState: $obj")
            when (obj) {
                "bindSuccess" -> {
                    LoadingAnimations.stopLoading(binding.container.bottomBar.ivConnecting)
                    binding.container.bottomBar.tvConnect.visibility = View.VISIBLE
                    binding.container.bottomBar.ivConnecting.visibility = View.GONE
                    lifecycleScope.launch {
                    }
                }

                "bindFailure" -> {
                    LoadingAnimations.stopLoading(binding.container.bottomBar.ivConnecting)
                    binding.container.bottomBar.tvConnect.visibility = View.VISIBLE
                    binding.container.bottomBar.ivConnecting.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Handles "tempStateShake" events. Only Boolean payloads pass, and they are only logged.
     */
    private val tempStateShakeObserver = Observer<Any> { obj ->
        if (obj is Boolean) {
            Logger2.d("设备未连接,需要抖动. $obj")
        }
    }

    /**
     * Only page selection matters. Each selected page, whether reached by tab or by code, repaints
     * the tab icons, colours and title visibility.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageSelected(position: Int) { updateBottomView(position) }
    }


    /**
     * Runs route injection first, because the launchSource check below depends on the injected
     * value.
     */
    public override fun initData() {
        // 注入ARouter参数，使@Autowired起作用
        ARouter.getInstance().inject(this)

        Logger2.d(launchSource.toString())

        // With source 2, the BLE app object is bound to the application context rather than this
        // activity, and it is told the connection succeeded.
        if (launchSource == 2) {
            val app = Go2App.getInstance()
            app.bindContext(applicationContext)
            Go2App.getInstance().connectSuccess()
        }

        // Starts the token refresh plus upgrade check. Its result arrives later on
        // appUpgradeViewModel.result, which initEvent observes.
        requestAppUpgrade()
        // The guide's language step (5) records itself and opens this dashboard: the guide goes on
        // at its last step, the user manual, whose Next records 6.
        if (RoutePolicyHelper.get().getGo2GuideProgress() == 5) {
            startActivity(Intent(this, UserManualActivity::class.java).putExtra("jumpSource", 1))
        }
    }

    /**
     * Registers two app-bus observers, then the LiveData observers for upgrade and log results and
     * for floating-window state, each tied to this activity's lifecycle.
     */
    public override fun initEvent() {
        AppEventBus.get().observe("bind_status", deviceConnectState)
        AppEventBus.get().observe("tempStateShake", tempStateShakeObserver)

        // 监听APP版本检测及日志上传结果
        appUpgradeViewModel.result.observe(this) { viewState ->
            val action = viewState.action
            Logger2.d("action : $action")
            when (action) {
                AppUpgradeActions.CHECK_APP_UPGRADE_SUCCESS -> {
                    // Version, note, link and force flag all come from the same response payload.
                    // They are kept in fields so the update dialog and startAppUpgrade can read
                    // them later.
                    newVersionCode = appUpgradeViewModel.parseApkVersion(viewState.data)
                    newVersionMsg = appUpgradeViewModel.parseNote(viewState.data)
                    newVersionLink = appUpgradeViewModel.parseDownloadUrl(viewState.data)
                    forceUpdates = appUpgradeViewModel.parseForceUpdate(viewState.data)
                    // Only a server version that VersionComparer reports as newer counts.
                    // Otherwise the menu shows "V" plus the installed name, for example installed
                    // "1.3.0" gives "V1.3.0".
                    hasNewVersion = VersionComparer.isNewerVersion(
                        newVersionCode, AppUtils.getAppVersionName()
                    )
                    binding.menu.tvVersion.text = if (hasNewVersion) {
                        getString(StringRes.newVersionAvailable)
                    } else {
                        "V${AppUtils.getAppVersionName()}"
                    }
                    // Because showUpdateDialog returns early while a dialog is held, repeated
                    // successful checks do not stack dialogs.
                    if (hasNewVersion) {
                        showUpdateDialog()
                    }
                    Logger2.d("newVersionCode:$newVersionCode AppVersionName : ${AppUtils.getAppVersionName()}")
                }

                // Loading swaps the row's arrow for a spinner. Success and failure both swap back
                // and stop the animation; failure then toasts the view model's message.
                AppUpgradeActions.UPLOAD_LOG_LOADING -> {
                    binding.menu.ivUploadLogLoading.visibility = View.VISIBLE
                    binding.menu.ivUploadLogMore.visibility = View.GONE
                    LoadingAnimations.startLoading(this, binding.menu.ivUploadLogLoading)
                }

                AppUpgradeActions.UPLOAD_LOG_SUCCESS -> {
                    binding.menu.ivUploadLogLoading.visibility = View.GONE
                    binding.menu.ivUploadLogMore.visibility = View.VISIBLE
                    LoadingAnimations.stopLoading(binding.menu.ivUploadLogLoading)

                    DialogHelper.showToast(this, getString(StringRes.uploadLogSuccess))
                }

                AppUpgradeActions.UPLOAD_LOG_FAILED -> {
                    binding.menu.ivUploadLogLoading.visibility = View.GONE
                    binding.menu.ivUploadLogMore.visibility = View.VISIBLE
                    LoadingAnimations.stopLoading(binding.menu.ivUploadLogLoading)

                    DialogHelper.showToast(this, viewState.message)
                }

                // Both results of the log copy lead into the same network check and upload call
                // below.
                AppUpgradeActions.COPY_BAIDU_MAP_LOG_SUCCESS -> {
                    copyBaiduMapLog()
                }

                AppUpgradeActions.COPY_BAIDU_MAP_LOG_FAILURE -> {
                    copyBaiduMapLog()
                }

                else -> {}
            }
        }

        // The state is a pair destructured into (state, mode). Below protocol 1.5 the window is
        // not touched at all, not even cancelled. A null in either half hides it.
        floatViewModel.state.observe(this) { (state, mode) ->
            if (!ProtocolVersionManager.getInstance().isVersion15OrAbove()) return@observe
            Logger2.d("(state, mode):($state:$mode)")
            if (state == null || mode == null) {
                floatingFx.cancel()
                return@observe
            }

            // 根据翻译状态选择悬浮窗的图标和文字
            val stateConfig = when (state) {
                TranslationStatusOptions.ONLINE_START -> {
                    StateConfig(DrawableRes.icFloatRunning) {
                        getTranslationStatusText(mode, true)
                    }
                }

                TranslationStatusOptions.ONLINE_SUSPENDED -> {
                    StateConfig(DrawableRes.icFloatPaused) {
                        getTranslationStatusText(mode, false)
                    }
                }

                TranslationStatusOptions.OFFLINE_START -> {
                    StateConfig(DrawableRes.icFloatRunning) {
                        getTranslationStatusText(TranslationDisplayMode.DIALOGUE_TWO_SIDES, true)
                    }
                }

                TranslationStatusOptions.OFFLINE_SUSPENDED -> {
                    StateConfig(DrawableRes.icFloatPaused) {
                        getTranslationStatusText(TranslationDisplayMode.DIALOGUE_TWO_SIDES, false)
                    }
                }

                else -> {
                    null
                }
            }
            // The window is shown only if it is not already showing, then its icon and text are
            // refreshed in place. Both views are looked up as nullable, so a layout without one of
            // the ids just skips that view.
            if (stateConfig != null) {
                val fx = floatingFx
                if (!fx.isShow()) fx.show()
                fx.updateViewContent { holder ->
                    val status: AppCompatTextView? =
                        holder.getViewOrNull(ViewIds.tvFloatStatus)
                    val getImg: AppCompatImageView? =
                        holder.getViewOrNull(ViewIds.ivFloatStatus)

                    getImg?.setImageDrawable(ResourceCompat.getDrawable(this@Go2ContainerActivity, stateConfig.iconRes))
                    // textFunc is evaluated here, at update time, so the label uses the strings
                    // current at that moment.
                    status?.text = stateConfig.textFunc()
                }
            } else {
                floatingFx.cancel()
            }
        }
    }

    /**
     * View models are bound before the views are built. The pager gets its adapter before
     * initListener attaches the page listener and the tab clicks.
     */
    public override fun initView() {
        bindViewModel(go2ContainerViewModel)
        bindViewModel(floatViewModel)

        initViews()
        setupViewPager()
        initListener()
    }

    /**
     * Pairs a drawable id with a label that is built on demand for one translation state. Only the
     * floating-window observer creates these.
     */
    data class StateConfig(
        val iconRes: Int,
        val textFunc: () -> String
    )

    /**
     * Joins the mode label and the status label with no separator. Modes outside the four listed
     * give an empty mode label, so only the status shows. For example,
     * DIALOGUE_TRANSLATION_OTHER_PARTY while ongoing gives the dialogue label followed by the
     * ongoing label.
     */
    private fun getTranslationStatusText(
        mode: TranslationDisplayMode,
        isOngoing: Boolean
    ): String {
        val modeName = when (mode) {
            TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL, TranslationDisplayMode.LISTENING_AND_TRANSLATING -> getString(StringRes.modeListen)
            TranslationDisplayMode.DIALOGUE_TWO_SIDES, TranslationDisplayMode.DIALOGUE_TRANSLATION_OTHER_PARTY -> getString(StringRes.modeDialogue)
            else -> ""
        }

        val statusText = if (isOngoing) {
            getString(StringRes.statusOngoing)
        } else {
            getString(StringRes.statusPaused)
        }

        return "$modeName$statusText"
    }



    /**
     * The bottom bar's margin is the navigation bar's height when one exists, otherwise the fixed
     * bottomBarMargin dimension. It is re-applied on every resume.
     */
    private fun updateBottomMargin() {
        if (NavBarUtils.hasNavigationBar(this)) {
            setBottomMargin(NavBarUtils.getNavigationBarHeight(this))
        } else {
            setBottomMargin(resources.getDimension(DimenRes.bottomBarMargin).toInt())
        }
    }

    /**
     * Both requests use the Android ID and the device model. The literal "1" fills the token
     * request's third argument and the overseas flag. The upgrade request also carries the
     * installed version name, the system locale string and the package name.
     */
    private fun requestAppUpgrade() {
        val refreshTokenBean = RefreshTokenReqBean(
            DeviceInfoHelper.obtain().androidID,
            DeviceUtils.getModel(),
            "1"
        )
        val upgradeBean = AppUpgradeReqBean()
        upgradeBean.setVersion(AppUtils.getAppVersionName())
        upgradeBean.setSn(DeviceInfoHelper.obtain().androidID)
        upgradeBean.setModel(DeviceUtils.getModel())
        upgradeBean.setOverseas("1")
        upgradeBean.setLocale(LanguageUtils.getSystemLanguage().toString())
        upgradeBean.setPackageName(AppUtils.getAppPackageName())
        appUpgradeViewModel.refreshTokenAndCheckUpgrade(refreshTokenBean, upgradeBean)
    }

    /**
     * 刷新底部边距并打印设备连接状态
     */
    private fun refreshDeviceState() {
        /**确认有没有虚拟按钮 有的话就改变底部的布局**/
        updateBottomMargin()

        Logger2.d("isDeviceConnected:${DeviceInfo.isConnected}")
    }

    /**
     * Runs on every return to the foreground, so margin changes made elsewhere are applied again.
     */
    override fun onResume() {
        super.onResume()
        refreshDeviceState()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Insets are set first. The menu icon opens the drawer, and DrawerStateListener receives its
     * open and close events.
     */
    private fun initViews() {
        adjustTopMargins()
        binding.container.ivMenu.setOnClickListener { binding.drawer.open() }
        binding.drawer.addDrawerListener(DrawerStateListener())
    }

    /**
     * Pages are added in tab order: 0 product, 1 translate, 2 zalvalix, matching selectTab's
     * indexes. An offscreenPageLimit of 3 keeps all three pages alive while switching.
     */
    private fun setupViewPager() {
        val adapter = ContainerPagerAdapter(supportFragmentManager)
        adapter.addFragment(productFragment)
        adapter.addFragment(translateFragment)
        adapter.addFragment(zalvalixFragment)
        binding.container.bottomBar.viewPager.apply {
            offscreenPageLimit = 3
            this.adapter = adapter
            setScanScroll(false)
        }
    }

    /**
     * Every listener here is a click flow collected in uiScope, and most are throttled to one
     * click per 1000 ms. The icon, label and arrow of each drawer row call performClick on the
     * row, so the row's handler is the only action and the row's own throttle applies again.
     */
    private fun initListener() = binding.apply {
        container.tvTitle.text = "Vision"
        /** 蓝牙连接按钮 */
        container.bottomBar.tvConnect.clickFlow().throttleFirst(1000L)
            .onEach {
                // 重置认证状态
                GlassesAuthenticationHelper.getInstance().resetAuthState()

                // Bluetooth is set up and enabling is requested. If the adapter is still off at
                // this check, the click ends and the button is left unchanged.
                BluetoothHelper.getInstance().init(this@Go2ContainerActivity)
                BluetoothHelper.getInstance().requestEnableBluetooth()
                if (!BluetoothHelper.getInstance().getBluetoothAdapter().isEnabled) {
                    return@onEach
                }

                // The spinner replaces the button before connecting. bindSuccess, bindFailure or
                // openBluetoothConnection put the button back.
                container.bottomBar.tvConnect.visibility = View.GONE
                container.bottomBar.ivConnecting.visibility = View.VISIBLE
                LoadingAnimations.startLoading(this@Go2ContainerActivity, container.bottomBar.ivConnecting)

                // The BLE manager is initialised with the application and then given this activity
                // as its context before any connect call.
                Go2BleManager.getInstance().initBle(application)
                Go2BleManager.getInstance().setAppContext(this@Go2ContainerActivity)

                /** 获取已经绑定的设备地址并连接 */
                // With no glasses paired there is nothing to link: the Bluetooth connection page opens.
                val bondedInfo = DeviceInfo.getBondedInfo() ?: return@onEach openBluetoothConnection()
                val remote = bondedInfo.remote ?: return@onEach openBluetoothConnection()
                val address = remote.address
                if (!TextUtils.isEmpty(address)) {
                    // A non-empty address from the bonded record is connected directly with first
                    // argument 0 and a null third argument. An empty address falls back to the
                    // connection page.
                    Go2BleManager.getInstance().connect(0, address!!, null)
                } else openBluetoothConnection()
            }
            .launchIn(uiScope)


        // Tab clicks go through selectTab. Only the fourth tab, index 3, is throttled.
        container.bottomBar.viewPager.addOnPageChangeListener(pageChangeListener)
        container.bottomBar.clProduct.clickFlow().onEach { selectTab(0) }.launchIn(uiScope)
        container.bottomBar.clTranslate.clickFlow().onEach { selectTab(1) }.launchIn(uiScope)
        container.bottomBar.clTemp.clickFlow().onEach { selectTab(2) }.launchIn(uiScope)
        container.bottomBar.clAi.clickFlow().throttleFirst(1000L).onEach { selectTab(3) }.launchIn(uiScope)
        menu.ivCloseNotification.clickFlow().throttleFirst(1000L)
            .onEach { drawer.close() }.launchIn(uiScope)
        // The device row navigates by route path to the product page in another module.
        menu.rlBingDevice.clickFlow().throttleFirst(1000L).onEach { openProductPage() }.launchIn(uiScope)
        menu.ivBingDevice.clickFlow().throttleFirst(1000L).onEach { menu.rlBingDevice.performClick() }.launchIn(uiScope)
        menu.tvBingDevice.clickFlow().throttleFirst(1000L).onEach { menu.rlBingDevice.performClick() }.launchIn(uiScope)
        menu.ivBingDeviceMore.clickFlow().throttleFirst(1000L).onEach { menu.rlBingDevice.performClick() }.launchIn(uiScope)
        // The glasses-settings row checks the connection before opening anything.
        menu.rlGlassesSetting.clickFlow().throttleFirst(1000L).onEach { checkDeviceConnected() }.launchIn(uiScope)
        menu.ivGlassesSetting.clickFlow().throttleFirst(1000L).onEach { menu.rlGlassesSetting.performClick() }.launchIn(uiScope)
        menu.tvGlassesSetting.clickFlow().throttleFirst(1000L).onEach { menu.rlGlassesSetting.performClick() }
            .launchIn(uiScope)
        menu.ivGlassesSettingMore.clickFlow().throttleFirst(1000L).onEach { menu.rlGlassesSetting.performClick() }
            .launchIn(uiScope)
        // The manual, permission, agreement and privacy rows each open their own page. Their
        // icons, labels and arrows forward to the row.
        menu.rlUserManual.clickFlow().throttleFirst(1000L).onEach { openUserManual() }.launchIn(uiScope)
        menu.ivProductManual.clickFlow().throttleFirst(1000L).onEach { menu.rlUserManual.performClick() }.launchIn(uiScope)
        menu.tvProductManual.clickFlow().throttleFirst(1000L).onEach { menu.rlUserManual.performClick() }
            .launchIn(uiScope)
        menu.ivProductManualMore.clickFlow().throttleFirst(1000L).onEach { menu.rlUserManual.performClick() }
            .launchIn(uiScope)
        menu.rlPermissionManage.clickFlow().throttleFirst(1000L).onEach { openPermissionManagement() }.launchIn(uiScope)
        menu.ivPermissionManage.clickFlow().throttleFirst(1000L).onEach { menu.rlPermissionManage.performClick() }.launchIn(uiScope)
        menu.tvPermissionManage.clickFlow().throttleFirst(1000L).onEach { menu.rlPermissionManage.performClick() }
            .launchIn(uiScope)
        menu.ivPermissionManageMore.clickFlow().throttleFirst(1000L).onEach { menu.rlPermissionManage.performClick() }
            .launchIn(uiScope)
        menu.rlUserAgreement.clickFlow().throttleFirst(1000L).onEach { openUserAgreement() }.launchIn(uiScope)
        menu.ivUserAgreement.clickFlow().throttleFirst(1000L).onEach { menu.rlUserAgreement.performClick() }.launchIn(uiScope)
        menu.tvUserAgreement.clickFlow().throttleFirst(1000L).onEach { menu.rlUserAgreement.performClick() }
            .launchIn(uiScope)
        menu.ivUserAgreementMore.clickFlow().throttleFirst(1000L).onEach { menu.rlUserAgreement.performClick() }
            .launchIn(uiScope)
        menu.rlPrivacy.clickFlow().throttleFirst(1000L).onEach { openPrivacyPolicy() }.launchIn(uiScope)
        menu.ivPrivacy.clickFlow().throttleFirst(1000L).onEach { menu.rlPrivacy.performClick() }.launchIn(uiScope)
        menu.tvPrivacy.clickFlow().throttleFirst(1000L).onEach { menu.rlPrivacy.performClick() }.launchIn(uiScope)
        menu.ivPrivacyMore.clickFlow().throttleFirst(1000L).onEach { menu.rlPrivacy.performClick() }
            .launchIn(uiScope)
        // Contact-us has no forwarding icon or label handlers; only the row itself reacts.
        menu.rlContactUs.clickFlow().throttleFirst(1000L).onEach { openContactUs() }.launchIn(uiScope)
        // About-app opens the upgrade page with whatever the last version check stored.
        menu.rlAboutApp.clickFlow().throttleFirst(1000L).onEach { startAppUpgrade() }.launchIn(uiScope)
        menu.ivAboutApp.clickFlow().throttleFirst(1000L).onEach { menu.rlAboutApp.performClick() }.launchIn(uiScope)
        menu.tvAboutApp.clickFlow().throttleFirst(1000L).onEach { menu.rlAboutApp.performClick() }.launchIn(uiScope)
        menu.ivAboutAppMore.clickFlow().throttleFirst(1000L).onEach { menu.rlAboutApp.performClick() }.launchIn(uiScope)
        // The upload row re-runs the network check and log upload.
        menu.rlUploadLog.clickFlow().throttleFirst(1000L).onEach { retryCopyLog() }.launchIn(uiScope)
        menu.ivUploadLog.clickFlow().throttleFirst(1000L).onEach { menu.rlUploadLog.performClick() }.launchIn(uiScope)
        menu.tvUploadLog.clickFlow().throttleFirst(1000L).onEach { menu.rlUploadLog.performClick() }.launchIn(uiScope)
        menu.ivUploadLogMore.clickFlow().throttleFirst(1000L).onEach { menu.rlUploadLog.performClick() }.launchIn(uiScope)
    }

    /**
     * The title bar's top margin is the converted status-bar height plus the titleBarOffset
     * dimension. The content's top margin is the status-bar height alone. For example, if the
     * conversion gives 72 and the offset is 16, the title gets 88 and the content gets 72.
     */
    private fun adjustTopMargins() {
        // 调整顶部标题栏的topMargin
        val titleParams = FrameLayout.LayoutParams(binding.container.titleBar.layoutParams)
        val staticHeightPx = DisplayUtils.toPixelSize(this,
            BarUtils.getStatusBarHeight())
        val totalTopMargin = staticHeightPx + resources.getDimension(DimenRes.titleBarOffset)
        titleParams.setMargins(0, totalTopMargin.toInt(), 0, 0)
        // Params of the parent's layout type are copied from the current ones, given margins, and
        // assigned back so the view lays out again.
        binding.container.titleBar.layoutParams = titleParams

        // 调整主内容区域的topMargin（与标题栏匹配）
        val contentParams = LinearLayout.LayoutParams(binding.content.layoutParams)
        val contentTopMargin = DisplayUtils.toPixelSize(this,
            BarUtils.getStatusBarHeight())
        contentParams.setMargins(0, contentTopMargin, 0, 0)
        binding.content.layoutParams = contentParams
    }

    /**
     * The index, 0 to 3, picks which tab shows its selected icon and text colour, and every other
     * tab shows the normal ones. For example, index 2 gives the prompter's selected icon and a
     * highlighted tvTemp. The title is visible only for indexes 1 and 2.
     */
    private fun updateBottomView(index: Int) {
        val container = binding.container
        val bottomBar = container.bottomBar
        bottomBar.ivProduct.setImageResource(if (index == 0) DrawableRes.icTabProductSelected else DrawableRes.icTabProductNormal)
        bottomBar.ivTranslate.setImageResource(if (index == 1) DrawableRes.icTabTranslateSelected else DrawableRes.icTabTranslateNormal)
        bottomBar.ivTemp.setImageResource(if (index == 2) DrawableRes.icTabPrompterSelected else DrawableRes.icTabPrompterNormal)
        bottomBar.ivAi.setImageResource(if (index == 3) DrawableRes.icTabAiSelected else DrawableRes.icTabAiNormal)

        val selectedColor = ResourceCompat.getColor(this, ColorRes.tabTextSelected)
        val normalColor = ResourceCompat.getColor(this,
            ColorRes.tabTextNormal)

        bottomBar.tvProduct.setTextColor(if (index == 0) selectedColor else normalColor)
        bottomBar.tvTranslate.setTextColor(if (index == 1) selectedColor else normalColor)
        bottomBar.tvTemp.setTextColor(if (index == 2) selectedColor else normalColor)
        bottomBar.tvAi.setTextColor(if (index == 3) selectedColor else normalColor)

        // The drawer-more icon forwards its clicks to the translate fragment's onMoreClick.
        container.ivDrawerMore.clickFlow().throttleFirst(1000L).onEach { translateFragment.onMoreClick() }
            .launchIn(uiScope)

        container.tvTitle.visibility = if (index == 1 || index == 2) View.VISIBLE else View.GONE
    }

    /**
     * The dialog is created, shown, and then filled with the stored version and note. The null
     * check limits it to one dialog until a button clears the field.
     */
    private fun showUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = OtaUpdateDialog(this)

            updateDialog!!.show()

            updateDialog!!.setOtaVersion(newVersionCode)
            updateDialog!!.setOtaMessage(newVersionMsg)
            updateDialog!!.setListener(object : OtaUpdateDialog.Listener {
                // openDownloadUrl also finishes this activity, so the dialog is dismissed while
                // its owner is closing.
                override fun onUpdate() {
                    openDownloadUrl(newVersionLink)
                    updateDialog!!.dismiss()
                    updateDialog = null
                }

                // When the update is forced, cancelling exits the whole app. Otherwise it only
                // dismisses the dialog and clears the field.
                override fun cancel() {
                    if (forceUpdates == "true") {
                        AppUtils.exitApp()
                    }
                    updateDialog?.dismiss()
                    updateDialog = null
                }
            })
        }
    }

    private fun retryCopyLog() {
        copyBaiduMapLog()
    }

    /**
     * The network check and the request run on the IO pool, off the main thread. With a
     * connection, a bean holding the Android ID is passed to checkAndUploadLogs together with this
     * activity. The UPLOAD_LOG actions are handled in initEvent's observer.
     */
    private fun copyBaiduMapLog() {
        ThreadUtils.getIoPool().execute {
            if (NetworkUtils.isConnected()) {
                val bean = DeviceReqBean(DeviceInfoHelper.obtain().androidID)
                Logger2.d("data:$bean")
                appUpgradeViewModel.checkAndUploadLogs(bean, this)
            } else {
                // The pool thread has no Looper, so the toast is shown from the main thread.
                runOnUiThread { DialogHelper.showToast(this, getString(StringRes.noNetwork)) }
            }
        }
    }


    /**
     * Casting to ConstraintLayout params requires clBottom to be a child of a ConstraintLayout.
     * Only the bottom margin is set; left, top and right become 0.
     */
    private fun setBottomMargin(bottomMargin: Int) {
        val params = (binding.container.bottomBar.clBottom.layoutParams as ConstraintLayout.LayoutParams)
        params.setMargins(0, 0, 0, bottomMargin)
        binding.container.bottomBar.clBottom.layoutParams = params
    }

    /**
     * Moves the pager, then repaints the bar. When the page actually changes, the page listener
     * repaints it again with the same index.
     */
    private fun selectTab(index: Int) {
        binding.container.bottomBar.viewPager.setCurrentItem(index)
        updateBottomView(index)
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(this, WebviewActivity::class.java)
        val bundle = Bundle()
        // WebviewActivity picks its page from "pageExtra": 4 shows the policy/agreement tabs, and
        // "isUser" true opens the privacy-policy tab, false the user-agreement tab.
        bundle.putInt("pageExtra", 4)
        bundle.putBoolean("isUser", true)
        intent.putExtras(bundle)
        ActivityUtils.startActivity(intent)
    }

    /** The connect button's spinner stops and the page that pairs glasses opens. */
    private fun openBluetoothConnection() {
        LoadingAnimations.stopLoading(binding.container.bottomBar.ivConnecting)
        binding.container.bottomBar.tvConnect.visibility = View.VISIBLE
        binding.container.bottomBar.ivConnecting.visibility = View.GONE
        startActivity(Intent(this, BluetoothConnectionActivity::class.java))
    }

    private fun openUserManual() {
        ActivityUtils.startActivity(UserManualActivity::class.java)
    }

    /**
     * An ACTION_VIEW intent with the parsed link opens it in whichever app handles that URI.
     * finish then closes this dashboard.
     */
    private fun openDownloadUrl(downLoadUrl: String) {
        val intent = Intent()
        intent.setAction("android.intent.action.VIEW")
        val content_url: Uri = Uri.parse(downLoadUrl)
        intent.setData(content_url)
        startActivity(intent)
        finish()
    }

    /**
     * Before any successful check, the four strings are empty and the flag is false, and they are
     * passed on that way.
     */
    private fun startAppUpgrade() {
        val intent = Intent(this, AppUpgradeActivity::class.java)
        intent.putExtra("newVersionCode", newVersionCode)
        intent.putExtra("newVersionMsg", newVersionMsg)
        intent.putExtra("newVersionLink", newVersionLink)
        intent.putExtra("forceUpdates", forceUpdates)
        intent.putExtra("isHaveNewVersion", hasNewVersion)
        startActivity(intent)
    }

    /**
     * Relies on DeviceInfo.isConnected at click time, not on the last bind event seen by this
     * screen.
     */
    private fun checkDeviceConnected() {
        // Disconnected glasses get a toast; connected ones open the glasses settings.
        if (!DeviceInfo.isConnected) {
            val string = getString(StringRes.deviceNotConnected)
            DialogHelper.showToast(this, string)
        } else {
            ActivityUtils.startActivity(GlassesDetailsActivity::class.java)
        }
    }

    private fun openPermissionManagement() {
        ActivityUtils.startActivity(PermissionsManagementActivity::class.java)
    }

    /**
     * Opens the page through the shared route helper with the target's path string.
     */
    private fun openProductPage() {
        inmoNavigation(
            "/module_addnewdevice/activity/product/ProductActivity",
            false
        )
    }

    /**
     * Same WebviewActivity launch as the privacy page, with isUser false.
     */
    private fun openUserAgreement() {
        val intent = Intent(this, WebviewActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("pageExtra", 4)
        bundle.putBoolean("isUser", false)
        intent.putExtras(bundle)
        ActivityUtils.startActivity(intent)
    }

    private fun openContactUs() {
        val intent = Intent(this, ContactUsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Private, and reached only through the companion's openTranslateOf.
     */
    private fun openTranslate() {
        ActivityUtils.startActivity(TranslateActivity::class.java)
    }

    /**
     * These functions take an explicit activity so code outside the class can call its private
     * helpers.
     */
    companion object {
        /**
         * The floating window's click (ActivityClickListener) opens the translation screen.
         */
        fun openTranslateOf(activity: Go2ContainerActivity) = activity.openTranslate()

        /**
         * The floating window's status text for mode, running (isOngoing) or paused.
         */
        fun getTranslationHint(activity: Go2ContainerActivity, mode: TranslationDisplayMode, isOngoing: Boolean) =
            activity.getTranslationStatusText(mode, isOngoing)
    }
}
