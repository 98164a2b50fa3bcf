/*
 * Screen where the user types a Bluetooth MAC address and connects to that device through
 * DeviceManagementViewModel. onCreate inflates the layout, gets the activity-scoped ViewModel and
 * subscribes to its state, and starts the scan-line animation. It also checks or requests the
 * camera and storage permissions for the running Android version, and wires up the back icon and
 * the search field. Pressing Done validates the text and calls connect. Connection progress then
 * comes back as DeviceManagementActions values that open a loading dialog, an error dialog, or a
 * success message followed by finishing.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ui.binding.SearchFieldBinding
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lorlania.inmolife.module_base.dialogs.LoadingDialog
import com.lorlania.inmolife.module_base.dialogs.SingleButtonDialog
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.utils.TranslateTextBuilder
import logging.Logger2
import res.AnimIds
import res.ColorRes
import res.StringRes

class ScanActivity : AppCompatActivity() {

    private lateinit var binding : SearchFieldBinding

    /**
     * Stays null until onCreate assigns it, and every later use dereferences it with !!, so
     * nothing may touch it before that point.
     */
    private var viewModel : DeviceManagementViewModel? = null

    private var screenWidth: Int = 0  // 屏幕宽度
    private var screenHeight: Int = 0  // 屏幕高度
    private val scanFrameDp = 300  // 扫描框尺寸，单位：dp
    private var scanAnimation: Animation? = null

    private var loadingDialog: LoadingDialog? = null

    /**
     * Internal rather than private so that DismissCallback, in the same module, can dismiss it
     * when the user presses OK.
     */
    internal var errorDialog : SingleButtonDialog? = null

    // 需要申请的权限
    private val legacyPermissions  = arrayOf (
        "android.permission.CAMERA",                     // 相机
        "android.permission.READ_EXTERNAL_STORAGE"
    )

    /**
     * Used on Android 13 (TIRAMISU) and later, where the granular READ_MEDIA_* permissions replace
     * the READ_EXTERNAL_STORAGE permission in legacyPermissions.
     */
    private val mediaPermissions  = arrayOf (
        "android.permission.CAMERA",                     // 相机
        "android.permission.READ_MEDIA_IMAGES",
        "android.permission.READ_MEDIA_AUDIO",
        "android.permission.READ_MEDIA_VIDEO"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SearchFieldBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.navigationBarColor = getColor(ColorRes.navigation_bar)

        // ViewModelProvider(this) scopes the ViewModel to this activity, so it survives
        // configuration changes. It must be assigned before observeViewModel, which dereferences
        // it.
        viewModel= ViewModelProvider(this).get(DeviceManagementViewModel::class.java)
        observeViewModel()

        val displayMetrics = resources.displayMetrics

        val density = displayMetrics.density

        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        val scanFrameSize = (scanFrameDp * density).toInt()  // 扫描框尺寸，单位：px

        val scanFrameRect = Rect(
            (screenWidth / 2) - (scanFrameSize / 2),
            (screenHeight / 2) - (scanFrameSize / 2),
            (screenWidth / 2) + (scanFrameSize / 2),
            (screenHeight / 2) + (scanFrameSize / 2)
        )

        binding.iconLeft.setOnClickListener { onBackClicked(it) }

        scanAnimation  = AnimationUtils.loadAnimation(this, AnimIds.scan_line)
        binding.iconRight.startAnimation(scanAnimation)

        // API level 33 and above asks for camera plus the three media permissions; older versions
        // ask for camera plus external storage read. If all are already granted, startScan runs at
        // once; otherwise XXPermissions shows the request and startScan runs from onGranted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if (XXPermissions.isGranted(this, *mediaPermissions))
                startScan()
            else
            {
                XXPermissions.with(this)
                    .permission(*mediaPermissions)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String?>, allGranted: Boolean)
                        {
                            startScan()
                        }
                        override fun onDenied(permissions: MutableList<String?>, doNotAskAgain: Boolean)
                        {
                            // doNotAskAgain means the system will no longer show the request, so a
                            // different message is shown. DialogHelper.showLoading serves here as
                            // the way to display the text.
                            if(doNotAskAgain)
                            {
                                DialogHelper.showLoading(this@ScanActivity, "授权被永久拒绝，请手动授予相机和存储权限")
                            }
                            else
                            {
                                DialogHelper.showLoading(this@ScanActivity, "获取相机和存储权限失败")
                            }
                        }
                    })
            }
        }
        else
        {
            // Same check-then-request flow as the branch above, using legacyPermissions.
            if (XXPermissions.isGranted(this, *legacyPermissions))
                startScan()
            else
            {
                XXPermissions.with(this)
                    .permission(*legacyPermissions)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String?>, allGranted: Boolean)
                        {
                            startScan()
                        }
                        override fun onDenied(permissions: MutableList<String?>, doNotAskAgain: Boolean)
                        {
                            if(doNotAskAgain)
                            {
                                DialogHelper.showLoading(this@ScanActivity, "授权被永久拒绝，请手动授予相机和存储权限")
                            }
                            else
                            {
                                DialogHelper.showLoading(this@ScanActivity, "获取相机和存储权限失败")
                            }
                        }
                    })
            }
        }

        // The lambda always returns false, so the editor's default action handling still runs; the
        // Boolean from onEditorAction is ignored.
        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
            false
        }

    }

    /**
     * Any dialog still referenced is dismissed so it is not left attached to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(loadingDialog != null)
            loadingDialog!!.dismiss()
        if(errorDialog != null)
            errorDialog!!.dismiss()
    }

    /**
     * Same dismissal as onDestroy, done on pause too, so a loading or error dialog is closed once
     * the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if(loadingDialog != null)
            loadingDialog!!.dismiss()
        if(errorDialog != null)
            errorDialog!!.dismiss()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun onBackClicked(view : View)
    {
        finish()
    }

    /**
     * Only IME_ACTION_DONE is acted on. The input must be exactly 17 characters long and pass
     * TranslateTextBuilder.isValidMacAddress. For example, "aa:bb:cc:dd:ee:ff" has length 17 and,
     * if accepted, is passed to connect as "AA:BB:CC:DD:EE:FF". Any other length, or a rejected
     * string, shows the mac_invalid message instead.
     */
    private fun onEditorAction(view : TextView, actionId : Int, event : KeyEvent?): Boolean
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            // 17 = MAC地址长度（含冒号）
            if(binding.searchInput.text.length != 17)
            {
                DialogHelper.showLoading(this, getString(StringRes.mac_invalid))
            }
            else
            {
                val translate = TranslateTextBuilder.isValidMacAddress(binding.searchInput.text.toString())
                if(translate)
                    // The type value 1 is passed unchanged through the ViewModel to
                    // GosBleManager.connectDevice, and the address is upper-cased first.
                    viewModel!!.connect(1,this, binding.searchInput.text.toString().uppercase())
                else
                    DialogHelper.showLoading(this, getString(StringRes.mac_invalid))
            }
        }
        return false
    }

    private fun startScan()
    {

    }

    private fun observeViewModel() {
        // With the activity as lifecycle owner, LiveData delivers states only while the activity
        // is at least started, and removes the observer on destroy.
        viewModel!!.viewState.observe(this) { state ->
            Logger2.log(state.actions.toString())
            when (state.actions) {
                DeviceManagementActions.DEVICE_CONNECT_SUCCESS -> {
                    DialogHelper.showLoading(this, getString(StringRes.c_device_connect_success))
                    // The success text stays up for 1000 ms before the screen finishes; the delay
                    // is posted on the main looper.
                    Handler(mainLooper).postDelayed({ finish() }, 1000)
                }
                DeviceManagementActions.DEVICE_CONNECTING -> {
                    // Each DEVICE_CONNECTING state creates a new LoadingDialog and overwrites the
                    // stored reference. That stored dialog is the one that DEVICE_CONNECT_FAILURE
                    // and the pause and destroy handlers dismiss.
                    loadingDialog = LoadingDialog(this)
                    loadingDialog!!.show()
                }
                DeviceManagementActions.DEVICE_CONNECT_FAILURE -> {
                    loadingDialog?.dismiss()
                    // The loading dialog is closed first. Then a fresh error dialog is shown, and
                    // its OK button runs DismissCallback to close it.
                    errorDialog = SingleButtonDialog(this)
                    errorDialog!!.show()
                    errorDialog!!.setListener(DismissCallback(this))

                }
                else -> {}
            }
        }
    }


}
