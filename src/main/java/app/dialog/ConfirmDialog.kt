/*
 * Presents a bottom sheet 35% of screen height with dismiss, positive and negative buttons,
 * forwarding positive and negative taps to an optional ConfirmListener before dismissing. Callers
 * set the listener and may hide the positive button through setActionVisible once onCreate has
 * inflated the binding.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import layouts.LayoutIds
import ui.binding.ConfirmBinding

class ConfirmDialog(mContext: Context) : GestureDismissDialog(mContext) {
    private val context = mContext
    private lateinit var binding: ConfirmBinding
    private var listener: ConfirmListener? = null

    interface ConfirmListener {
        fun onPositive()
        fun onNegative()
    }

    override fun getLayoutId(): Int = LayoutIds.confirmDialog

    private fun onDismissClick(view: View) {
        dismiss()
    }

    private fun onPositiveClick(view: View) {
        listener?.onPositive()
        dismiss()
    }

    private fun onNegativeClick(view: View) {
        listener?.onNegative()
        dismiss()
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button frees its layout space; the lateinit
     * binding must already be set by onCreate.
     */
    fun setActionVisible(show: Boolean) {
        binding.positiveButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.attributes?.apply {
            width = -1
            // For example, a 2400 px tall display gives a window 840 px high; width -1 is
            // MATCH_PARENT.
            height = (context.resources.displayMetrics.heightPixels * 0.35).toInt()
        }?.let {
            window?.attributes = it
        }

        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        binding.dismissButton.setOnClickListener(this::onDismissClick)
        binding.positiveButton.setOnClickListener(this::onPositiveClick)
        binding.negativeButton.setOnClickListener(this::onNegativeClick)
    }
}
