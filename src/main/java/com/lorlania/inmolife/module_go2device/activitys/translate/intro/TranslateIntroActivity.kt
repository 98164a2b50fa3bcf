/*
 * Shows one of five translate intro pages, picked by the introType extra, and closes itself on a
 * tap or on a status event. initData reads the extras, names image3 for a shared element
 * transition and fills the title, subtitle and image for the chosen type. initEvent and initView
 * set up the two closing paths, and both go through performBack. The companion flag active is
 * reset to false on tap and on destroy.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate.intro

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import app.databinding.MultiImageDetailBinding as ActivityTranslateIntroBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger2

class TranslateIntroActivity : BaseActivity<ActivityTranslateIntroBinding>(ActivityTranslateIntroBinding::inflate) {
    private val viewModel: TranslateIntroViewModel by viewModels()

    override fun initData() {
        // A missing introType defaults to 1, so the first intro variant is shown.
        val type = intent.getIntExtra("introType", 1)
        val sharedName = intent.getStringExtra("sharedName") ?: ""
        // A missing sharedName and an empty one both become shared_translate_1, so image3 always
        // gets a non-empty transition name.
        val finalSharedName = sharedName.ifEmpty { "shared_translate_1" }

        binding.image3.transitionName = finalSharedName

        // Only types 1 to 5 have branches; any other type, such as 0 or 6, leaves the layout's own
        // title, subtitle and image in place.
        when (type) {
            1 -> {
                binding.subtitleText.text = getString(com.lorlania.inmolife.module_go2device.R.string.go_2_device_language_translate_1_slogan)
                binding.image3.setImageDrawable(ContextCompat.getDrawable(this@TranslateIntroActivity, com.lorlania.inmolife.module_go2device.R.drawable.go_2_device_language_translate_1_img))
                binding.titleText.text = getString(com.lorlania.inmolife.module_go2device.R.string.go_2_device_language_translate_1_title)
            }
            2 -> {
                binding.subtitleText.text = getString(com.lorlania.inmolife.module_go2device.R.string.public_img_title2_slogan)
                binding.image3.setImageDrawable(ContextCompat.getDrawable(this@TranslateIntroActivity, com.lorlania.inmolife.module_go2device.R.drawable.go_2_device_language_translate_2_img))
                binding.titleText.text = getString(com.lorlania.inmolife.module_go2device.R.string.public_img_title2)
            }
            3 -> {
                binding.subtitleText.text = getString(com.lorlania.inmolife.module_go2device.R.string.go_2_device_language_translate_3_slogan)
                binding.image3.setImageDrawable(ContextCompat.getDrawable(this@TranslateIntroActivity, com.lorlania.inmolife.module_go2device.R.drawable.go_2_device_language_translate_3_img))
                binding.titleText.text = getString(com.lorlania.inmolife.module_go2device.R.string.go_2_device_language_translate_3_title)
            }
            4 -> {
                binding.subtitleText.text = getString(com.lorlania.inmolife.module_go2device.R.string.public_img_title4_slogan)
                binding.image3.setImageDrawable(ContextCompat.getDrawable(this@TranslateIntroActivity, com.lorlania.inmolife.module_go2device.R.drawable.go_2_device_language_translate_4_img))
                binding.titleText.text = getString(com.lorlania.inmolife.module_go2device.R.string.public_img_title_4)
            }
            5 -> {
                binding.subtitleText.text = getString(com.lorlania.inmolife.module_go2device.R.string.public_img_title5_slogan)
                binding.image3.setImageDrawable(ContextCompat.getDrawable(this@TranslateIntroActivity, com.lorlania.inmolife.module_go2device.R.drawable.public_img_title_5))
                binding.titleText.text = getString(com.lorlania.inmolife.module_go2device.R.string.public_img_title_5)
            }
        }
    }

    override fun initEvent() {
        // The emitted value is ignored, so any status event closes the page.
        viewModel.status.observe(this) {
            performBack()
        }
    }

    override fun initView() {
        bindViewModel(viewModel)

        val inner = binding.main
        // Taps anywhere on the root view pass through throttleFirst with a 1000 ms window before
        // closing the page; collection runs in uiScope.
        inner

            .clickFlow()

            .throttleFirst(1000L)

            .onEach {

                performBack()
                // Cleared after closing is requested; onDestroy clears it again so the other
                // closing paths reset it too.
                active = false

            }
            .launchIn(uiScope)
    }

    /**
     * Both closing paths use onBackPressed, so they act like the system back action.
     */
    private fun performBack() {
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.log("onDestroy")
        active = false
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * Kept on the companion, so it is shared by every instance; this class only ever sets it
         * to false.
         */
        var active = false
    }
}
