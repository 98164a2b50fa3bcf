/*
 * Builds a dialog from DialogTranslateDownloadBinding, with widthRatio 0.45 and bottom-end
 * gravity, that turns a tap on either option into one Boolean callback. Cancelling by a touch
 * outside calls no listener.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import com.lorlania.inmolife.module_go2device.R
import com.lorlania.inmolife.module_go2device.databinding.DialogTranslateDownloadBinding

/**
 * Asks where checked history goes: through the glasses' Wi-Fi (true) or to the phone (false).
 */
class TranslateDownloadDialog(context: Context) : BaseBindingDialog<DialogTranslateDownloadBinding>(
    context = context,
    themeResId = R.style.DialogTheme,
    inflate = DialogTranslateDownloadBinding::inflate,
    cancelOnTouchOutside = true,
    widthRatio = 0.45f,
    gravity = Gravity.BOTTOM or Gravity.END,
) {

    /**
     * Starts as a no-op, so taps before setListener only dismiss.
     */
    private var mListener: (Boolean) -> Unit = {}

    fun setListener(listener: (isWifi: Boolean) -> Unit) {
        mListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dismiss runs before the callback, so the dialog is already closing when the listener
        // acts.
        binding.tvWifi.setOnClickListener {
            dismiss()
            mListener(true)
        }
        binding.tvPhone.setOnClickListener {
            dismiss()
            mListener(false)
        }
    }
}
