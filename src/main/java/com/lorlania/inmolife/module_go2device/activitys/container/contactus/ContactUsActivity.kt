package com.lorlania.inmolife.module_go2device.activitys.container.contactus

import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import app.databinding.ActivityContactUsBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ContactUsActivity
    : BaseActivity<ActivityContactUsBinding>(ActivityContactUsBinding::inflate) {

    override fun initData() {

    }

    override fun initView() {
        // Back taps are throttled to 1000 ms, so a quick double tap does not call finish twice;
        // the flow is tied to uiScope.
        binding.ivBack.clickFlow().throttleFirst(1000).onEach { finishSelf() }
            .launchIn(uiScope)
    }

    override fun initEvent() {
    }

    private fun finishSelf() {
        finish()
    }


}
