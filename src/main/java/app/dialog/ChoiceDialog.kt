/*
 * A bottom-anchored dialog with two tappable labels: tapping the title confirms and tapping the
 * subtitle cancels. Either tap sets choicePending, waits 300 ms on the current thread's looper,
 * then dismisses and calls the matching ChoiceListener method. getLayoutId gives
 * GestureDismissDialog a layout id, while onCreate inflates TwoLabelBinding as the content.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import layouts.LayoutIds
import ui.binding.TwoLabelBinding

class ChoiceDialog(
    mContext: Context,
    private val listener: ChoiceListener
) : GestureDismissDialog(
    mContext,
) {

    private lateinit var binding: TwoLabelBinding
    private val context = mContext
    /**
     * True from the first tap until the delayed action runs, so repeated taps in those 300 ms give
     * one callback.
     */
    private var choicePending = false

    override fun getLayoutId(): Int {
        return LayoutIds.choiceDialog
    }

    // Dismisses after a short delay, then reports the choice.
    private fun onPositiveClick(v: View) {
        if (choicePending) return
        choicePending = true
        Handler(Looper.myLooper()!!).postDelayed({
            choicePending = false
            dismiss()
            // Dismisses before the listener runs, so the callback sees the dialog already closed.
            listener.onConfirm()
        }, 300)
    }


    private fun onNegativeClick(v: View) {
        if (choicePending) return
        choicePending = true
        Handler(Looper.myLooper()!!).postDelayed({
            choicePending = false
            dismiss()
            listener.onCancel()
        }, 300)
    }

    private fun bindClickListeners() {
        binding.title.setOnClickListener(this::onPositiveClick)
        binding.subtitle.setOnClickListener(this::onNegativeClick)
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TwoLabelBinding.inflate(layoutInflater)
        setContentView(binding.root)



        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            // 24% of screen height: 576 pixels on a 2400-pixel-tall display.
            height = (context.resources.displayMetrics.heightPixels * 0.24).toInt()
            window?.attributes = this
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        bindClickListeners()
    }


    interface ChoiceListener {
        fun onConfirm()
        fun onCancel()
    }
}
