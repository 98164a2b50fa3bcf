package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import com.lorlania.inmolife.module_go2device.R
import com.lorlania.inmolife.module_go2device.databinding.DialogTip3Binding

/**
 * Passes the caller's width and height ratios to the base dialog; the two setters below fill in
 * the title and content. The dismiss listener learns whether the confirm text closed it.
 */
class Tip3Dialog(context: Context, widthRatio: Float, heightRatio: Float) : BaseBindingDialog<DialogTip3Binding>(
    context,
    R.style.DialogTheme,
    DialogTip3Binding::inflate,
    true,
    widthRatio = widthRatio,
    heightRatio = heightRatio
) {
    fun setTipTitle(text: String) {
        binding.tvTipTitle.text = text
    }

    fun setTipContent(text: String) {
        binding.tvTipContent.text = text
    }

    private var mOnDismissListener: (Boolean) -> Unit = { }
    private var confirmed = false

    fun setOnDismisslistener(listener: (Boolean) -> Unit) {
        mOnDismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTipConfirm.setOnClickListener {
            confirmed = true
            dismiss()
        }
        setOnDismissListener {
            mOnDismissListener(confirmed)
            confirmed = false
        }
    }
}
