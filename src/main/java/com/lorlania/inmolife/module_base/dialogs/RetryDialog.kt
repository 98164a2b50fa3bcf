/*
 * Shows a full-width sheet at the bottom of the screen, 70% of the screen tall, with a retry
 * button and a blank area that closes it. It extends GestureDismissDialog, reports its layout
 * through getLayoutId and also sets that layout itself in onCreate. Retry notifies the listener
 * before dismissing; the blank area, the back key and outside taps just dismiss.
 */
package com.lorlania.inmolife.module_base.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import res.R

/**
 * 重试
 *
 */
class RetryDialog(private val mContext: Context) : GestureDismissDialog(mContext) {

    /**
     * Optional; retry still dismisses when it is unset.
     */
    private var listener: RetryListener? = null
    private lateinit var retryBtn: TextView
    private lateinit var whiteView: View

    interface RetryListener {
        fun onRetry()
    }

    private fun onRetryClick(v: View) {
        listener?.onRetry()
        dismiss()
    }

    private fun onWhiteViewClick(v: View) {
        dismiss()
    }

    fun setListener(listener: RetryListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_retry
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_retry)
        retryBtn = findViewById(R.id.retry_btn)
        whiteView = findViewById(R.id.white_view)

        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // Height in pixels taken from the display height; for example, 2400 px gives 1680 px.
            height = (mContext.resources.displayMetrics.heightPixels * 0.7).toInt()
            window?.attributes = this
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        retryBtn.setOnClickListener { onRetryClick(it) }
        whiteView.setOnClickListener { onWhiteViewClick(it) }
    }

}
