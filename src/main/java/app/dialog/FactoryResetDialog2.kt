/*
 * Shows a centered dialog, 70% of screen width, that hands the reset action to a
 * FactoryResetViewModel and offers a close button. Outside touches do not close it, and it does
 * not dismiss itself after starting the reset.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.lorlania.inmolife.module_gosdevice.activitys.factoryreset.FactoryResetViewModel
import ui.binding.FactoryResetBinding

class FactoryResetDialog2(val mContext: Context, private val viewModel: FactoryResetViewModel) :
    Dialog(mContext) {
    private lateinit var binding: FactoryResetBinding

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FactoryResetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.attributes?.apply {
            // A 1080 px wide screen yields 756 px; -2 below is WRAP_CONTENT, so the height follows
            // the content.
            width = (mContext.resources.displayMetrics.widthPixels * 0.7).toInt()
            height = -2
        }?.let {
            window?.attributes = it
        }

        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)

        binding.closeButton.setOnClickListener(this::onCloseClick)
        // Debouncing drops repeated taps in quick succession, so a burst of clicks starts the
        // reset once.
        binding.resetButton.setOnClickListener(object : ClickUtils.OnDebouncingClickListener() {
            override fun onDebouncingClick(e: View) {
                viewModel.resetGlasses(mContext)
            }
        })
    }
}
