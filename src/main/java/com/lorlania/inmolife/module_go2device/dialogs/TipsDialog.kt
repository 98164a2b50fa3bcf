/*
 * Shows a tip with a single confirmation. The setters fill the title, message and confirm text.
 * Tapping the confirm text dismisses the dialog and then runs the callback set through
 * setConfirmListener or the public field.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import com.lorlania.inmolife.module_go2device.R
import com.lorlania.inmolife.module_go2device.databinding.DialogTipsBinding

/**
 * One-button dialog: title (text1), message (text2) and the confirm text (text3), the only view
 * given a click handler.
 */
class TipsDialog(
    context: Context,
    widthRatio: Float = 0.7F
) :
    BaseBindingDialog<DialogTipsBinding>(
        context = context,
        themeResId = R.style.DialogTheme,
        inflate = DialogTipsBinding::inflate,
        widthRatio = widthRatio,
    ) {

    fun setTitleText(text: String) {
        binding.text1.text = text
    }

    fun setMessageText(text: String) {
        binding.text2.text = text
    }

    // 点击 text3 后的回调
    var mOnClickListener: () -> Unit = { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.text3.setOnClickListener {
            onConfirmButtonClick()
        }
    }

    /**
     * Dismiss is requested before the callback runs. If no listener was set, the default no-op
     * runs.
     */
    private fun onConfirmButtonClick() {
        dismiss()
        mOnClickListener()
    }

    /**
     * Replaces any earlier listener, so only the last one set is called.
     */
    fun setConfirmListener(listener: () -> Unit) {
        mOnClickListener = listener
    }

    fun setConfirmText(text: String) {
        binding.text3.text = text
    }
}
