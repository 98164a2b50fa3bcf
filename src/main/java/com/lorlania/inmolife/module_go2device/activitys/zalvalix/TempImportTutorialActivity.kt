/*
 * Shows a tutorial screen whose only interaction is the back icon, which closes the activity,
 * while initData and initEvent do nothing.
 */
package com.lorlania.inmolife.module_go2device.activitys.zalvalix

import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.databinding.ActivityTempImportTutorialBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 临时素材导入教程
 */
class TempImportTutorialActivity :
    BaseActivity<ActivityTempImportTutorialBinding>(ActivityTempImportTutorialBinding::inflate) {
    override fun initData() {
    }

    override fun initView() {
        binding.let { binding ->
            binding.ivBack.clickFlow().throttleFirst(1000L).onEach {
                finish()
            }.launchIn(uiScope)
        }
    }

    override fun initEvent() {
    }
}
