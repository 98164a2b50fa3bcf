/*
 * Shows a list of device models from the view model's deviceModels LiveData and, when a model is
 * tapped, sends the user into the matching device flow. A tap passes the model name to jumpPage,
 * which may drop the current Bluetooth link and reset the connected model id before calling
 * handleGoDevice. Of the three lambdas given to handleGoDevice, the first navigates onward, the
 * second is empty and the third shows a permission prompt whose confirm button opens the app's
 * system settings page. The back button closes the screen.
 */
package com.lorlania.inmolife.module_addnewdevice.activity.product

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.lorlania.inmolife.module_addnewdevice.adapter.DeviceModelAdapter
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.beans.inmoNavigation
import com.lorlania.inmolife.module_base.dialogs.PromptDialog
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import app.databinding.ActivityProductBinding
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.showDialog
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import com.lorlania.inmolife.module_gosdevice.utils.handleGoDevice
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import res.StringRes

@Route(path = "/module_addnewdevice/activity/product/ProductActivity")
class ProductActivity : BaseActivity<ActivityProductBinding>(ActivityProductBinding::inflate) {
    /**
     * Built lazily and kept as one instance; showPermissionsSettingDialog replaces its listener
     * each time it is shown.
     */
    private val permissionsSettingDialog by lazy {
        PromptDialog(this)
    }

    private val viewModel by viewModels<ProductViewModel>()

    /**
     * The click listener receives the model name string, which jumpPage compares exactly against
     * the names it knows.
     */
    private val deviceModelAdapter : DeviceModelAdapter by lazy {
        DeviceModelAdapter().apply {
            this.setOnItemClickListener {
                jumpPage(it)
            }
        }
    }

    override fun initData() {
        
    }

    override fun initEvent() {
        // Each emitted list replaces the adapter's contents, and observation follows this
        // activity's lifecycle.
        viewModel.deviceModels.observe(this) {
            deviceModelAdapter.submitList(it)
        }
    }

    override fun initView() {
        bindViewModel(viewModel)
        with(binding) {
            // Back clicks are collected in lifecycleScope, so collection stops when the activity
            // is destroyed.
            ivBack.clickFlow()
                .throttleFirst(1000)
                .onEach {
                    closePage()
                }
                .launchIn(lifecycleScope)

            rvDeviceModel.apply {
                // A change duration of zero stops the change animation from flashing rows when the
                // list is updated.
                itemAnimator?.setChangeDuration(0L)
                adapter = deviceModelAdapter
            }
        }
    }

    private fun closePage() {
        finish()
    }

    private fun jumpPage(modelName: String) {
        // If there is no current device, deviceName is null and the name check below fails, so the
        // link is reset.
        val currentDevice = DeviceInfo.getCurrentDevice()
        val deviceName = currentDevice?.remote?.name
        val address = currentDevice?.remote?.address
        // A model name that matches neither branch does nothing.
        when (modelName) {
            "Example Lite" -> {
                // The existing Go connection is kept only if the remote is already named as the
                // GO glasses are. Any other device is detached, and the model id reset to -1, before
                // handleGoDevice runs.
                if (deviceName != "ACME NOVA") {
                    DeviceInfo.setModelIdConnected(-1)
                    GosBleManager.instance.cancelConnect(true)
                }
                handleGoDevice(
                    this,
                    {
                        RoutePolicyHelper.get().enterProductSelection()
                        inmoNavigation("/module_gosdevice/activitys/devicemanagement/DeviceManagementActivity", false)
                    },
                    {},
                    { showPermissionsSettingDialog { AppUtils.launchAppDetailsSettings() } })
            }

            "Vision" -> {
                // The device is read again here rather than through deviceName; a null device also
                // counts as a mismatch, so the Go2 link is dropped.
                if (DeviceInfo.getCurrentDevice()?.remote?.name != "INMO Go2"){
                    DeviceInfo.setModelIdConnected(-1)
                    Go2BleManager.getInstance().disconnectActively(true)
                }
                handleGoDevice(
                    this,
                    {
                        RoutePolicyHelper.get().enterGo2DashboardPlus()
                        // State 6 leads to the container screen; any other state leads to the
                        // first guide screen.
                        RoutePolicyHelper.get().detectEnterPage { mac, state ->
                            when (state) {
                                6 -> {
                                    inmoNavigation(
                                        "/module_go2device/activitys/container/Go2ContainerActivity",
                                        false,
                                    )
                                }

                                else -> {
                                    inmoNavigation(
                                        "/module_go2device/activitys/guide/one/GuideOneActivity",
                                        false,
                                    )
                                }
                            }
                        }
                        // Runs after detectEnterPage has been called and clears the activity
                        // stack, this screen included.
                        ActivityUtils.finishAllActivities()
                    },
                    {},
                    { showPermissionsSettingDialog { AppUtils.launchAppDetailsSettings() } })
            }

            else -> {}
        }
    }

    private fun showPermissionsSettingDialog(callbackConfirm: () -> Unit) {
        with(permissionsSettingDialog) {
            setListener(
                object : PromptDialog.PromptListener {
                    override fun onConfirm() {
                        // The dialog is dismissed before the callback runs, so it is not left
                        // showing over the settings page.
                        this@with.dismiss()
                        callbackConfirm()
                    }

                    override fun cancel() {
                        this@with.dismiss()
                    }
                }
            )
            // The title is set again on every show.
            showDialog {
                setDialogTitle(getString(StringRes.permissionTip))
            }
        }
    }
}
