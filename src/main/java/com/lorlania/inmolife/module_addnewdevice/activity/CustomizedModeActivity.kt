/*
 * Screen where the user types a 17-character device code (a colon-separated MAC address) to
 * connect to a device. onCreate binds the layout, gets a ConnectViewModel and starts observing its
 * state before anything else. It also requests camera and media or storage permissions, choosing
 * the set by API level. A valid code goes to connectDevice. The observer then shows a loading
 * dialog, moves to the device container screen on success, or shows a one-button failure dialog.
 * Both dialogs are kept in fields so onPause and onDestroy can dismiss them.
 */
package com.lorlania.inmolife.module_addnewdevice.activity

import android.Manifest
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import logging.Logger2
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions as ConnectActions
import com.lorlania.inmolife.module_base.dialogs.LoadingDialog
import com.lorlania.inmolife.module_base.dialogs.SingleButtonDialog
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.utils.TranslateTextBuilder
import app.connect.ConnectViewModel
import databinding.CustomizedModeBinding
import resources.R

class CustomizedModeActivity : AppCompatActivity() {

    lateinit var binding: CustomizedModeBinding
    var viewModel: ConnectViewModel? = null
    var screenWidth = 0
    var screenHeight = 0
    /**
     * Side length in dp of the centred square computed in onCreate; it is converted to pixels with
     * the screen density.
     */
    private val dialogSizeDp = 300
    var spinAnimation: Animation? = null
    var connectingDialog: LoadingDialog? = null
    var failureDialog: SingleButtonDialog? = null

    /**
     * Permission set requested below API 33, where one read-storage permission covers all media.
     */
    private val legacyPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Permission set requested on API 33 and above, where storage reading is split into separate
     * image, audio and video permissions.
     */
    private val mediaPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.READ_MEDIA_VIDEO
    )

    /**
     * Must run after viewModel is assigned, because of the non-null assertion. Each state change
     * is logged, and only the three connection actions are handled.
     */
    private fun observeViewModel() {
        viewModel!!.state.observe(this) { state ->
            Logger2.log(state.actions.toString())
            when (state.actions) {
                ConnectActions.DEVICE_CONNECTING -> {
                    // The dialog is kept in a field so the failure branch and the lifecycle
                    // callbacks can dismiss it later.
                    connectingDialog = LoadingDialog(this)
                    connectingDialog!!.show()
                }

                ConnectActions.DEVICE_CONNECT_SUCCESS -> {
                    // The transition arguments 0, 0 turn off the enter and exit animations.
                    // finish() then removes this screen so Back does not return to it.
                    ARouter.getInstance()
                        .build("/module_gosdevice/activitys/container/GosContainerActivity")
                        .withInt("connectState", 2)
                        .withTransition(0, 0)
                        .navigation()
                    finish()
                }

                ConnectActions.DEVICE_CONNECT_FAILURE -> {
                    // Safe call, because a failure can arrive before any connecting dialog exists.
                    connectingDialog?.dismiss()
                    failureDialog = SingleButtonDialog(this)
                    failureDialog!!.show()
                    failureDialog!!.setListener(object : SingleButtonDialog.OkListener {
                        override fun onOk() {
                            failureDialog?.dismiss()
                        }
                    })
                }

                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CustomizedModeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.window.navigationBarColor = getColor(R.color.navigationBar)
        // Scoped to this activity, so the same ConnectViewModel and its state survive
        // configuration changes.
        viewModel = ViewModelProvider(this)[ConnectViewModel::class.java]

        observeViewModel()

        val displayMetrics = resources.displayMetrics
        val density = displayMetrics.density
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

        // Example: at density 2.0, 300 dp gives 600 px. On a 1080×2340 screen the square spans
        // left 240, right 840, top 870 and bottom 1470.
        val dialogSizePx = (dialogSizeDp * density).toInt()

        // Square of dialogSizePx centred on the screen
        val x = Rect()
        x.left = screenWidth / 2 - (dialogSizePx / 2)
        x.right = screenWidth / 2 + (dialogSizePx / 2)
        x.top = screenHeight / 2 - (dialogSizePx / 2)
        x.bottom = screenHeight / 2 + (dialogSizePx / 2)


        binding.closeButton.setOnClickListener {
            finish()
        }

        spinAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        binding.spinner.startAnimation(spinAnimation)

        // TIRAMISU is API 33, the level at which the media permissions replace read-storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // If everything is already granted, the grant is only logged and no request is made.
            // Otherwise the request callbacks run after the user answers.
            if (XXPermissions.isGranted(this, *mediaPermissions)) {
                logPermissionGranted()
            } else {

                XXPermissions.with(this)
                    .permission(*mediaPermissions)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            logPermissionGranted()
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            // doNotAskAgain means the system will not prompt again, so the message
                            // tells the user to grant the permissions manually.
                            if (doNotAskAgain) {
                                DialogHelper.showLoading(this@CustomizedModeActivity, "授权被永久拒绝，请手动授予相机和存储权限")
                            } else {
                                DialogHelper.showLoading(this@CustomizedModeActivity, "获取相机和存储权限失败")
                            }
                        }
                    })
            }

        } else {

            if (XXPermissions.isGranted(this, *legacyPermissions)) {
                logPermissionGranted()
            } else {
                XXPermissions.with(this)
                    .permission(*legacyPermissions)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            logPermissionGranted()
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            if (doNotAskAgain) {
                                DialogHelper.showLoading(this@CustomizedModeActivity, "授权被永久拒绝，请手动授予相机和存储权限")
                            } else {
                                DialogHelper.showLoading(this@CustomizedModeActivity, "获取相机和存储权限失败")
                            }
                        }
                    })
            }

        }

        // 17 is the length of six hex pairs joined by five colons. The cheap length check runs
        // first, and the format check follows only when the length matches.
        binding.codeEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE){
                if (binding.codeEdit.text.length != 17){
                    DialogHelper.showLoading(this@CustomizedModeActivity, getString(R.string.invalidCode))
                }else{
                    if (TranslateTextBuilder.isValidMacAddress(binding.codeEdit.text.toString())){
                        // The code is uppercased before connecting, so lowercase input reaches the
                        // view model in a single form.
                        viewModel!!.connectDevice(binding.codeEdit.text.toString().uppercase())
                    }else{
                        DialogHelper.showLoading(this@CustomizedModeActivity, getString(R.string.invalidCode))
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the system's default handling for
            // the IME action still runs.
            false
        }
    }

    private fun logPermissionGranted(){
        Logger2.log("摄像头&Read存储权限已经获取")
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Dismissing here keeps the dialogs from staying attached to a window that is leaving the
     * foreground.
     */
    override fun onPause(){
        super.onPause()
        connectingDialog?.dismiss()
        failureDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        connectingDialog?.dismiss()
        failureDialog?.dismiss()
    }
}
