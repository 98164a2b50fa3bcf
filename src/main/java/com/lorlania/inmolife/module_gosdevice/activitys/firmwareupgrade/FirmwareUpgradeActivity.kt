/*
 * Shows the glasses firmware version and offers an OTA upgrade when the router extras report a
 * newer one. ARouter injects the @Autowired fields, bindViews fills the labels from those fields
 * and from DeviceInfo, and the upgrade view opens OtaUpdateDialog. UpgradeDialogListener reacts to
 * that dialog: it clears upgradeDialog and calls runUpgrade, which shows a ProgressDialog and
 * passes the package link and that dialog to OtaUpdateManager.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.firmwareupgrade

import android.text.TextUtils
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_base.utils.DisplayUtils
import com.lorlania.inmolife.module_gosdevice.activitys.aboutglasses.FirmwareUpgradeViewModel
import com.lorlania.inmolife.module_gosdevice.ota.OtaUpdateManager
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import ui.binding.DetailPanelBinding
import app.dialog.OtaUpdateDialog
import app.dialog.ProgressDialog
import res.DimenRes
import res.StringRes

@Route(path = "/module_gosdevice/activitys/firmwareupgrade/FirmwareUpgradeActivity")
class FirmwareUpgradeActivity : AppCompatActivity() {
    private lateinit var viewModel: FirmwareUpgradeViewModel
    private lateinit var binding: DetailPanelBinding
    
    /**
     * Filled from the extra with the same name when ARouter.inject runs; it stays empty if the
     * extra is absent.
     */
    @Autowired
    @JvmField
    var otaVersion: String = ""
    
    @Autowired
    @JvmField
    var otaMsg: String = ""
    
    /**
     * Read from the extra "isGlassesForceUpdates" as a string, and later compared with "true" by
     * UpgradeDialogListener.
     */
    @Autowired(name = "isGlassesForceUpdates")
    @JvmField
    var glassesForceUpdate: String = ""
    
    @Autowired
    @JvmField
    var otaFileLink: String = ""
    
    /**
     * Read from the extra "isHaveNewVersion"; it switches the texts and visibility in bindViews
     * and blocks onUpgradeClick when false.
     */
    @Autowired(name = "isHaveNewVersion")
    @JvmField
    var haveNewVersion: Boolean = false
    
    /**
     * Internal so that UpgradeDialogListener can dismiss it and set it back to null; the null
     * check in onUpgradeClick depends on that.
     */
    internal var upgradeDialog: OtaUpdateDialog? = null
    private var loadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_LAYOUT_NO_LIMITS lets the layout extend under the status bar, which is why
        // applyStatusBarMargin pushes the action bar down afterwards.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        
        binding = DetailPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        applyStatusBarMargin()
        
        // Injection has to come before bindViews, because bindViews reads otaVersion, otaMsg and
        // haveNewVersion.
        ARouter.getInstance().inject(this)
        
        viewModel = ViewModelProvider(this)[FirmwareUpgradeViewModel::class.java]
        
        bindViews()
        onViewCreated()
        setupObservers()
    }
    
    private fun applyStatusBarMargin() {
        val layoutParams = binding.actionBar.layoutParams
        // Copies the existing width and height into FrameLayout.LayoutParams so that a top margin
        // can be set.
        val marginLayoutParams = FrameLayout.LayoutParams(layoutParams)
        val statusBarHeight = DisplayUtils.convertSize(this, BarUtils.getStatusBarHeight())
        // The top margin is the converted status bar height plus the topMarginOffset dimension,
        // truncated by toInt below.
        val topMargin = statusBarHeight + resources.getDimension(DimenRes.topMarginOffset)
        marginLayoutParams.setMargins(0, topMargin.toInt(), 0, 0)
        binding.actionBar.layoutParams = marginLayoutParams
    }

    private fun onViewCreated() {

    }

    private fun bindViews() {
        binding.imageOne.setOnClickListener { onCloseClick(it) }
        
        // Bind data
        binding.labelEight.setText("Version " + DeviceInfo.getFirmwareVersion())
        // If there is no current device or it has no remote, name is null.
        val name = DeviceInfo.getCurrentDevice()?.remote?.name
        binding.labelTwo.setText(name)
        
        binding.labelSix.setText(if (haveNewVersion) getString(StringRes.newVersionAvailable) else getString(StringRes.noNewVersion))
        binding.labelOne.setText(if (haveNewVersion) getString(StringRes.upgradeNow) else getString(StringRes.upgradeUnavailable))
        // The new-version label and labelSeven are shown only when haveNewVersion is true and are
        // removed from the layout otherwise.
        binding.labelThree.visibility = if (haveNewVersion) android.view.View.VISIBLE else android.view.View.GONE
        binding.labelSeven.visibility = if (haveNewVersion) android.view.View.VISIBLE else android.view.View.GONE
        binding.labelThree.setText("V $otaVersion")
        binding.labelFive.setText(otaMsg)
        
        binding.labelOne.setOnClickListener { onUpgradeClick(it) }
    }

    private fun onCloseClick(view: android.view.View) {
        finish()
    }

    private fun onUpgradeClick(view: android.view.View) {
        // With no new version it only shows the noNewVersion text through DialogHelper.showLoading
        // and opens no dialog.
        if (!haveNewVersion) {
            val alertText = getString(StringRes.noNewVersion)
            DialogHelper.showLoading(this, alertText)
            return
        }
        
        // The null check stops repeated taps from opening a second dialog; the listener clears the
        // reference so that a later tap can open one again.
        if (upgradeDialog == null) {
            upgradeDialog = OtaUpdateDialog(this).apply {
                // The dialog is shown first, and then it receives the version, the message and the
                // listener.
                show()
                setOtaVersion(otaVersion)
                setOtaMessage(otaMsg)
                setListener(UpgradeDialogListener(this@FirmwareUpgradeActivity))
            }
        }
    }

    private fun setupObservers() {
    }

    fun startOtaUpdate() {
        // The progress dialog is shown before the link is checked, and it is kept in loadingDialog
        // so that onDestroy can dismiss it.
        val dialog = ProgressDialog(this)
        loadingDialog = dialog
        dialog.show()
        
        // With an empty otaFileLink nothing is downloaded and the progress dialog stays open.
        if (TextUtils.isEmpty(otaFileLink)) {
            return
        }
        
        OtaUpdateManager.getInstance().downloadOtaPackage(this, otaFileLink)
        // The manager receives the progress dialog after the download call has been made.
        OtaUpdateManager.getInstance().setProgressDialog(dialog)
    }

    fun runUpgrade() {
        // UpgradeDialogListener calls this entry point after it has attached the activity to
        // OtaUpdateManager.
        startOtaUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is cleared after dismissing the dialog, the same as the listener does.
        upgradeDialog?.dismiss()
        upgradeDialog = null
        loadingDialog?.dismiss()
    }
}
