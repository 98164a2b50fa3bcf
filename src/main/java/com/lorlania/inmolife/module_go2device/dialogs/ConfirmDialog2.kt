/*
 * Centered two-button confirmation dialog. onCreate inflates DialogBinding, sizes the window to
 * 70% of the screen width with wrapped height, and wires each button to a handler that notifies
 * the optional Listener and then dismisses. The text setters write straight into the binding, so
 * they work only after onCreate has run.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import databinding.DialogBinding

class ConfirmDialog2(private val mContext: Context) : Dialog(mContext) {
    private lateinit var binding: DialogBinding
    private var listener: Listener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val params = window?.attributes
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // On a 1080 px wide display the window is 756 px wide.
        params?.width = (mContext.getResources().getDisplayMetrics().widthPixels * 0.7).toInt()
        window?.setAttributes(params)
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Outside taps do not close it, but back still can, and then neither Listener method runs.
        this.setCanceledOnTouchOutside(false)

        //设置回调事件
        binding.cancelButton.setOnClickListener(this::onCancelClick)
        binding.sureButton.setOnClickListener(this::onSureClick)
    }

    fun setCancelText(cancelBtnText: String) {
        binding.cancelButton.text = cancelBtnText
    }

    private fun onCancelClick(v: View) {
        listener?.cancel()

        // The listener hears the click before the dismiss; with no listener the button just closes
        // the dialog.
        dismiss()
    }

    interface Listener {
        fun cancel()
        fun onSure()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setTitle(title: String) {
        binding.messageText.text = title
    }

    fun setSureText(sureBtnText: String) {
        binding.sureButton.text = sureBtnText
    }

    private fun onSureClick(v: View) {
        listener?.onSure()
        dismiss()
    }
}
