/*
 * Shows a modal loading overlay that neither back press nor an outside touch can close, sized by
 * the width and height ratios passed to the base dialog. show and dismiss turn the spinner icon on
 * and off.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import com.lorlania.inmolife.module_go2device.databinding.DialogLoadingOverlayBinding
import com.lorlania.inmolife.module_go2device.utils.setViewLoadingState as updateLoadingIcon
import resources.DialogThemes

class LoadingOverlayDialog(
    context: Context,
    widthRatio: Float,
    heightRatio: Float,
    private val dimBackground: Boolean = true
) : BaseBindingDialog<DialogLoadingOverlayBinding>(
    context = context,
    themeResId = DialogThemes.LOADING_OVERLAY,
    inflate = DialogLoadingOverlayBinding::inflate,
    dismissOnBackPress = false,
    cancelOnTouchOutside = false,
    widthRatio = widthRatio,
    heightRatio = heightRatio
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When dimBackground is false, the dim is set to zero, leaving the content behind the
        // overlay undimmed.
        if (!dimBackground) {
            window?.setDimAmount(0F)
        }
    }

    override fun show() {
        super.show()
        binding.ivLoadding.updateLoadingIcon(context, true)
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss, so the icon's loading state is cleared once the window is
        // gone.
        binding.ivLoadding.updateLoadingIcon(context, false)
    }
}
