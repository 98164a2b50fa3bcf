/*
 * Shows a three-option picker anchored to the bottom-end corner of the screen and reports the
 * tapped option as an index. onCreate inflates the layout, sizes the window and wires each option
 * button to a handler. Each handler notifies the listener set through setListener and then
 * dismisses the dialog.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import databinding.DialogChoiceBinding
import deviceres.LayoutIds

class ChoiceDialog(mContext: Context) : GestureDismissDialog(mContext) {
    private val context = mContext
    private var listener: Listener? = null
    private lateinit var binding: DialogChoiceBinding

    /**
     * The option handlers report fixed indexes 0, 1 and 2 in button order. If no listener is set,
     * a tap still dismisses the dialog.
     */
    private fun onFirstOptionClick(v: View) {
        listener?.onOptionSelected(0)
        dismiss()
    }

    private fun onSecondOptionClick(v: View) {
        listener?.onOptionSelected(1)
        dismiss()
    }

    private fun onThirdOptionClick(v: View) {
        listener?.onOptionSelected(2)
        dismiss()
    }

    override fun getLayoutId(): Int {
        return LayoutIds.dialog_choice
    }

    fun setListener(callBack: Listener) {
        this.listener = callBack
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = DialogChoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The window takes 45% of the screen width and half its height, truncated by toInt; on a
        // 1080 by 1920 display that is 486 by 960 pixels.
        window?.attributes?.apply {
            width = (context.resources.displayMetrics.widthPixels * 0.45).toInt()
            height = (context.resources.displayMetrics.heightPixels * 0.5).toInt()
            window?.attributes = this
        }
        window?.setGravity(Gravity.BOTTOM or Gravity.END)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        binding.firstOption.setOnClickListener { onFirstOptionClick(it) }
        binding.secondOption.setOnClickListener { onSecondOptionClick(it) }
        binding.thirdOption.setOnClickListener { onThirdOptionClick(it) }
    }

    interface Listener {
        fun onOptionSelected(position: Int)
    }
}
