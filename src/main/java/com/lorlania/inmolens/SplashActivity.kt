/*
 * Acts as the launch screen: it refreshes a token and asks the server for the latest app version,
 * then branches on the answer. If the server reports a newer version, an update dialog offers a
 * download; cancelling a forced update exits the app. Otherwise, or if the check fails, a stored
 * consent flag decides between the consent dialog and the home screen. The view model's result
 * stream drives every step, and observeViewModel is registered before the request is sent. The
 * dialog fields stay non-null while a dialog is held, so a second one is not built, and onDestroy
 * dismisses whatever is still held.
 */
package com.lorlania.inmolens

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.internal.LinkedTreeMap
import com.lorlania.inmolife.module_base.activitys.WebviewActivity
import com.lorlania.inmolife.module_base.beans.inmoNavigation
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.network.request.AppUpgradeReqBean
import com.lorlania.inmolife.module_base.network.request.RefreshTokenReqBean
import com.lorlania.inmolife.module_base.utils.DeviceInfoHelper
import com.lorlania.inmolife.module_base.utils.VersionComparer
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade.AppUpgradeActions
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade.AppUpgradeMessage
import com.lorlania.inmolife.module_gosdevice.activitys.mine.appupgrade.AppUpgradeViewModel
import com.passion.glasses.R
import app.dialog.OtaUpdateDialog
import logging.Logger2
import databinding.SplashBinding

/**
 * Suppresses the lint warning raised for a hand-made splash activity.
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity: AppCompatActivity() {

    private lateinit var binding: SplashBinding
    private var animation: AnimationDrawable?=null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Recomputed on each successful check from the server version and the installed version.
     */
    private var needUpdate = false
    private lateinit var viewModel: AppUpgradeViewModel
    /**
     * Null means no upgrade dialog is held; showUpgradeDialog only builds one while this is null,
     * and its callbacks clear it.
     */
    private var upgradeDialog: OtaUpdateDialog?=null
    private var privacyDialog : GrantedRequestsDialog?=null
    /**
     * These four fields are filled from the response map and stay empty strings when a key is
     * missing.
     */
    private var apkVersion: String = ""
    private var note: String = ""
    private var downloadUrl: String = ""

    /**
     * Only the exact string "true" makes cancelling the upgrade exit the app.
     */
    private var forceUpdates: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView; AppCompat throws if they are
        // requested after content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.navigationBarColor = getColor(R.color.bg_color)

        // The view model is scoped to this activity, so it outlives configuration changes while
        // the activity's task remains.
        viewModel = ViewModelProvider(this).get(AppUpgradeViewModel::class.java)
        observeViewModel()
        // The check's result decides what follows: upgrade dialog, privacy consent, or home.
        requestUpgradeInfo()
    }

    /**
     * Refreshes the token with the phone's androidId and model, then asks for the newest version.
     */
    private fun requestUpgradeInfo() {
        val refreshToken = RefreshTokenReqBean(DeviceInfoHelper.obtain().androidID, DeviceUtils.getModel(), "1")
        val check = AppUpgradeReqBean()
        check.version = AppUtils.getAppVersionName()
        check.sn = DeviceInfoHelper.obtain().androidID
        check.model = DeviceUtils.getModel()
        check.overseas = "1"
        // The Locale's toString form is sent, e.g. "en_US" for US English.
        check.locale = LanguageUtils.getSystemLanguage().toString()
        check.packageName = AppUtils.getAppPackageName()
        viewModel.refreshTokenAndCheckUpgrade(refreshToken, check)
    }


    /**
     * Dismissing the held dialogs here keeps them from outliving the activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        animation?.stop()
        privacyDialog?.dismiss()
        privacyDialog=null
        upgradeDialog?.dismiss()
        upgradeDialog=null
    }


    /**
     * Consuming BACK stops it from closing the splash while the check or a dialog is pending;
     * every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger2.p("keyCode: $keyCode")

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun observeViewModel() {
        // The observer is tied to this activity's lifecycle, so results arrive only while it is
        // active.
        viewModel.result.observe(this) { viewState: AppUpgradeMessage ->
            Logger2.p("action: ${viewState.actions.name}")
            when (viewState.actions) {
                AppUpgradeActions.CHECK_APP_UPGRADE_SUCCESS -> {

                    apkVersion = extractApkVersion(viewState.data)
                    note = extractNote(viewState.data)
                    downloadUrl = extractDownloadUrl(viewState.data)
                    forceUpdates = extractForceUpdates(viewState.data)

                    val versionName = AppUtils.getAppVersionName()
                    // The server version is the first argument and the installed version the
                    // second. A missing apkVersion passes "" here.
                    needUpdate = VersionComparer.isNewerVersion(apkVersion, versionName)
                    if (needUpdate) {
                        showUpgradeDialog()
                    }else{
                        checkPrivacyAgreement()
                    }
                }

                // On failure the upgrade dialog is skipped and the privacy check still runs.
                AppUpgradeActions.CHECK_APP_UPGRADE_FAILED -> {
                    checkPrivacyAgreement()
                }

                else -> {
                }
            }
        }
    }
    /**
     * Each extractor scans the keys of a Gson LinkedTreeMap and returns the value stored under one
     * key. It returns "" if the object is not such a map or the key is absent. The value must be a
     * String: a null or any other type, such as a JSON boolean that Gson parsed as Boolean, makes
     * the cast throw.
     */
    private fun extractForceUpdates(obj: Any?): String {
        var result = ""
        if (obj is LinkedTreeMap<*, *>) {
            for (key in obj.keys)
            {
                if (key is String) {
                    if (key == "forceUpdates") {
                        result = obj[key] as String
                    }
                }
            }
        }

        return result
    }
    /**
     * The result feeds the version comparison and the dialog's version text.
     */
    private fun extractApkVersion(obj: Any?): String {
        var result = ""
        if (obj is LinkedTreeMap<*, *>) {
            for (key in obj.keys)
            {
                if (key is String) {
                    if (key == "apkVersion") {
                        result = obj[key] as String
                    }
                }
            }
        }

        return result
    }

    /**
     * The result is the address launchDownloadIntent opens when the user accepts the update.
     */
    private fun extractDownloadUrl(obj: Any?): String {
        var result = ""
        if (obj is LinkedTreeMap<*, *>) {
            for (key in obj.keys)
            {
                if (key is String) {
                    if (key == "downloadUrl") {
                        result = obj[key] as String
                    }
                }
            }
        }
        return result
    }

    /**
     * The result is shown as the upgrade dialog's message.
     */
    private fun extractNote(obj: Any?): String {
        var result = ""
        if (obj is LinkedTreeMap<*, *>) {
            for (key in obj.keys)
            {
                if (key is String) {
                    if (key == "note") {
                        result = obj[key] as String
                    }
                }
            }
        }
        return result
    }

    private fun showUpgradeDialog() {
        if (upgradeDialog == null) {
            upgradeDialog = OtaUpdateDialog(this)
            upgradeDialog!!.show()
            upgradeDialog!!.setOtaVersion(apkVersion)
            upgradeDialog!!.setOtaMessage(note)

            upgradeDialog!!.setListener(object : OtaUpdateDialog.Listener {
                // Accepting hands the URL to another app and finishes this screen without going
                // home.
                override fun onSure() {
                    launchDownloadIntent(downloadUrl)
                    upgradeDialog = null
                    finish()
                }

                override fun cancel() {
                    // For a non-forced update, cancelling dismisses the dialog and moves on to the
                    // home screen.
                    if (forceUpdates == "true") {
                        AppUtils.exitApp()
                    }
                    upgradeDialog?.dismiss()
                    upgradeDialog = null
                    navigateToHome()
                }
            })
        }
    }

    /**
     * The flag defaults to false, so the consent dialog appears on first launch and on every
     * launch until onConfirm stores true.
     */
    fun checkPrivacyAgreement(){
        val isReadPrivacy = MMKVUtils.getBoolean("isAgreePrivacy", false)

        Logger2.p("isReadPrivacy:$isReadPrivacy")

        if(!isReadPrivacy){
            showPrivacyDialog()
        }else{
            navigateToHome()
        }
    }


    /**
     * Routing uses a path string, and this activity is not finished here.
     */
    fun navigateToHome() {
        inmoNavigation("/module_go2device/activitys/container/Go2ContainerActivity")
    }

    private fun showPrivacyDialog() {
        if(privacyDialog == null) {
            privacyDialog = GrantedRequestsDialog(this)
            privacyDialog!!.show()
            privacyDialog!!.setListener(object : GrantedRequestsDialog.PrivacyDialogListener {
                override fun onConfirm() {

                    // Storing the flag makes later launches skip the consent dialog.
                    privacyDialog=null
                    MMKVUtils.putBoolean("isAgreePrivacy", true)
                    navigateToHome()
                }

                // The code picks a page. Codes 1 and 2 both open page 4 and differ only in isUser.
                // Code 3 opens page 6 without isUser. Any other value opens nothing. The field is
                // cleared first, so a later showPrivacyDialog builds a new dialog.
                override fun onLinkClick(url: Int) {
                    privacyDialog=null
                    when (url) {
                        1 -> {

                            val intent = Intent(this@SplashActivity, WebviewActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("pageExtra", 4)
                            bundle.putBoolean("isUser", false)
                            intent.putExtras(bundle)

                            ActivityUtils.startActivity(intent)

                        }

                        2 -> {
                            val intent = Intent(this@SplashActivity, WebviewActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("pageExtra", 4)
                            bundle.putBoolean("isUser", true)
                            intent.putExtras(bundle)
                            ActivityUtils.startActivity(intent)
                        }
                        3 -> {
                            val intent = Intent(this@SplashActivity, WebviewActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("pageExtra", 6)
                            intent.putExtras(bundle)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                }
                // Declining finishes the splash without storing consent, so the dialog returns on
                // the next launch.
                override fun cancel() {
                    finish()
                }
            })
        }
    }

    /**
     * ACTION_VIEW with the parsed URI lets whichever installed app handles that address open it,
     * for example a browser for an http link.
     */
    private fun launchDownloadIntent(downLoadUrl: String?) {
        val intent = Intent()
        intent.setAction(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(downLoadUrl))

        ActivityUtils.startActivity(intent)

        finish()

    }
}
