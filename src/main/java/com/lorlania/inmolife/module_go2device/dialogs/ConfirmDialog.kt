/*
 * Presents a full-width bottom sheet with confirm, cancel and extra buttons. onCreate inflates the
 * binding and wires the buttons. The confirm button reports onConfirm, the extra button reports
 * onCancel and the cancel button reports nothing, and each then dismisses the dialog.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import databinding.IncludedHeaderBinding
import deviceres.LayoutIds

class ConfirmDialog(mContext: Context) : GestureDismissDialog(mContext) {
    private val context = mContext
    private var listener: Listener? = null
    private lateinit var binding: IncludedHeaderBinding

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        listener?.onConfirm()
        dismiss()
    }

    private fun onExtraClick(v: View) {
        listener?.onCancel()
        dismiss()
    }

    override fun getLayoutId(): Int {
        return LayoutIds.dialog_confirm
    }

    /**
     * This reads the binding, so it works only after onCreate has run, such as after show; before
     * that the lateinit binding throws.
     */
    fun setButtonVisible(visible:Boolean){
        binding.confirmButton.visibility = if(visible) View.VISIBLE else View.GONE
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = IncludedHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.attributes?.apply {
            width = MATCH_PARENT
            // The height is 35% of the screen height, so a 2000 pixel screen gives 700, and the
            // width spans the screen.
            height = (context.resources.displayMetrics.heightPixels * 0.35).toInt()
            window?.attributes = this
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        // A back press or an outside tap closes the dialog without calling the listener.
        setCancelable(true)
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.extraButton.setOnClickListener{onExtraClick(it)}
    }

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }
}
