/*
 * Onboarding guide screen that turns taps on three views into throttled click flows collected in
 * uiScope. Back closes the screen, the underlined help text opens a bottom dialog, and next calls
 * RoutePolicyHelper with 2 and then routes to the Bluetooth connection screen. All wiring happens
 * in initView, while initEvent and initData are empty here.
 */
package com.lorlania.inmolife.module_go2device.activitys.guide.two

import android.graphics.Paint

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.databinding.ActivityGuideTwoBinding
import com.lorlania.inmolife.module_go2device.dialogs.BottomFullDialog
import com.lorlania.inmolife.module_go2device.utils.showDialog

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Route(path = "/module_go2device/activitys/guide/two/GuideTwoActivity")
class GuideTwoActivity : BaseActivity<ActivityGuideTwoBinding>(ActivityGuideTwoBinding::inflate) {


    override fun initView() {
        // Each back tap passes through throttleFirst with a 1000 ms window before finish is
        // reached.
        binding.ivBack.clickFlow().throttleFirst(1000L).onEach { finishActivity() }.launchIn(uiScope)
        // Combining keeps every other paint flag and adds underline to them.
        binding.tvHelp.paint.flags = binding.tvHelp.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvHelp.clickFlow().throttleFirst(1000L).onEach { mRingBackHelpDialog.showDialog() }.launchIn(uiScope)

        binding.tvNext.clickFlow().throttleFirst(1000L).onEach { goToBluetoothConnection() }.launchIn(uiScope)
    }

    private fun goToBluetoothConnection() {
        // This runs before the route is built, so it takes effect even if navigation later fails.
        RoutePolicyHelper.get().enterGo2Guide(2)
        // Passes jumpSource 1 to the target and 0 for both transition animations, and the callback
        // ignores every navigation result.
        ARouter.getInstance().build("/module_go2device/activitys/container/bluetoothconnection/BluetoothConnectionActivity").withInt("jumpSource", 1).withTransition(0, 0).navigation(this, object :
            NavigationCallback {
            override fun onFound(postcard: Postcard?) {

            }

            override fun onLost(postcard: Postcard?) {

            }

            override fun onArrival(postcard: Postcard?) {

            }

            override fun onInterrupt(postcard: Postcard?) {

            }
        })
    }

    private fun finishActivity() {
        finish()
    }

    override fun initEvent() {


    }

    override fun initData() {

    }

    /**
     * Built on the first help tap, then the same dialog is reused for every later tap.
     */
    private val mRingBackHelpDialog by lazy { BottomFullDialog(this) }

}
