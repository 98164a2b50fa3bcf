/*
 * Presents a centered update prompt with a version line, a message, and update and cancel buttons.
 * Taps only forward to the listener's onUpdate or cancel. The dialog neither dismisses itself nor
 * closes on a back press or outside touch, so the caller must dismiss it.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import commonres.StringRes
import databinding.DialogOtaUpdateBinding

class OtaUpdateDialog(mContext: Context) : Dialog(mContext) {
    private val context = mContext
    private var listener: Listener? = null
    private lateinit var binding: DialogOtaUpdateBinding

    private fun onCancelClick(v: View) {
        listener?.cancel()
    }

    private fun onUpdateClick(v: View) {
        listener?.onUpdate()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * This needs the binding from onCreate. The result is the ota_update_content string, a line
     * break, then otaMsg.
     */
    fun setOtaMessage(otaMsg: String) {
        binding.otaMessageView.text = context.getString(StringRes.ota_update_content) + "\n" + otaMsg
    }

    fun setOtaVersion(otaVersion: String) {
        // A version of 1.2.0 shows as "V 1.2.0".
        binding.otaVersionView.text = "V $otaVersion"
    }
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = DialogOtaUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.attributes?.apply {
            height = WRAP_CONTENT
            // The width is 80% of the screen width, so 1080 pixels gives 864, and the height
            // follows the content.
            width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
            window?.attributes = this
        }
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.updateButton.setOnClickListener { onUpdateClick(it) }
    }

    interface Listener {
        fun onUpdate()
        fun cancel()
    }
}
