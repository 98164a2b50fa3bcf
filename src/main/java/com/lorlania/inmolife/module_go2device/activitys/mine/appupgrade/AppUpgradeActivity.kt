/*
 * Shows the installed app name and version and, when launched with new-version extras, the offered
 * version and its notes. The single button either opens an update dialog that sends the user to
 * the download link in a browser, or asks the view model to refresh a token and then check the
 * server for an upgrade. onCreate restores state, binds views and the view model, fills the screen
 * in initData, and only then starts observing results. Those results drive the loading dialog, the
 * browser launch or an error message. upgradeResultHandled is shared with the saved state so that
 * one success result opens the browser at most once.
 */
package com.lorlania.inmolife.module_go2device.activitys.mine.appupgrade

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.databinding.ActivityAppUpgradeBinding
import logging.Logger2
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlania.inmolife.module_base.network.request.AppUpgradeReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.utils.DeviceInfoHelper
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_base.utils.setDebouncedClickListener
import com.lorlania.inmolife.module_go2device.dialogs.LoadingDialog
import com.lorlania.inmolife.module_go2device.dialogs.OtaUpdateDialog
import androidx.activity.result.contract.ActivityResultContracts
import res.StringRes

/**
 * @Description
 * app upgrade activity
 */
class AppUpgradeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAppUpgradeBinding
    private lateinit var viewModel: AppUpgradeViewModel
    private var upgradeDialog: OtaUpdateDialog? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Reset to false on every LOADING result and set to true after the first success that takes
     * the newer-version branch; it is saved across recreation in onSaveInstanceState.
     */
    private var upgradeResultHandled = false

    //Update info
    var hasNewVersion: Boolean = false //是否有新版本 true-有 false-没有
        private set
    var newVersionCode: String = ""    //新版本号
        private set
    var newVersionMsg: String = ""     //新版本描述信息
        private set
    var newVersionLink: String = ""    //新版本下载链接
        private set
    private var forceUpdates: String = ""      //是否强制更新

    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode != RESULT_OK) {
                Logger2.log("Update flow failed! Result code: ${result.resultCode}")
            }
        }


    /**
     * 检测是否有最新版本并且升级
     */
    private fun requestAppUpgrade() {
        // The token request and the upgrade request both carry the same device ID and model, so
        // the server can match them.
        val token =
            RefreshTokenReqBean(
                DeviceInfoHelper.obtain().androidID,
                DeviceUtils.getModel(),
                "1"
            )
        val request = AppUpgradeReqBean()
        request.run {
            version = AppUtils.getAppVersionName()
            sn = DeviceInfoHelper.obtain().androidID
            model = DeviceUtils.getModel()
            overseas = "1"
            // The system Locale is sent in its toString form, for example "en_US".
            locale = LanguageUtils.getSystemLanguage().toString()
            packageName = AppUtils.getAppPackageName()
        }
        // Results of both steps come back through viewModel.result and are handled in
        // observeViewModel.
        viewModel.refreshTokenAndCheckUpgrade(token, request)
    }

    /**
     * 在浏览器中打开下载链接
     */
    private fun openDownloadUrl(downLoadUrl: String) {
        val browse = Intent()
        browse.action = Intent.ACTION_VIEW
        browse.data = Uri.parse(downLoadUrl)
        // Without this catch, a device with no app able to handle the link would crash the
        // activity.
        try {
            startActivity(browse)
        } catch (e: ActivityNotFoundException) {
            Logger2.log("No app can open download link: ${e.message}")
        }
    }

    private fun observeViewModel() {
        viewModel.result.observe(this) {
            when (it.action) {
                AppUpgradeActions.CHECK_APP_UPGRADE_LOADING -> {
                    // Clearing the flag lets the next success of this fresh check open the
                    // download link again.
                    upgradeResultHandled = false
                    showLoadingDialog()
                }
                AppUpgradeActions.CHECK_APP_UPGRADE_SUCCESS -> {
                    loadingDialog?.dismiss()
                    // Both parsers return an empty string when the payload is not a map or lacks
                    // the key.
                    val newVersion = parseApkVersion(it.data)
                    val downLoadUrl = parseDownloadUrl(it.data)
                    val currentVersion = AppUtils.getAppVersionName()
                    // The server version and the installed version are passed in that order, and
                    // the branch below depends only on this result.
                    val isCoincided = viewModel.isNewerVersion(newVersion, currentVersion)
                    if (isCoincided) {
                        // Guards against opening the browser twice when the same success result is
                        // delivered again, for example after the activity is recreated. The flag
                        // then stays true until the next LOADING result.
                        if (!upgradeResultHandled) {
                            openDownloadUrl(downLoadUrl)
                        }
                        upgradeResultHandled = true
                    } else {
                        binding.tvUpgradeMessage.text = getString(StringRes.noNewVersionMessage)
                        binding.tvBtnCheckUpdate.text = getString(StringRes.checkUpdateButton)
                    }
                }
                AppUpgradeActions.CHECK_APP_UPGRADE_FAILED -> {
                    loadingDialog?.dismiss()
                    // A null payload closes the loading dialog without a message; otherwise the
                    // payload is cast to String and shown as the error text.
                    if (it.data != null) {
                        DialogHelper.showMessage(this, it.data as String)
                    }
                }
                else -> {}
            }
        }
    }

    private fun parseApkVersion(data: Any?): String {
        var apkVersion = ""
        // Gson turns untyped JSON objects into LinkedTreeMap, so the keys are scanned for
        // "apkVersion". If the key somehow appeared more than once, the last value would win.
        if (data is LinkedTreeMap<*, *>) {
            for (key in data.keys) {
                key?.run {
                    if (key is String) {
                        if (key == "apkVersion") {
                            apkVersion = data[key] as String
                        }
                    }
                }
            }
        }
        return apkVersion
    }

    /**
     * Same scan as parseApkVersion, but it reads the "downloadUrl" key.
     */
    private fun parseDownloadUrl(data: Any?): String {
        var downloadUrl = ""
        if (data is LinkedTreeMap<*, *>) {
            for (key in data.keys) {
                key?.run {
                    if (key is String) {
                        if (key == "downloadUrl") {
                            downloadUrl = data[key] as String
                        }
                    }
                }
            }
        }
        return downloadUrl
    }

    private fun initData() {
        // Each extra replaces the default empty string only when the intent carries it.
        intent.getStringExtra("newVersionCode")
            ?.run { newVersionCode = this }
        intent.getStringExtra("newVersionMsg")
            ?.run { newVersionMsg = this }
        intent.getStringExtra("newVersionLink")
            ?.run { newVersionLink = this }
        intent.getStringExtra("forceUpdates")
            ?.run { forceUpdates = this }
        // With no "isHaveNewVersion" extra the current value, false, is kept, so the screen starts
        // in check-for-update mode.
        hasNewVersion =
            intent.getBooleanExtra("isHaveNewVersion", hasNewVersion)


        binding.tvAppName.text = AppUtils.getAppName()
        binding.tvAppCurrentVersion.text =
            "V${AppUtils.getAppVersionName()}"

        if (hasNewVersion) {
            binding.tvNewVersionCode.visibility = View.VISIBLE
            binding.ll2.visibility = View.VISIBLE
            binding.tvNewVersionCode.text = "V$newVersionCode"
            binding.tvNewVersionMsg.text = newVersionMsg
        } else {
            binding.tvNewVersionCode.visibility = View.GONE
            binding.ll2.visibility = View.GONE
        }
        binding.tvNewVersionCode.text = "V$newVersionCode"

        binding.tvUpgradeMessage.text =
            if (hasNewVersion) getString(StringRes.newVersionMessage) else getString(StringRes.noNewVersionMessage)
        binding.tvBtnCheckUpdate.text =
            if (hasNewVersion) getString(StringRes.upgradeButton) else getString(StringRes.checkUpdateButton)
        // With no known new version a tap starts a server check; otherwise it opens the update
        // dialog using the intent-supplied version, message and link.
        binding.tvBtnCheckUpdate.setDebouncedClickListener {
            if (!hasNewVersion) {
                requestAppUpgrade()
                return@setDebouncedClickListener
            }
            // The null check stops a second dialog from stacking on top of an open one. Both
            // listener paths clear the field, so a later tap can show a fresh dialog.
            if (upgradeDialog == null) {
                upgradeDialog = OtaUpdateDialog(this)
                upgradeDialog?.run {
                    show()
                    setOtaVersion(newVersionCode)
                    setOtaMessage(newVersionMsg)
                    setListener(object : OtaUpdateDialog.Listener {
                        override fun onUpdate() {
                            upgradeDialog?.dismiss()
                            upgradeDialog = null
                            openDownloadUrl(newVersionLink)
                        }

                        override fun cancel() {
                            upgradeDialog?.dismiss()
                            upgradeDialog = null
                        }
                    })
                }
            }
        }
    }


    private fun bindListeners() {
        binding.ivBack.setOnClickListener { finish() }
    }


    private fun showLoadingDialog() {
        // Every LOADING result creates a new dialog and replaces the reference, so only the latest
        // one is dismissed by the success, failure and onDestroy paths.
        loadingDialog = LoadingDialog(this)
        loadingDialog?.show()
        loadingDialog?.setTitle(getString(StringRes.checkingUpdateTitle))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before observeViewModel runs, so a success result delivered on re-observation
        // still sees the saved flag.
        upgradeResultHandled = savedInstanceState?.getBoolean("upgradeResultHandled") ?: false
        binding = ActivityAppUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //绑定viewModel
        viewModel = ViewModelProvider(this)[AppUpgradeViewModel::class.java]
        ARouter.getInstance().inject(this)
        bindListeners()
        initData()
        // Observation starts last so that the binding and the intent data are ready before any
        // result arrives.
        observeViewModel()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("upgradeResultHandled", upgradeResultHandled)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing both dialogs here keeps them from outliving the destroyed activity's window.
        upgradeDialog?.dismiss()
        upgradeDialog = null
        loadingDialog?.dismiss()
    }
}
