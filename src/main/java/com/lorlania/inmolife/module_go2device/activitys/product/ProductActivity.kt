/*
 * Shows a list of device models from ProductViewModel and, when one is tapped, sends the user into
 * that model's dashboard. initView binds the view model, wires the throttled back button and
 * attaches the adapter; initEvent then pushes every deviceModels update into that adapter. A tap
 * hands the model name to jumpPage, which may drop the current Bluetooth link and then asks for
 * Bluetooth permission. In the first permission callback it switches the route policy, opens the
 * model's container activity and finishes all activities; the third callback offers the app's
 * settings page through a shared prompt dialog.
 */
package com.lorlania.inmolife.module_go2device.activitys.product

import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.beans.inmoNavigation
import com.lorlania.inmolife.module_base.dialogs.PromptDialog
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.adapter.DeviceModelAdapter
import app.databinding.ActivityProductBinding
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.requestBluetoothPermission
import com.lorlania.inmolife.module_go2device.utils.showDialog
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ProductActivity: BaseActivity<ActivityProductBinding>(
    ActivityProductBinding::inflate
) {
    private val viewModel by viewModels<ProductViewModel>()

    /**
     * Created on first use in initView; the click listener receives the model name string that
     * jumpPage matches against.
     */
    private val deviceModelAdapter by lazy {
        DeviceModelAdapter().apply {
            setClickListener { jumpPage(it) }
        }
    }

    /**
     * A single dialog instance is reused, so each showPermissionsSettingDialog call replaces its
     * listener before showing it.
     */
    private val permissionsSettingDialog by lazy { PromptDialog(this) }

    override fun initData() {}

    override fun initView() {
        bindViewModel(viewModel)
        binding.run {
            // Repeat taps within 1000 ms of the first are dropped, so a double tap does not call
            // finish twice.
            ivBack.clickFlow().throttleFirst(1000L).onEach { finishPage() }.launchIn(uiScope)
            rvDeviceModel.run {
                //将item动画时长设为0
                itemAnimator?.setChangeDuration(0L)
                adapter = deviceModelAdapter
            }
        }
    }

    override fun initEvent() {
        viewModel.deviceModels.observe(this) { list ->
            deviceModelAdapter.submitList(list)
        }
    }

    private fun finishPage() {
        finish()
    }

    /**
     * 跳转页面
     */
    private fun jumpPage(modelName:String) {
        // A name matching neither branch does nothing.
        when(modelName) {
            "INMO GO" ->  {
                // 已绑定的设备不是当前机型时先主动断开
                if (DeviceInfo.getBondedInfo()?.remote?.name != "ACME NOVA") {
                    Go2BleManager.getInstance().disconnectActively(true)
                }
                requestBluetoothPermission(
                    {
                        // The route policy is switched before navigating, so the container opens
                        // with the matching dashboard mode; the empty second callback leaves the
                        // user on this page.
                        RoutePolicyHelper.get().enterGo1Dashboard()
                        inmoNavigation("/module_gosdevice/activitys/container/GosContainerActivity", false)
                        // Finishes the whole activity stack, this page included, after the
                        // container route has been requested.
                        ActivityUtils.finishAllActivities()
                    },
                    { },
                    { showPermissionsSettingDialog { AppUtils.launchAppDetailsSettings() } }
                )
            }
            "INMO Go2" ->  {
                // 已绑定的设备不是当前机型时先主动断开
                if (DeviceInfo.getBondedInfo()?.remote?.name != "INMO Go2") {
                    Go2BleManager.getInstance().disconnectActively(true)
                }
                requestBluetoothPermission(
                    {
                        RoutePolicyHelper.get().enterGo2Dashboard()
                        inmoNavigation("/module_go2device/activitys/container/Go2ContainerActivity", false)
                        ActivityUtils.finishAllActivities()
                    },
                    { },
                    { showPermissionsSettingDialog { AppUtils.launchAppDetailsSettings() } }
                )

            }
        }

    }

    private fun showPermissionsSettingDialog(callbackConfirm: () -> Unit) {
        permissionsSettingDialog.apply {
            // Both buttons dismiss the dialog, and only confirm runs the callback passed to this
            // call.
            setListener(object : PromptDialog.PromptListener{
                override fun onConfirm() {
                    this@apply.dismiss()
                    callbackConfirm()
                }

                override fun cancel() {
                    this@apply.dismiss()
                }

            })
            // The title is set inside the showDialog block with this activity's string resource.
            this.showDialog {
                setDialogTitle(this@ProductActivity.getString(app.R.string.permissions_setting_title))
            }

        }
    }

}
