/*
 * Shows a bottom sheet covering 80% of the screen height with a retry button and a background
 * view. onCreate sets the layout, finds both views and wires them. Retry reports onRetry and then
 * dismisses, while a tap on the background view only dismisses.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.widget.AppCompatTextView
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import deviceres.LayoutIds
import deviceres.ViewIds

class RetryDialog(ctx: Context) : GestureDismissDialog(ctx) {
    private var listener: Listener? = null
    /**
     * Both lateinit views are assigned in onCreate, and the click handlers can run only after
     * that.
     */
    private lateinit var retryBtn: AppCompatTextView

    private lateinit var whiteView: View

    private val context = ctx
    private fun onRetryClick(v: View) {
        listener?.onRetry()
        dismiss()
    }

    private fun onBackgroundClick(v: View) {
        dismiss()
    }

    override fun getLayoutId() = LayoutIds.go2setup_dialog_retry

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(getLayoutId())
        retryBtn = findViewById(ViewIds.retry_button)
        whiteView = findViewById(ViewIds.white_view)
        window?.attributes?.apply {
            width = MATCH_PARENT
            // On a 2000 pixel screen the height is 1600 pixels.
            height = (context.resources.displayMetrics.heightPixels * 0.8).toInt()
            window?.attributes = this
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        // A back press or an outside tap closes the dialog without calling onRetry.
        setCancelable(true)
        retryBtn.setOnClickListener { onRetryClick(it) }
        whiteView.setOnClickListener { onBackgroundClick(it) }
    }

    interface Listener {
        fun onRetry()
    }
}
