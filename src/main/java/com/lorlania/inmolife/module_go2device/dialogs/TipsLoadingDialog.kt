/*
 * Shows a loading tip dialog whose progress bar, message and subtitle are set from outside through
 * setters that write straight into the view binding. Tapping the message text dismisses the dialog
 * and then runs the confirm callback.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import res.DialogThemes
import com.lorlania.inmolife.module_go2device.databinding.DialogTipsLoadingBinding
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog

class TipsLoadingDialog(
    context: Context
) : BaseBindingDialog<DialogTipsLoadingBinding>(
    context, DialogThemes.TIPS_LOADING, DialogTipsLoadingBinding::inflate
) {
    /**
     * Defaults to a no-op, so a tap still just dismisses when setOnConfirmListener was never
     * called; each later call replaces the earlier listener.
     */
    private var mOnClickListener: () -> Unit = {}
    fun setProgress(i: Int) {
        binding.seekBar.progress = i
    }

    fun setMessage(text: String) {
        binding.text1.text = text
    }

    fun setSubtitle(text: String) {
        binding.text2.text = text
    }

    fun setOnConfirmListener(listener: (() -> Unit)) {
        mOnClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.text1.setOnClickListener { this@TipsLoadingDialog.onConfirmClick(it) }
    }

    private fun onConfirmClick(view: View) {
        dismiss()
        mOnClickListener()
    }

}
