/*
 * Offers three choices in a bottom sheet 26% of screen height and reports the chosen index, 0 to
 * 2, to an optional OptionListener before dismissing. The index comes from which handler is wired,
 * not from view order: sectionThree yields 0, sectionOne 1 and sectionTwo 2.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import layouts.LayoutIds
import ui.binding.SectionedCardBinding

class OptionPickerDialog(mContext: Context) : GestureDismissDialog(mContext) {
    private val context = mContext
    private lateinit var binding: SectionedCardBinding
    /**
     * Null until setListener runs; a tap before that only dismisses.
     */
    private var listener: OptionListener? = null

    interface OptionListener {
        fun onOptionSelected(index: Int)
    }

    override fun getLayoutId(): Int = LayoutIds.optionPickerDialog

    private fun onFirstButtonClick(view: View) {
        listener?.onOptionSelected(0)
        dismiss()
    }

    private fun onSecondButtonClick(view: View) {
        listener?.onOptionSelected(1)
        dismiss()
    }

    private fun onThirdButtonClick(view: View) {
        listener?.onOptionSelected(2)
        dismiss()
    }

    fun setListener(listener: OptionListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SectionedCardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.attributes?.apply {
            width = -1
            // A 2400 px tall display gives 624 px; width -1 is MATCH_PARENT.
            height = (context.resources.displayMetrics.heightPixels * 0.26).toInt()
        }?.let {
            window?.attributes = it
        }

        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Outside taps close the sheet without calling the listener.
        setCanceledOnTouchOutside(true)

        binding.sectionThree.setOnClickListener(this::onFirstButtonClick)
        binding.sectionOne.setOnClickListener(this::onSecondButtonClick)
        binding.sectionTwo.setOnClickListener(this::onThirdButtonClick)
    }
}
