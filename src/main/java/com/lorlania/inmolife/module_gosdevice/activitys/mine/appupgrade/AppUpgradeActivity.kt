/*
 * Shows the installed and newest app versions and lets the user check for an upgrade or start one.
 * Version data arrives as ARouter-injected extras, which initViews turns into labels and a button
 * action. With a known new version, the button opens an OtaUpdateDialog whose confirm opens the
 * download link in a browser; otherwise it asks the ViewModel to refresh the token and check for
 * an upgrade. The observer handles the ViewModel's loading, success and failure states; on success
 * it reads the Gson map, compares versions and opens the download link. The upgradeResultHandled
 * flag, kept across recreation, stops that link from opening twice for one check.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlania.inmolife.module_base.network.request.AppUpgradeReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.utils.DeviceInfoHelper
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_base.utils.VersionComparer
import com.lorlania.inmolife.module_base.utils.setDebouncedClickListener
import logging.Logger2
import ui.binding.ActivityAppUpgradeBinding
import app.dialog.LoadingDialog
import app.dialog.OtaUpdateDialog
import app.dialog.ProgressDialog
import resources.StringRes

@Route(path = "/module_gosdevice/activitys/mine/appupgrade/AppUpgradeActivity")
class AppUpgradeActivity : AppCompatActivity() {
    /**
     * Filled from the route's extras by ARouter.getInstance().inject in onCreate; the empty
     * defaults remain when the caller passes nothing.
     */
    @Autowired(name = "newVersionCode")
    @JvmField
    var newVersionCode = ""

    @Autowired(name = "newVersionMsg")
    @JvmField
    var newVersionMsg = ""

    @Autowired(name = "newVersionLink")
    @JvmField
    var newVersionLink = ""

    @Autowired(name = "forceUpdates")
    @JvmField
    var forceUpdates = ""

    /**
     * Sets the whole screen mode: whether the new-version block is visible, the status and button
     * texts, and whether a click opens the dialog or starts a server check.
     */
    @Autowired(name = "isHaveNewVersion")
    @JvmField
    var hasNewVersion = false

    private lateinit var binding: ActivityAppUpgradeBinding

    private lateinit var viewModel: AppUpgradeViewModel
    /**
     * Non-null only while the upgrade dialog is shown; the click handler checks it so a second
     * dialog is not stacked, so every close path must set it back to null.
     */
    private var downloadDialog: OtaUpdateDialog? = null
    private var loadingDialog: LoadingDialog? = null
    private var alertDialog: ProgressDialog? = null
    /**
     * Set once the browser has been opened for the current check and reset by each new loading
     * state. It is saved in onSaveInstanceState so a recreated activity does not act again on a
     * success state delivered to its new observer.
     */
    private var upgradeResultHandled = false

    private fun requestUpgradeCheck() {
        // refreshToken
        val refreshTokenReqBean = RefreshTokenReqBean(
            DeviceInfoHelper.obtain().androidID,
            DeviceUtils.getModel(),
            "1"
        )
        // checkAppUpgrade
        val updateBean = AppUpgradeReqBean()
        // The installed version name is sent with the device and locale details; the token request
        // above identifies the device with the same android ID and model.
        updateBean.version = AppUtils.getAppVersionName()
        updateBean.sn = DeviceInfoHelper.obtain().androidID
        updateBean.model = DeviceUtils.getModel()
        updateBean.overseas = "1"
        updateBean.locale = LanguageUtils.getSystemLanguage().toString()
        updateBean.packageName = AppUtils.getAppPackageName()

        viewModel.refreshTokenAndCheckUpgrade(refreshTokenReqBean, updateBean)
    }

    // 返回
    private fun onBackClicked(view: View) {
        finish()
    }

    /*********************点击更新按钮之后，跳转浏览器下载******************************/
    private fun openUrlInBrowser(downLoadUrl: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(downLoadUrl)
        // Without an app that handles ACTION_VIEW for this link, startActivity throws; the catch
        // only logs, so the screen stays open and the user sees no message.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.log("No app can open download link: ${e.message}")
        }
    }

    // OTA升级对话框点击事件监听回调
    private class UpgradeDialogListener(private var activity: AppUpgradeActivity) :
        OtaUpdateDialog.Listener {
        /*********关闭对话框，然后跳转下载页面******************************/
        override fun onSure() {
            activity.downloadDialog?.dismiss()
            // Cleared before leaving so a later click on the update button builds a fresh dialog.
            activity.downloadDialog = null

            /*********直接跳转浏览器下载******************************/
            activity.openUrlInBrowser(activity.newVersionLink)
        }

        // 取消，需要将对话框关闭
        override fun cancel() {
            activity.downloadDialog?.dismiss()
            activity.downloadDialog = null
        }
    }

    /**********************************ViewModel观察者变化*****************************************************************/
    private fun observeViewModel() {
        viewModel.result.observe(this, Observer { viewState: AppUpgradeMessage ->
            when (viewState.actions) {
                AppUpgradeActions.CHECK_APP_UPGRADE_LOADING -> {
                    // A new check begins, so the one-time browser launch is armed again.
                    upgradeResultHandled = false
                    showLoadingDialog()
                }
                AppUpgradeActions.CHECK_APP_UPGRADE_SUCCESS -> {
                    loadingDialog?.dismiss()

                    /* 升级信息 [apkVersion字段值 和 downloadUrl字段值 ] */
                    val strNewVersion: String = parseApkVersion(viewState.data)
                    newVersionLink = parseDownloadUrl(viewState.data)

                    // 判断是否是新的版本，进行相关显示逻辑处理
                    val strCurrentVersion: String = AppUtils.getAppVersionName()
                    val isNewVersion = VersionComparer.isNewerVersion(strNewVersion, strCurrentVersion)

                    // Example: server 1.3.2 against installed 1.3.1, if the comparer rates it
                    // newer, opens the browser on the first success only; later deliveries of the
                    // same state find the flag already set.
                    if (isNewVersion) {
                        if (!upgradeResultHandled) {
                            openUrlInBrowser(newVersionLink)
                        }
                        upgradeResultHandled = true
                    }
                    else {
                        binding.tvUpdateStatus.text = getString(StringRes.current_is_latest)
                        binding.tvBtnCheckUpdate.text = getString(StringRes.check_update)
                    }
                }
                AppUpgradeActions.CHECK_APP_UPGRADE_FAILED -> {
                    loadingDialog?.dismiss()

                    // The failure payload is cast to String and used as the message text; nothing
                    // is shown when it is null.
                    viewState.data?.let { DialogHelper.showMessage(this, it as String) }
                }
                else -> {}
            }

        })
    }

    /*************服务器本次返回的新的版本的版本号，例如：ApkVersion=1.3.2****************************************/
    private fun  parseApkVersion(respData:Any?): String {
        // Gson gives a LinkedTreeMap for an untyped JSON object; any other payload, or a map
        // without the key, yields an empty string.
        if (respData is LinkedTreeMap<*,*>) {
            for (key in respData.keys) {
                if (key is String) {
                    if ("apkVersion" == key) {
                        return respData[key] as String
                    }
                }
            }
        }

        return  ""
    }

    /********服务器本次返回的新的版本的下载地址，例如：downloadUrl=http：www.baidu.com*********************/
    private fun  parseDownloadUrl(respData:Any?): String {
        // Same lookup as parseApkVersion but for the downloadUrl key; the caller stores the result
        // in newVersionLink, replacing the injected link.
        if (respData is LinkedTreeMap<*,*>) {
            for (key in respData.keys) {
                if (key is String) {
                    if ("downloadUrl" == key) {
                        return respData[key] as String
                    }
                }
            }
        }

        return  ""
    }

    // 检查升级时显示加载对话框
    private fun showLoadingDialog() {
        // Each call builds a new dialog and keeps only the newest in loadingDialog, which the
        // success, failure and onDestroy paths dismiss.
        loadingDialog = LoadingDialog(this).apply {
            show()
            setTitle(getString(StringRes.checking_update))
        }
    }

    private fun initViews() {
        binding.tvAppName.text = AppUtils.getAppName()
        // 现在版本号
        binding.tvCurrentVersion.text = "V${AppUtils.getAppVersionName()}"

        // 有新版本，显示最新版本
        if (hasNewVersion) {
            // 服务器本次返回的新的版本的版本号，例如：version=1.3.2
            binding.tvNewVersion.visibility = View.VISIBLE
            binding.layoutNewVersion.visibility = View.VISIBLE
            // Version labels get a V prefix, so 1.3.2 shows as V1.3.2.
            binding.tvNewVersion.text = "V${newVersionCode}"

            // 本次版本更新的内容
            binding.tvNewVersionMsg.text = newVersionMsg
        } else {
            // With no known new version, both the version label and its block are hidden, leaving
            // only the status text and the check button.
            binding.tvNewVersion.visibility = View.GONE
            binding.layoutNewVersion.visibility = View.GONE
        }

        // 服务器本次返回的新的版本的版本号，例如：version=1.3.2
        binding.tvNewVersion.text = "V${newVersionCode}"
        // 是否有更新
        binding.tvUpdateStatus.text = if (hasNewVersion) getString(StringRes.new_version_found) else getString(StringRes.current_is_latest)
        binding.tvBtnCheckUpdate.text = if (hasNewVersion) getString(StringRes.update_now) else getString(StringRes.check_update)

        // 检查按钮点击事件
        binding.tvBtnCheckUpdate.setDebouncedClickListener { view ->
            // 检查升级
            if (!hasNewVersion) {
                requestUpgradeCheck()
            }
            else {
                // The null check makes repeated clicks do nothing while the dialog is up; show is
                // called first, then the version, message and listener are set.
                if (downloadDialog == null) {
                    // 当前OTA状态：可以升级
                    downloadDialog = OtaUpdateDialog(this)
                    downloadDialog?.show()
                    downloadDialog?.setOtaVersion(newVersionCode) // 还需要传入最新的版本号
                    downloadDialog?.setOtaMessage(newVersionMsg) // 还需要传入本次最新升级内容
                    downloadDialog?.setListener(UpgradeDialogListener(this))
                }
            }
        }
    }

    private fun initListeners() {
        binding.ivBack.setOnClickListener { view -> onBackClicked(view)}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before the observer is attached at the end of onCreate, so a success state
        // delivered again after recreation already sees the saved flag.
        upgradeResultHandled = savedInstanceState?.getBoolean("upgradeResultHandled") ?: false
        binding = ActivityAppUpgradeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ViewModelProvider keeps the same ViewModel across configuration changes, so its last
        // result can reach a recreated activity.
        viewModel = ViewModelProvider(this)[AppUpgradeViewModel::class.java]

        // ARouter注解绑定
        ARouter.getInstance().inject(this)

        // The ARouter injection above must come before initViews, which reads the injected fields.
        // The observer is attached last because its handlers write to the views.
        initListeners()
        initViews()
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("upgradeResultHandled", upgradeResultHandled)
    }

    override fun onDestroy() {
        super.onDestroy()

        // All dialogs are dismissed here so none stays open after the activity's window is gone.
        downloadDialog?.dismiss()
        downloadDialog = null

        alertDialog?.dismiss()
        loadingDialog?.dismiss()
    }
}
