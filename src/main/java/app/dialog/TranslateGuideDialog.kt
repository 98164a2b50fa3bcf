/*
 * Walks the user through a three-step guide in a full-width bottom sheet that back and outside
 * taps cannot cancel, so it closes only when the user advances past the last step. currentStep is
 * the central state: step-dot clicks, the next label and swipe callbacks each change it and call
 * refreshUi, which derives section visibility, dot drawables, label text, toggle row visibility
 * and the looping animation from it. On finishing, the toggle state is saved through MMKVUtils and
 * the FinishListener is notified.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import app.theme.ThemeResources
import androidx.core.content.ContextCompat as ContextDrawables
import logging.Logger2
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateModes
import com.lorlania.inmolife.module_gosdevice.views.SwipeConstraintLayout
import res.Drawables
import res.Strings
import ui.binding.SwipeDetailBinding

class TranslateGuideDialog(mContext: Context, initialStep: Int) : Dialog(mContext) {
    private val context = mContext
    private lateinit var binding: SwipeDetailBinding
    private var animation: AnimationDrawable? = null
    private var finishListener: FinishListener? = null

    /**
     * Read only in onSwipeRight, where it is compared with the current translate mode; it does not
     * choose the first step shown.
     */
    val startStep = initialStep
    /**
     * Steps are 0, 1 and 2; refreshUi matches currentStep against these exactly, so any other
     * value hides all three sections.
     */
    private val firstStep = 0
    private val secondStep = 1
    private val lastStep = 2

    /**
     * Starts false on each new dialog and is saved under isShowTranslateVoiceGuide when the guide
     * finishes.
     */
    private var guideEnabled = false
    private var currentStep = firstStep

    interface FinishListener {
        fun onFinish()
    }

    private fun onFirstStepClick(view: View) {
        currentStep = firstStep
        refreshUi()
    }

    private fun onSecondStepClick(view: View) {
        currentStep = secondStep
        refreshUi()
    }

    private fun onLastStepClick(view: View) {
        currentStep = lastStep
        refreshUi()
    }

    /**
     * Example: at step 2 a tap makes currentStep 3, refreshUi hides every section and matches no
     * label branch, and then the block below saves, notifies and closes; at steps 0 or 1 it only
     * advances.
     */
    private fun onNextClick(view: View) {
        currentStep++
        refreshUi()
        // Moving past the last step stores the toggle state and closes the guide.
        if (currentStep > lastStep) {
            MMKVUtils.putBoolean("isShowTranslateVoiceGuide", guideEnabled)
            finishListener?.onFinish()
            currentStep = firstStep
            dismiss()
        }
    }

    /**
     * The toggle row is visible only on the last step, and its drawable mirrors the value that
     * will be saved.
     */
    private fun onGuideToggle(view: View) {
        guideEnabled = !guideEnabled
        binding.iconTwo.background = if (guideEnabled) {
            ThemeResources.getDrawable(getContext(), Drawables.toggleOn)
        } else {
            ThemeResources.getDrawable(getContext(), Drawables.toggleOff)
        }
    }

    fun setFinishListener(finish: FinishListener) {
        finishListener = finish
    }

    /**
     * Requires the binding from onCreate and an iconOne background that is an AnimationDrawable or
     * null; isOneShot false makes it loop until stop. Hiding uses INVISIBLE, so the icon keeps its
     * layout space.
     */
    fun setAnimating(show: Boolean) {
        if (show) {
            binding.iconOne.visibility = View.VISIBLE
            animation = (binding.iconOne.background as AnimationDrawable?)?.apply {
                isOneShot = false
                start()
            }
        } else {
            binding.iconOne.visibility = View.INVISIBLE
            animation?.stop()
            animation = null
        }
    }

    private fun refreshUi() {
        binding.topSection.visibility = if (currentStep == firstStep) View.VISIBLE else View.GONE
        binding.middleSection.visibility = if (currentStep == secondStep) View.VISIBLE else View.GONE
        binding.bottomSection.visibility = if (currentStep == lastStep) View.VISIBLE else View.GONE

        binding.dividerOne.background = if (currentStep == firstStep) {
            ContextDrawables.getDrawable(context, Drawables.stepSelected)
        } else {
            ContextDrawables.getDrawable(context, Drawables.stepUnselected)
        }

        binding.dividerTwo.background = if (currentStep == secondStep) {
            ContextDrawables.getDrawable(context, Drawables.stepSelected)
        } else {
            ContextDrawables.getDrawable(context, Drawables.stepUnselected)
        }

        binding.dividerThree.background = if (currentStep == lastStep) {
            ContextDrawables.getDrawable(context, Drawables.stepSelected)
        } else {
            ContextDrawables.getDrawable(context, Drawables.stepUnselected)
        }

        // Only the last step shows the toggle row, relabels the button as finish and starts the
        // animation; the earlier steps stop it.
        if (currentStep == firstStep) {
            binding.rowTwo.visibility = View.INVISIBLE
            binding.labelTwo.text = context.getString(Strings.nextStep)
            setAnimating(false)
        } else if (currentStep == secondStep) {
            binding.rowTwo.visibility = View.INVISIBLE
            binding.labelTwo.text = context.getString(Strings.nextStep)
            setAnimating(false)
        } else if (currentStep == lastStep) {
            binding.rowTwo.visibility = View.VISIBLE
            binding.labelTwo.text = context.getString(Strings.finishGuide)
            setAnimating(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SwipeDetailBinding.inflate(layoutInflater)

        setContentView(binding.root)
        window?.attributes?.apply {
            width = -1
            height = -2
        }?.also {
            window?.attributes = it
        }

        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        refreshUi()
        binding.dividerOne.setOnClickListener(this::onFirstStepClick)
        binding.dividerTwo.setOnClickListener(this::onSecondStepClick)
        binding.dividerThree.setOnClickListener(this::onLastStepClick)
        binding.labelTwo.setOnClickListener(this::onNextClick)
        binding.rowTwo.setOnClickListener(this::onGuideToggle)

        binding.swipePanel.setCallBack(object : SwipeConstraintLayout.SwipeCallback {
            override fun onSwipeLeft() {
                Logger2.log("onSwipeLeft $currentStep")
                // Swiping left moves back one step and stops at step 0.
                if (currentStep == firstStep) return
                currentStep -= 1
                refreshUi()
            }

            override fun onSwipeRight() {
                Logger2.log("onSwipeRight")
                // No forward swipe happens while startStep equals the current translate mode.
                if (startStep == TranslateModes.modeHolder.getMode()) return

                // Forward swipes clamp at the last step and never finish the guide; only the next
                // label does that.
                if (currentStep >= lastStep) {
                    currentStep = lastStep
                    return
                }
                currentStep += 1
                refreshUi()
            }
        })
    }
}
