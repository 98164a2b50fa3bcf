/*
 * Shows a full-width bottom sheet whose three views route taps to an optional ActionListener:
 * title reports cancel, subtitle reports confirm, and divider only closes. Each handler
 * null-checks the listener and then dismisses, so the listener may be set at any time before a
 * tap.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import layouts.LayoutIds
import ui.binding.ItemDetailBinding

class ActionDialog(mContext: Context) : GestureDismissDialog(mContext) {
    private val context = mContext
    private lateinit var binding: ItemDetailBinding
    /**
     * Null until setBackListener is called; taps before that still dismiss the dialog but notify
     * no one.
     */
    private var listener: ActionListener? = null

    interface ActionListener {
        fun onConfirm()
        fun cancel()
    }

    override fun getLayoutId(): Int = LayoutIds.actionDialog

    private fun onCancelClick(view: View) {
        listener?.cancel()
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        listener?.onConfirm()
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    fun setBackListener(back: ActionListener) {
        listener = back
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The attributes object is changed in place, then assigned back so the window applies the
        // new size.
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }?.let {
            window?.attributes = it
        }

        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        binding.title.setOnClickListener(this::onCancelClick)
        binding.subtitle.setOnClickListener(this::onConfirmClick)
        binding.divider.setOnClickListener(this::onCloseClick)
    }
}
