/*
 * Shows details of the stored glasses device and leads to the firmware upgrade, factory reset and
 * language screens. onCreate sets up the layout, moves the title bar below the status bar and gets
 * FirmwareUpgradeViewModel. It then sends a token refresh followed by an upgrade check, and wires
 * the click handlers and the observer. When the view model posts a successful check, values read
 * from the response map are kept in fields and later passed to the upgrade screen as route extras.
 * onResume refreshes the device text and switches between the connected and not-connected layouts.
 * A clipboard listener shows a copy notice, at most once per 300 ms.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ble.BleManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_base.network.base.BaseReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.utils.DeviceInfoHelper
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_base.utils.DisplayUtils
import com.lorlania.inmolife.module_gosdevice.activitys.factoryreset.FactoryResetActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import ui.binding.AboutGlassesBinding
import app.dialog.LanguageDialog
import app.resources.LanguageNames
import logging.Logger2
import res.DimenRes
import res.StringRes

/**
 * 关于眼镜界面
 */
class AboutGlassesActivity : AppCompatActivity() {
    private lateinit var binding: AboutGlassesBinding
    private lateinit var viewModel: FirmwareUpgradeViewModel
    private lateinit var clipboardManager: ClipboardManager
    private var dialog: LanguageDialog? = null
    private var clipListener: ClipboardManager.OnPrimaryClipChangedListener? = null
    /**
     * Time in milliseconds of the last copy notice shown. It starts at 0, so the first clipboard
     * change always shows one.
     */
    private var lastCopyTime = 0L
    /**
     * These five fields are set only by a successful upgrade check. Until one arrives they keep
     * false and "", and those defaults are what a tap on the upgrade item forwards.
     */
    private var haveNewVersion = false
    private var otaVersion = ""
    private var otaMsg = ""
    private var otaFileLink = ""
    private var glassesForceUpdates = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw under the status bar, which is why adjustTopMargin pushes the
        // title bar down.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        binding = AboutGlassesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adjustTopMargin()
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The view model must exist before requestRefreshToken and observeViewModel, which both
        // use it. clipboardManager must likewise be set before setupListeners registers on it.
        viewModel = ViewModelProvider(this)[FirmwareUpgradeViewModel::class.java]
        requestRefreshToken()
        setupListeners()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        // The clipboard service holds the listener until it is removed, so leaving it registered
        // would keep this activity referenced after it is destroyed.
        clipListener?.let { clipboardManager.removePrimaryClipChangedListener(it) }
    }

    override fun onPause() {
        super.onPause()
        // The dialog reference is not cleared here, so a later onDestroy dismisses the same
        // instance again.
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        val glassesLang = DeviceInfo.getGlassesLanguageValue()
        Logger2.print("glassesLang:$glassesLang")
        binding.languageText.text = LanguageNames.getLanguageName(glassesLang)
        binding.snText.text = "SN：${DeviceInfo.getCurrentDevice()?.remote?.sn}"
        binding.macText.text = "MAC：${DeviceInfo.getCurrentDevice()?.remote?.address}"
        binding.deviceNameText.text = DeviceInfo.getCurrentDevice()?.remote?.name
        binding.modelText.text = "${getString(StringRes.device_model)}：${DeviceInfo.getDeviceModel()}"
        // The visibility switches below depend on BleManager's connected device, while the texts
        // above come from DeviceInfo's stored device.
        val device: BleDevice? = BleManager.getInstance().getConnectedDevice()
        val isHide = device == null
        binding.notConnectedLayout.visibility = if (isHide) View.VISIBLE else View.GONE
        binding.deviceInfoLayout.visibility = if (isHide) View.GONE else View.VISIBLE
        binding.deviceNameText.visibility = if (isHide) View.GONE else View.VISIBLE
        binding.snText.visibility = if (isHide) View.GONE else View.VISIBLE
        binding.macText.visibility = if (isHide) View.GONE else View.VISIBLE
        binding.modelText.visibility = if (isHide) View.GONE else View.VISIBLE
        binding.languageText.text = LanguageNames.getLanguageName(DeviceInfo.getGlassesLanguageValue())
    }

    private fun requestRefreshToken() {
        val couple = DeviceInfoHelper.obtain().androidID
        val model = DeviceUtils.getModel()
        val refreshToken = RefreshTokenReqBean(couple, model, "1")
        // With no stored device this returns before any request is made, so no upgrade check runs
        // and the version fields keep their defaults.
        val device = DeviceInfo.getCurrentDevice() ?: return
        val requestJson = BaseReqBean(
            device.remote.model,
            DeviceInfo.getFirmwareVersion(),
            "A",
            "CH",
            device.remote.sn,
            device.remote.address,
            LanguageUtils.getSystemLanguage().toString(),
            AppUtils.getAppPackageName()
        )
        Logger2.print("refreshToken requestJson: ${GsonUtils.toJson(requestJson)}")
        viewModel.refreshTokenThenCheck(refreshToken, requestJson)
    }

    /**
     * Returns "" unless the response is a Gson object map that has this key. A present key whose
     * value is null gives "", and one that is not a string throws at the cast. The other extract
     * functions follow the same rule.
     */
    private fun extractForceUpdates(response: Any?): String {
        var value = ""
        // Gson deserializes a JSON object into a LinkedTreeMap when the target type is untyped.
        // Any other response shape leaves the result as "".
        if (response is LinkedTreeMap<*, *>) {
            for (key in response.keys) {
                if (key is String) {
                    if (key == "forceUpdates") {
                        value = (response as Map<*, *>)[key] as String? ?: ""
                    }
                }
            }
        }
        return value
    }

    private fun extractOtaVersion(response: Any?): String {
        var value = ""
        if (response is LinkedTreeMap<*, *>) {
            for (key in response.keys) {
                if (key is String) {
                    if (key == "otaVersion") {
                        value = (response as Map<*, *>)[key] as String? ?: ""
                    }
                }
            }
        }
        return value
    }

    private fun extractDownloadUrl(response: Any?): String {
        var value = ""
        if (response is LinkedTreeMap<*, *>) {
            for (key in response.keys) {
                if (key is String) {
                    if (key == "downloadUrl") {
                        value = (response as Map<*, *>)[key] as String? ?: ""
                    }
                }
            }
        }
        return value
    }

    private fun extractNote(response: Any?): String {
        var value = ""
        if (response is LinkedTreeMap<*, *>) {
            for (key in response.keys) {
                if (key is String) {
                    if (key == "note") {
                        value = (response as Map<*, *>)[key] as String? ?: ""
                    }
                }
            }
        }
        return value
    }

    private fun onBackClick(view: View?) { this@AboutGlassesActivity.finish() }

    /**
     * Only a connected device opens the upgrade screen. The extras carry whatever the last check
     * stored, and the force-update string travels under the key "isGlassesForceUpdates".
     * withTransition(0, 0) removes the enter and exit animations.
     */
    private fun onFirmwareUpgradeClick(view: View?) {
        if (DeviceInfo.isBleDeviceConnected()) {
            ARouter.getInstance()
                .build("/module_gosdevice/activitys/firmwareupgrade/FirmwareUpgradeActivity")
                .withString("otaVersion", otaVersion)
                .withString("otaMsg", otaMsg)
                .withString("otaFileLink", otaFileLink)
                .withBoolean("isHaveNewVersion", haveNewVersion)
                .withString("isGlassesForceUpdates", glassesForceUpdates)
                .withTransition(0, 0).navigation()
        } else {
            // With no connected device, the device_not_connected text is shown through
            // DialogHelper and nothing is opened.
            DialogHelper.showLoading(this@AboutGlassesActivity, getString(StringRes.device_not_connected))
        }
    }

    private fun onFactoryResetClick(view: View?) {
        if (DeviceInfo.isBleDeviceConnected()) {
            ActivityUtils.startActivity(FactoryResetActivity::class.java)
        } else {
            DialogHelper.showLoading(this@AboutGlassesActivity, getString(StringRes.device_not_connected))
        }
    }

    private fun onShowDialogClick(view: View?) {
        if (DeviceInfo.isBleDeviceConnected()) {
            // Each tap makes a new dialog that replaces the stored reference and shares this
            // activity's view model.
            dialog = LanguageDialog(this@AboutGlassesActivity, viewModel)
            dialog?.show()
        } else {
            DialogHelper.showLoading(this@AboutGlassesActivity, getString(StringRes.device_not_connected))
        }
    }

    private fun observeViewModel() {
        // The observer is tied to this activity's lifecycle. Only the successful check action is
        // handled, and every other action is ignored.
        viewModel.state.observe(this) {
            when (it.actions) {
                FirmwareUpgradeActions.CHECK_FIRMWARE_UPGRADE_SUCCESS -> {
                    otaVersion = extractOtaVersion(it.res)
                    otaMsg = extractNote(it.res)
                    otaFileLink = extractDownloadUrl(it.res)
                    glassesForceUpdates = extractForceUpdates(it.res)
                    val currentVersion = DeviceInfo.getFirmwareVersion()
                    // This is true only when the device reports a firmware version and
                    // compareVersion returns true for the offered version and the current one,
                    // passed in that order. A missing current version always gives false.
                    haveNewVersion = currentVersion != null && viewModel.compareVersion(
                        extractOtaVersion(it.res),
                        currentVersion
                    )
                    // The label is cleared when no newer version is found, so an earlier message
                    // does not remain.
                    binding.newVersionText.text = if (haveNewVersion) getString(StringRes.new_version_found) else ""
                }
                else -> {}
            }
        }
    }

    private fun adjustTopMargin() {
        // The current title bar params are copied into FrameLayout params so that only the top
        // margin changes.
        val params = FrameLayout.LayoutParams(binding.titleBar.layoutParams)
        params.setMargins(
            0,
            (DisplayUtils.scaleSize(this, BarUtils.getStatusBarHeight()) + resources.getDimension(DimenRes.title_bar_margin_top)).toInt(),
            0,
            0
        )
        binding.titleBar.layoutParams = params
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener(this::onBackClick)
        binding.firmwareUpgradeItem.setOnClickListener(this::onFirmwareUpgradeClick)
        binding.factoryResetItem.setOnClickListener(this::onFactoryResetClick)
        binding.languageItem.setOnClickListener(this::onShowDialogClick)
        // The listener stays registered until onDestroy and fires on any change to the primary
        // clip while it is registered.
        clipboardManager.addPrimaryClipChangedListener(object : ClipboardManager.OnPrimaryClipChangedListener {
                override fun onPrimaryClipChanged() {
                    // This is a debounce. With notices at t=1000 and changes at t=1200 and t=1350,
                    // the one at 1200 is skipped (200 < 300) and the one at 1350 shows.
                    if (System.currentTimeMillis() - lastCopyTime < 300) return
                    DialogHelper.showLoading(this@AboutGlassesActivity, getString(StringRes.copy_success))
                    lastCopyTime = System.currentTimeMillis()
                }
            }.also { clipListener = it })
    }
}
