/*
 * A screen with a single wear detection switch and a back button that finishes the activity. A
 * click reads the current flag from DeviceInfo, swaps the switch image at once and passes the
 * opposite value to WearDetectionViewModel. The activity observes the view model's state. Each
 * WearOnState or WearOffState calls DialogHelper.showLoading with the matching string, writes the
 * value into DeviceInfo and sets the image again. DeviceInfo therefore changes only when a state
 * arrives, not on the click itself.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.weardetection

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.core.content.ContextCompat
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import oc.DrawableRes
import oc.StringRes
import ui.binding.WearDetectionBinding

class WearDetectionActivity: AppCompatActivity() {
    private lateinit var binding: WearDetectionBinding
    private var viewModel: WearDetectionViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be inflated here before initListeners reaches its views.
        binding = WearDetectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must be assigned before observeViewModel, which dereferences it with !! and would
        // throw if it were still null.
        viewModel = ViewModelProvider(this)[WearDetectionViewModel::class.java]
        initListeners()
        observeViewModel()
    }

    private fun initListeners() {
        binding.ivWearSwitch.setOnClickListener(::onWearToggleClicked)
        binding.btnBack.setOnClickListener(::onBackClicked)
    }

    private fun observeViewModel() {
        // The activity is the lifecycle owner, so updates are delivered only while it is active.
        viewModel!!.state.observe(this){
            when (it){
                ViewState.WearOnState -> {
                    DialogHelper.showLoading(this,getString(StringRes.GOSFAST_DEVICE_ACTIVITIES_DEVICESETTINGS_DETECTION_ON))
                    DeviceInfo.setWearing(true)
                    binding.ivWearSwitch.setImageDrawable(ContextCompat.getDrawable(this, DrawableRes.inmogos_ui_option_on_green))
                }
                ViewState.WearOffState ->{
                    DialogHelper.showLoading(this,getString(StringRes.GOSFAST_DEVICE_ACTIVITIES_DEVICESETTINGS_DETECTION_OFF))
                    DeviceInfo.setWearing(false)
                    binding.ivWearSwitch.setImageDrawable(ContextCompat.getDrawable(this,DrawableRes.inmogos_ui_option_off_gray))
                }
                else ->{

                }
            }
        }
    }

    private fun onWearToggleClicked(view: View) {
        // The image and the requested value come from DeviceInfo, not from the view model's state.
        // For example, isWearing true shows the gray image and requests false.
        val isWearing = DeviceInfo.isWearing()

        if (isWearing) {
            this.binding.ivWearSwitch
                .setImageDrawable(
                    ContextCompat.getDrawable(this, DrawableRes.inmogos_ui_option_off_gray))
            viewModel?.setWearDetection(false)
        } else {
            this.binding.ivWearSwitch
                .setImageDrawable(
                    ContextCompat.getDrawable(this, DrawableRes.inmogos_ui_option_on_green))
            viewModel?.setWearDetection(true)
        }
    }

    private fun onBackClicked(view: View){
        finish()
    }
}
