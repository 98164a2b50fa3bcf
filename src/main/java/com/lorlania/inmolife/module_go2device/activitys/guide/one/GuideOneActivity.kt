/*
 * Shows the first page of an add-device connection guide and leads on to the Bluetooth connection
 * screen. Each onResume asks the shared GuideViewModel for page 1. initEvent then fills the title,
 * image and subtitles from onePageLiveData, and puts in default subtitles when loadingLiveData
 * emits false. Tapping Next runs requestBluetoothPermission. Tapping Back resets the route policy
 * and returns to the add-device main screen.
 */
package com.lorlania.inmolife.module_go2device.activitys.guide.one

import androidx.activity.viewModels
import app.databinding.ActivityGuideOneBinding
import res.StringRes
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.beans.inmoNavigation
import com.lorlania.inmolife.module_base.dialogs.PromptDialog
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.activitys.guide.GuideViewModel
import com.lorlania.inmolife.module_go2device.utils.loadGif
import com.lorlania.inmolife.module_go2device.utils.loadImage
import com.lorlania.inmolife.module_go2device.utils.requestBluetoothPermission
import com.lorlania.inmolife.module_go2device.utils.showDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/***
 * * 添加设备，设配连线引导页第一页
 *
 *
 */
@Route(path = "/module_go2device/activitys/guide/one/GuideOneActivity")
class GuideOneActivity :
    BaseActivity<ActivityGuideOneBinding>(ActivityGuideOneBinding::inflate) {

    val viewModel by viewModels<GuideViewModel>()

    /**
     * The dialog is built lazily once and reused on every show. Because of that, each call to
     * showPermissionsSettingDialog replaces its listener.
     */
    private val permissionsSettingDialog by lazy {
        PromptDialog(this)
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        bindViewModel(viewModel)
        // throttleFirst(1000L) keeps the first tap and drops further taps for one second, so a
        // double tap navigates only once.
        binding.ivBack.clickFlow().throttleFirst(
            1000L
        ).onEach {
            navigateToAddDevice()
        }.launchIn(uiScope)
        //下一步
        binding.tvNext.clickFlow().throttleFirst(
            1000L
        ).onEach {
            // The first callback navigates and the second does nothing. The third shows a prompt
            // whose confirm opens this app's system details settings.
            requestBluetoothPermission(
                {
                    navigateToBluetoothConnection()
                },
                {},
                {
                    showPermissionsSettingDialog {
                        AppUtils.launchAppDetailsSettings()
                    }
                }
            )
        }.launchIn(uiScope)
    }

    /**
     * 返回添加设备主页面
     */
    fun navigateToAddDevice() {
            // The route policy is put back to its init state before leaving for the add-device
            // screen.
            RoutePolicyHelper.get().enterInit()
            inmoNavigation("/module_addnewdevice/activity/AddDeviceMainActivity")
    }

    /**
     * 跳转到蓝牙连接页面
     */
    private fun navigateToBluetoothConnection() {
        // Records entry into the guide with this page's number, 1, before the route is built.
        RoutePolicyHelper.get().enterGo2Guide(pageNumber)
        // Passes jumpSource = 1 and disables enter and exit animations with withTransition(0, 0).
        // Every NavigationCallback method is empty, so a lost or interrupted route has no visible
        // effect.
        ARouter.getInstance()
            .build("/module_go2device/activitys/container/bluetoothconnection/BluetoothConnectionActivity")
            .withInt(
                "jumpSource",
                1
            )
            .withTransition(0, 0)
            .navigation(
                this,
                object : NavigationCallback {
                    override fun onFound(postcard: Postcard) {}
                    override fun onArrival(postcard: Postcard) {
                    }

                    override fun onLost(postcard: Postcard) {}
                    override fun onInterrupt(postcard: Postcard) {}
                }
            )
    }

    /**
     * 设置界面未通过权限进行设置
     */
    private fun showPermissionsSettingDialog(callback: () -> Unit) {
        val dialog = permissionsSettingDialog
        // Both buttons dismiss the dialog, and only confirm goes on to run the caller's callback.
        dialog.setListener(object : PromptDialog.PromptListener {
            override fun onConfirm() {
                dialog.dismiss()
                callback.invoke()
            }
            override fun cancel() {
                dialog.dismiss()
            }
        })
        dialog.showDialog {
            dialog.setDialogTitle(getString(StringRes.permissions_setting_title))
        }
    }

    /**
     * 进行初始化数据
     */
    override fun initData() {
    }
    /**
     * 进行数据监听的
     */
    override fun initEvent() {
        viewModel.onePageLiveData.observe(this) {
            if (it.title.isNotEmpty()) {
                // The page number is prefixed to the title, so a title "Power on" is shown as
                // "1.Power on". An empty field leaves the view's current text unchanged.
                binding.tvTitle.text = "$pageNumber.${it.title}"
            }
            if (it.imageUrl.isNotEmpty()){
                // Any URL containing ".gif" anywhere, such as "a.gif?x=1", goes to loadGif. All
                // others go to loadImage.
                if (it.imageUrl.contains(".gif")){
                    loadGif(binding.ivPhoto,this,it.imageUrl)
                }else{
                    loadImage(binding.ivPhoto,this,it.imageUrl)
                }
            }
            if (it.subtitle1.isNotEmpty()) {
                binding.tvSubtitle1.text = it.subtitle1
            }
            if (it.subtitle2.isNotEmpty()) {
                binding.tvSubtitle2.text = it.subtitle2
            }
        }
        viewModel.loadingLiveData.observe(this) {
            // Whenever the flag is false, both subtitles are set to the default strings. This
            // happens even if onePageLiveData already set them.
            if(!it){
                //显示默认副标题
                binding.tvSubtitle1.text=getString(StringRes.guide_one_default_subtitle1)
                binding.tvSubtitle2.text=getString(StringRes.guide_one_default_subtitle2)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the page content is requested again when the user returns to
        // this screen.
        viewModel.selectPage(pageNumber)
    }
    /**
     * A fixed 1, used for the title prefix, the route policy call and the selectPage request.
     */
    val pageNumber: Int
        get() = 1
}
