/*
 * Shows the bonded glasses' details and lets the user check for a firmware update, change the
 * system language, clear the glasses cache and factory reset the glasses. Each button's click flow
 * is throttled, then routed to a method that first checks the view model's connection state and
 * shows a toast when disconnected. The view model does the device work, and its results come back
 * through LiveData observed in initEvent. Those observers hide the spinner or overlay and react to
 * failures. The device fields are refilled from the bonded info on every resume.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.glassessettings

import androidx.activity.viewModels
import databinding.ActivityGlassesDetailsBinding
import logging.Logger2
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.dialogs.FactoryResetDialog
import com.lorlania.inmolife.module_go2device.dialogs.LanguageSetDialog
import com.lorlania.inmolife.module_go2device.dialogs.LoadingOverlayDialog
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.dismissDialog
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper as TranslateStateManager
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import com.lorlania.inmolife.module_go2device.utils.showDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import res.StringRes

class GlassesDetailsActivity : BaseActivity<ActivityGlassesDetailsBinding>(ActivityGlassesDetailsBinding::inflate) {
    private val viewModel by viewModels<GlassesDetailsViewModel>()
    /**
     * Built on first use. When a language is picked, the label updates at once and the choice is
     * sent on through the view model.
     */
    private val mLanguageSetDialog: LanguageSetDialog by lazy {
        LanguageSetDialog(this).apply {
            setChangeGlassesLangCallback {
                binding.tvSystemLanguage.text = it.languagePresentationName
                viewModel.syncSystemLanguage(it)
            }
        }
    }
    /**
     * Confirming calls resetGlasses, then shows the loading overlay only if still connected, so a
     * disconnected device gets just the toast. The overlay is closed later by a failed ack or a
     * false bind result.
     */
    private val mFactoryResetDialog: FactoryResetDialog by lazy {
        FactoryResetDialog(this).apply {
            setConfirmListener {
                resetGlasses()
                if (viewModel.isConnected()) mLoadingOverlayDialog.showDialog()
            }
        }
    }
    private val mLoadingOverlayDialog: LoadingOverlayDialog by lazy {
        LoadingOverlayDialog(this, 0.2f, 0.1f)
    }

    override fun initView() {
        bindViewModel(viewModel)
        // throttleFirst keeps the first click and drops any others within 1000 ms, so a double tap
        // cannot start the same action twice.
        binding.ivBack.clickFlow().throttleFirst(1000L).onEach {
            exitScreen()
        }.launchIn(uiScope)
        binding.clCheckedUpdate.clickFlow().throttleFirst(1000L).onEach {
            checkUpdate()
        }.launchIn(uiScope)
        binding.clSystemLanguage.clickFlow().throttleFirst(1000L).onEach {
            showLanguageSetDialog()
        }.launchIn(uiScope)
        binding.tvClearGlasses.clickFlow().throttleFirst(1000L).onEach {
            clearGlasses()
        }.launchIn(uiScope)
        binding.tvResetGlasses.clickFlow().throttleFirst(1000L).onEach {
            showFactoryResetDialog()
        }.launchIn(uiScope)
    }

    private fun exitScreen() {
        finish()
    }
    private fun showLanguageSetDialog() {
        if (!viewModel.isConnected()) {
            ToastUtils.showShort(getString(StringRes.device_not_connected))
            return
        }
        // The language cannot be changed while a translation is running
        if (TranslateStateManager.peekInstance().isTranslating()) {
            ToastUtils.showShort(getString(StringRes.translation_in_progress))
            return
        }
        mLanguageSetDialog.showDialog()
    }

    /**
     * Receives the versionCheck pair. It hides the spinner that checkUpdate showed and requests
     * fresh device status. When flag is false the label keeps its earlier text and a
     * latest-version toast is shown instead.
     */
    private fun updateVersionText(flag: Boolean, version: String?) {
        binding.ivDeviceAddLoading.setViewGone()
        binding.tvCheckedUpdateValue.setViewVisible()
        viewModel.requestDeviceStatus()
        if (flag) {
            binding.tvCheckedUpdateValue.text = version
        } else {
            ToastUtils.showShort(getString(StringRes.already_latest_version))
        }
    }

    private fun checkUpdate() {
        if (!viewModel.isConnected()) {
            ToastUtils.showShort(getString(StringRes.device_not_connected))
            return
        }
        // The spinner replaces the version label until versionCheck delivers a result to
        // updateVersionText.
        binding.ivDeviceAddLoading.setViewVisible()
        binding.tvCheckedUpdateValue.setViewGone()
        viewModel.checkOtaUpdate()
    }

    private fun clearGlasses() {
        if (!viewModel.isConnected()) {
            ToastUtils.showShort(getString(StringRes.device_not_connected))
            return
        }
        viewModel.cleanGlassesCache()
    }

    private fun showFactoryResetDialog() {
        if (!viewModel.isConnected()) {
            ToastUtils.showShort(getString(StringRes.device_not_connected))
            return
        }
        mFactoryResetDialog.showDialog()
    }

    private fun resetGlasses() {
        // Connection is checked again because it can drop while the confirm dialog is open.
        if (!viewModel.isConnected()) {
            ToastUtils.showShort(getString(StringRes.device_not_connected))
            return
        }
        viewModel.resetGlasses()
    }

    override fun onResume() {
        super.onResume()
        // Refilled on each resume, so the fields match the currently bonded device after returning
        // to this screen.
        bindBondedInfo()
    }

    override fun initEvent() {
        viewModel.message.observe(this) { }
        viewModel.versionCheck.observe(this) { request -> updateVersionText(request.first, request.second) }
        // Only failure is handled here. A successful ack leaves the overlay showing.
        viewModel.ackState.observe(this) { success ->
            if (!success) {
                mLoadingOverlayDialog.dismissDialog(null)
                ToastUtils.showShort(getString(StringRes.operation_failed))
            }
        }
        // A false bind result closes the overlay and leaves the screen.
        viewModel.bindResult.observe(this) {
            if (!it) {
                mLoadingOverlayDialog.dismissDialog(null)
                exitScreen()
            }
        }
    }
    /**
     * When there is no bonded info, the fields keep their previous text and only a log line is
     * written. The language label is read from DeviceInfo, not from the bonded info.
     */
    private fun bindBondedInfo(): ActivityGlassesDetailsBinding = binding.apply {
        val info = viewModel.getBondedInfo()
        if (info == null) {
            Logger2.log("bondedInfoDevice in NULL")
        } else {
            tvDeviceName.text = info.remote.name
            tvDeviceSn.text = info.remote.sn
            tvDeviceAddress.text = info.remote.address
            tvDeviceVersion.text = info.remote.version
            tvSystemLanguage.text = DeviceInfo.getGlassesLanguage().languagePresentationName
        }
    }

    override fun initData() {

    }

}
