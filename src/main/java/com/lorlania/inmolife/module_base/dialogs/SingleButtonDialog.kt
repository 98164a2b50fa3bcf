/*
 * Shows a centered, content-sized dialog with a single OK button whose tap goes to the listener
 * without dismissing. Outside taps are ignored, but the back key still cancels the dialog because
 * setCancelable is never called.
 */
package com.lorlania.inmolife.module_base.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import res.R

/**
 * 弹框
 *
 */
class SingleButtonDialog(mContext: Context) : Dialog(mContext) {

    private var confirmTextView: TextView? = null
    private var listener: OkListener? = null

    interface OkListener {
        fun onOk()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_single_button)

        confirmTextView = findViewById(R.id.ok_text)

        window?.attributes?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = this
        }
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        // Throws if dialog_single_button has no ok_text view.
        confirmTextView!!.setOnClickListener { onConfirmClick(it) }
    }

    /**
     * The listener must call dismiss itself; with none set, the button does nothing.
     */
    private fun onConfirmClick(v: View) {
        listener?.onOk()
    }

    fun setListener(listener: OkListener?) {
        this.listener = listener
    }

}
