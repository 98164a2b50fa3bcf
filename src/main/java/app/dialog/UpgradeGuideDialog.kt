/*
 * Walks the user through a three-step guide in a bottom-anchored dialog, then opens the
 * permissions management screen and records that the guide was shown. currentStep is the only
 * state. Indicator taps, the next button and left/right swipes change it, and updateStepViews
 * redraws the layouts, indicator backgrounds and texts from it. Finishing the last step or tapping
 * skip both start PermissionsManagementActivity, store the "isShowUpgradeGuide" flag as true,
 * reset the step and dismiss. Back presses and outside touches are ignored, so those two paths are
 * how the dialog closes itself.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.activitys.permissionmanagement.PermissionsManagementActivity
import com.lorlania.inmolife.module_gosdevice.views.SwipeConstraintLayout
import res.DrawableRes
import res.StringRes
import ui.binding.UpgradeGuideBinding
import androidx.core.content.ContextCompat

class UpgradeGuideDialog(private val context: Context) : Dialog(context) {
    private lateinit var binding: UpgradeGuideBinding
    /**
     * Step indexes run from 0 to 2 and must stay consecutive, because next and the swipes move by
     * adding or subtracting one.
     */
    private val firstStep = 0
    private val secondStep = 1
    private val lastStep = 2
    private var currentStep=firstStep

    private fun onFirstStepClick(view: View?) {
        currentStep=firstStep
        updateStepViews()
    }

    private fun onSecondStepClick(view: View?) {
        currentStep=secondStep
        updateStepViews()

    }

    private fun onLastStepClick(view: View?) {
        currentStep=lastStep
        updateStepViews()
    }

    /**
     * At lastStep (2) the increment gives 3, which matches no branch of the when in
     * updateStepViews and hides every step layout; the check below then finishes the guide.
     */
    private fun onNextClick(view: View?) {
            currentStep++
            updateStepViews()
            if(currentStep>lastStep){
                ActivityUtils.startActivity(PermissionsManagementActivity::class.java)
                MMKVUtils.putBoolean("isShowUpgradeGuide",true)
                currentStep=firstStep
                dismiss()
            }
    }

    private fun onSkipClick(view: View?) {
        ActivityUtils.startActivity(PermissionsManagementActivity::class.java)
        MMKVUtils.putBoolean("isShowUpgradeGuide",true)
        currentStep=firstStep
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UpgradeGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val params = this.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Full width and 64% of the screen height, anchored to the bottom: on a 2400 px tall
        // screen the height is 1536 px.
        params?.height = (context.resources.displayMetrics.heightPixels * 0.64).toInt()
        this.window?.attributes = params
        this.window?.setGravity(Gravity.BOTTOM)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false) // 点击外部不消失
        setCancelable(false)
        // Draws step one before the listeners are attached, so the views match currentStep when
        // first shown.
        updateStepViews()
        binding.indicatorFirst.setOnClickListener { onFirstStepClick(it) }
        binding.indicatorSecond.setOnClickListener { onSecondStepClick(it) }
        binding.indicatorLast.setOnClickListener { onLastStepClick(it) }
        binding.tvNext.setOnClickListener { onNextClick(it) }
        binding.skipView.setOnClickListener { onSkipClick(it) }
        binding.swipeLayout.setCallBack(object : SwipeConstraintLayout.SwipeCallback {
            override fun onSwipeLeft() {
                // Swiping left past the last step is ignored rather than finishing the guide; only
                // the next button finishes it.
                if (currentStep >= lastStep) {
                    currentStep = lastStep
                    return
                }
                currentStep++
                updateStepViews()
            }

            override fun onSwipeRight() {
                // Swiping right on the first step does nothing, which keeps currentStep at 0 or
                // above.
                if (currentStep == firstStep) return
                currentStep--
                updateStepViews()
            }
        })
    }

    /**
     * For each of the three steps exactly one layout is visible and one indicator is selected. The
     * skip view is hidden only on the last step, where the next button reads as finish instead.
     */
    private fun updateStepViews(){
        binding.skipView.visibility=if (currentStep==lastStep)  View.GONE else View.VISIBLE
        binding.layoutFirst.visibility=if (currentStep==firstStep)  View.VISIBLE else View.GONE
        binding.layoutSecond.visibility=if (currentStep==secondStep)  View.VISIBLE else View.GONE
        binding.layoutLast.visibility=if (currentStep==lastStep)  View.VISIBLE else View.GONE
        binding.indicatorFirst.background=if (currentStep==firstStep) ContextCompat.getDrawable(context, DrawableRes.stepSelected) else ContextCompat.getDrawable(context, DrawableRes.stepUnselected)
        binding.indicatorSecond.background=if (currentStep==secondStep) ContextCompat.getDrawable(context, DrawableRes.stepSelected) else ContextCompat.getDrawable(context, DrawableRes.stepUnselected)
        binding.indicatorLast.background=if (currentStep==lastStep) ContextCompat.getDrawable(context, DrawableRes.stepSelected) else ContextCompat.getDrawable(context, DrawableRes.stepUnselected)
        when(currentStep){
            firstStep ->{
                binding.tvTitle.text=context.getString(StringRes.guideTitleFirst)
                binding.tvContent.text=context.getString(StringRes.guideContentFirst)
                binding.tvNext.text=context.getString(StringRes.guideNext)
            }
            secondStep ->{
                binding.tvTitle.text=context.getString(StringRes.guideTitleSecond)
                binding.tvContent.text=context.getString(StringRes.guideContentSecond)
                binding.tvNext.text=context.getString(StringRes.guideNext)
            }
            lastStep ->{
                binding.tvTitle.text=context.getString(StringRes.guideTitleLast)
                binding.tvContent.text=context.getString(StringRes.guideContentLast)
                binding.tvNext.text=context.getString(StringRes.guideFinish)
            }
        }
    }
}
