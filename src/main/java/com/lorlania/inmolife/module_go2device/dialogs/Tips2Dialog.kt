/*
 * A two-button dialog with a message: text1 and text2 act as the left and right buttons, and text3
 * holds the message. Each button click dismisses the dialog and then runs its own callback. Each
 * callback defaults to a no-op and can be set through its setter or by assigning the public field
 * directly.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import com.lorlania.inmolife.module_go2device.R
import app.databinding.TextTripleBinding as DialogTips2Binding

class Tips2Dialog(
    context: Context,
    widthRatio: Float = 0.7F
) :
    BaseBindingDialog<DialogTips2Binding>(
        context = context,
        themeResId = R.style.DialogTheme,
        inflate = DialogTips2Binding::inflate,
        widthRatio = widthRatio,
    ) {

    // 左侧按钮的点击回调
    var mLeftButtonClickListener: () -> Unit = { }

    fun setLeftButtonListener(listener: () -> Unit) {
        mLeftButtonClickListener = listener
    }

    fun setLeftButtonText(text: String) {
        binding.text1.text = text
    }

    // 右侧按钮的点击回调
    var mRightButtonClickListener: () -> Unit = { }

    fun setRightButtonListener(listener: () -> Unit) {
        mRightButtonClickListener = listener
    }

    fun setRightButtonText(text: String) {
        binding.text2.text = text
    }

    fun setMessageText(text: String) {
        binding.text3.text = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.text1.setOnClickListener {
            onLeftButtonClick()
        }
        binding.text2.setOnClickListener {
            onRightButtonClick()
        }
    }

    /**
     * Dismiss is requested before the callback, so the callback runs after the dialog has begun
     * closing.
     */
    private fun onLeftButtonClick() {
        dismiss()
        mLeftButtonClickListener()
    }

    /**
     * Same order as the left button: dismiss first, then the callback.
     */
    private fun onRightButtonClick() {
        dismiss()
        mRightButtonClickListener()
    }
}
