/*
 * Builds the "mine" screen, which shows the app version, routes taps to help, privacy, connection
 * help, settings and upgrade screens, and uploads logs. onCreate fetches the AppUpgradeViewModel,
 * starts a token refresh plus upgrade check, wires the click handlers and then observes the view
 * model's result. Upgrade results are parsed from a LinkedTreeMap into the newVersion fields,
 * which onUpgradeClicked later forwards to the upgrade screen. Log upload may first request access
 * to an external map app's files, copies its log, then checks connectivity on the IO pool before
 * calling the view model.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlania.inmolife.module_base.activitys.WebviewActivity
import com.lorlania.inmolife.module_base.network.request.AppUpgradeReqBean
import com.lorlania.inmolife.module_base.network.request.DeviceReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.utils.DeviceInfoHelper
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_base.utils.VersionComparer
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appsetting.AppSettingsActivity
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade.AppUpgradeActions
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade.AppUpgradeViewModel
import com.lorlania.inmolife.module_gosdevice.activitys.mine.connectHelp.ConnectHelpActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import animation.LoadingAnimations
import logging.Logger2
import res.StringRes
import ui.binding.ActivityMineBinding

class MineActivity : AppCompatActivity() {

    lateinit var binding: ActivityMineBinding
    lateinit var viewModel: AppUpgradeViewModel
    /**
     * These fields start empty or false and are filled only when CHECK_APP_UPGRADE_SUCCESS
     * arrives, so a tap on the upgrade row before that passes empty strings and false.
     */
    var hasNewVersion = false
    var newVersionCode = ""
    var newVersionMsg = ""
    var newVersionLink = ""
    var forceUpdates = ""

    private fun requestUpgradeInfo() {
        // Both request beans carry the same androidID, model and overseas "1"; the view model
        // receives them together and does the refresh and the check in one call.
        val refreshTokenReqBean = RefreshTokenReqBean(
            sn = DeviceInfoHelper.obtain().androidID,
            model = DeviceUtils.getModel(), overseas = "1")
        val appUpgradeReqBean = AppUpgradeReqBean().apply {
            version = AppUtils.getAppVersionName()
            sn = DeviceInfoHelper.obtain().androidID
            model = DeviceUtils.getModel()
            overseas = "1"
            // The system language's toString form is sent, for example "en_US" for an English US
            // locale.
            locale = LanguageUtils.getSystemLanguage().toString()
            this.packageName = AppUtils.getAppPackageName()
        }
        viewModel.refreshTokenAndCheckUpgrade(refreshTokenReqBean, appUpgradeReqBean)
    }

    private fun onBackClicked(v: View?) {
        this.finish()
    }

    private fun onUpgradeClicked(v: View?) {
        // The path string must match the route registered for the upgrade activity, or navigation
        // finds no target.
        ARouter.getInstance().build("/module_gosdevice/activitys/mine/appupgrade/AppUpgradeActivity")
            .withString("newVersionCode", newVersionCode)
            .withString("newVersionMsg", newVersionMsg)
            .withString("newVersionLink", newVersionLink)
            .withString("forceUpdates", forceUpdates)
            .withBoolean("isHaveNewVersion", hasNewVersion)
            .withTransition(0, 0)
            .navigation()
    }

    private fun onHelpClicked(v: View?) {
        val intent = Intent(this, WebviewActivity::class.java)
        val bundle = Bundle()
        // onPrivacyClicked builds the same intent and differs only in this pageExtra value, 4 here
        // and 5 there.
        bundle.putInt("pageExtra", 4)
        intent.putExtras(bundle)
        ActivityUtils.startActivity(intent)
    }

    private fun onPrivacyClicked(v: View?) {
        val intent = Intent(this, WebviewActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("pageExtra", 5)
        intent.putExtras(bundle)
        ActivityUtils.startActivity(intent)
    }

    private fun onConnectHelpClicked(v: View?) {
        ActivityUtils.startActivity(ConnectHelpActivity::class.java)
    }

    private fun onSettingsClicked(v: View?) {
        // The settings screen opens only for a bound device; otherwise a message is shown through
        // DialogHelper.showLoading and the method returns.
        if (!DeviceInfo.isDeviceBound()) {
            val msg = getString(StringRes.deviceNotBound)
            DialogHelper.showLoading(this, msg)
            return
        }
        ActivityUtils.startActivity(AppSettingsActivity::class.java)
    }

    private fun observeViewModel() {
        // The observer is registered after requestUpgradeInfo in onCreate; LiveData delivers the
        // latest value once the activity is active, so an early result still reaches this block.
        viewModel.result.observe(this) { state ->
            when (state.actions) {
                AppUpgradeActions.CHECK_APP_UPGRADE_SUCCESS -> {
                    newVersionCode = parseApkVersion(state.data)
                    newVersionMsg = parseNote(state.data)
                    newVersionLink = parseDownloadUrl(state.data)
                    forceUpdates = parseForceUpdates(state.data)
                    // The parsed apkVersion is compared with the installed version name; if either
                    // is empty the outcome depends on VersionComparer.
                    hasNewVersion = VersionComparer.isNewerVersion(newVersionCode, AppUtils.getAppVersionName())
                    // With no newer version and an installed version of "1.3.2", the label reads
                    // "V1.3.2", the same text updateVersionText sets.
                    binding.content.tvVersion.text =
                        if (hasNewVersion) getString(StringRes.newVersionAvailable) else "V" + AppUtils.getAppVersionName()
                }

                // The loading image is made visible before its animation starts, and the success
                // and failure branches hide it and stop the animation.
                AppUpgradeActions.UPLOAD_LOG_LOADING -> {
                    binding.content.ivUploadLog.visibility = View.VISIBLE
                    LoadingAnimations.startLoading(this, binding.content.ivUploadLog)
                }

                AppUpgradeActions.UPLOAD_LOG_SUCCESS -> {
                    binding.content.ivUploadLog.visibility = View.GONE
                    LoadingAnimations.stopLoading(binding.content.ivUploadLog)
                    DialogHelper.showLoading(this, getString(StringRes.uploadLogSuccess))
                }

                AppUpgradeActions.UPLOAD_LOG_FAILED -> {
                    binding.content.ivUploadLog.visibility = View.GONE
                    LoadingAnimations.stopLoading(binding.content.ivUploadLog)
                    DialogHelper.showLoading(this, state.errorMsg)
                }

                else -> {}
            }
        }
    }

    // The upgrade payload arrives as a Gson LinkedTreeMap; the parsers below read single string fields from it.
    private fun parseForceUpdates(apiResult: Any?): String {
        // All four parsers share this scan; if the payload is not a LinkedTreeMap or lacks the
        // key, the result stays "".
        var versionName = ""
        if (apiResult is LinkedTreeMap<*, *>) {
            for (key in apiResult.keys) {
                if (key is String) {
                    val currentKey = key
                    if (currentKey == "forceUpdates") {
                        val value = apiResult[currentKey]
                        versionName = value as String
                    }
                }
            }
        }
        return versionName
    }

    private fun parseApkVersion(apiResult: Any?): String {
        var versionName = ""
        if (apiResult is LinkedTreeMap<*, *>) {
            for (key in apiResult.keys) {
                if (key is String) {
                    val currentKey = key
                    if (currentKey == "apkVersion") {
                        val value = apiResult[currentKey]
                        versionName = value as String
                    }
                }
            }
        }
        return versionName
    }

    private fun parseDownloadUrl(apiResult: Any?): String {
        var versionName = ""
        if (apiResult is LinkedTreeMap<*, *>) {
            for (key in apiResult.keys) {
                if (key is String) {
                    val currentKey = key
                    if (currentKey == "downloadUrl") {
                        val value = apiResult[currentKey]
                        versionName = value as String
                    }
                }
            }
        }
        return versionName
    }

    private fun parseNote(apiResult: Any?): String {
        var versionName = ""
        if (apiResult is LinkedTreeMap<*, *>) {
            for (key in apiResult.keys) {
                if (key is String) {
                    val currentKey = key
                    if (currentKey == "note") {
                        val value = apiResult[currentKey]
                        versionName = value as String
                    }
                }
            }
        }
        return versionName
    }

    /**
     * Runs on the IO pool, started by startUpgradeCheck, not on the main thread.
     */
    private fun checkDeviceUpgrade() {
        if (NetworkUtils.isConnected()) {
            val deviceReqBean = DeviceReqBean(
                deviceUuid = DeviceInfoHelper.obtain().androidID
            )
            // The activity is passed along with the device UUID; the view model reports progress
            // through the UPLOAD_LOG actions seen in observeViewModel.
            viewModel.checkAndUploadLog(deviceReqBean, this)
        } else {
            val msg = getString(StringRes.uploadLogUnavailable)
            // This branch runs on a pool thread, so the dialog is posted to the UI thread.
            runOnUiThread { DialogHelper.showLoading(this, msg) }
        }
    }

    private fun updateVersionText() {
        binding.content.tvVersion.text = "V" + AppUtils.getAppVersionName()
    }

    private fun bindClickListeners() {
        binding.content.ivBack.setOnClickListener(::onBackClicked)
        binding.content.layoutUpgrade.setOnClickListener(::onUpgradeClicked)
        binding.content.layoutHelp.setOnClickListener(::onHelpClicked)
        binding.content.layoutPrivacy.setOnClickListener(::onPrivacyClicked)
        binding.content.layoutConnectHelp.setOnClickListener(::onConnectHelpClicked)
        binding.content.layoutSettings.setOnClickListener(::onSettingsClicked)
        // The debouncing listener drops rapid repeated taps, so one tap starts one upload.
        binding.content.layoutUploadLog.setOnClickListener(object : ClickUtils.OnDebouncingClickListener() {
            override fun onDebouncingClick(view: View?) {
                // Access is requested only when the map app is installed and permission is
                // missing; startUpgradeCheck runs right after either way.
                if (!viewModel.hasBaiduMapDataPermission(this@MineActivity)
                    && AppUtils.isAppInstalled("com.baidu.BaiduMap")
                ) {
                    viewModel.requestBaiduMapDataAccess(this@MineActivity)
                }
                startUpgradeCheck()
            }
        })
    }

    /**
     * The log copy happens on the calling thread first, then the connectivity check and upload are
     * handed to the IO pool.
     */
    fun startUpgradeCheck() {
        if (AppUtils.isAppInstalled("com.baidu.BaiduMap")) {
            viewModel.copyBaiduMapLog(this@MineActivity)
        }
        ThreadUtils.getIoPool()
            .execute(
                Runnable {
                    checkDeviceUpgrade()
                }
            )
    }

    /**
     * A result with request code 100001 and RESULT_OK reruns startUpgradeCheck.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100001: the user granted access to the Baidu Map files
        if (requestCode == 100001 && resultCode == RESULT_OK) {
            Logger2.log("用户允许读取百度地图文件")
            // Taking a persistable grant keeps read and write access to the returned URI after the
            // app restarts; the URI is read with !! from the result intent.
            contentResolver.takePersistableUriPermission(
                data?.data!!,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            startUpgradeCheck()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before bindClickListeners and updateVersionText touch its views.
        binding = ActivityMineBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The view model is created before requestUpgradeInfo, which uses it right away.
        viewModel = ViewModelProvider(this).get(AppUpgradeViewModel::class.java)
        requestUpgradeInfo()
        bindClickListeners()
        // The plain version text is set here and is replaced later only if the upgrade check
        // reports a newer version.
        updateVersionText()
        observeViewModel()
    }
}
