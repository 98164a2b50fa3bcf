/*
 * Shows a centered, full-width dialog with a title and cancel and confirm buttons, but no message
 * body. Views are bound in onCreate, so the text setters take effect only after the dialog has
 * been created. Button taps go to the optional listener and never dismiss the dialog themselves.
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
class PromptDialog(mContext: Context) : Dialog(mContext) {

    private var titleTextView: TextView? = null
    private var listener: PromptListener? = null
    private var cancelTextView: TextView? = null
    private var confirmTextView: TextView? = null

    interface PromptListener {
        fun cancel()
        fun onConfirm()
    }

    /**
     * Forwards only; the listener decides whether to dismiss.
     */
    private fun onCancelClick(v: View) {
        listener?.cancel()
    }

    private fun onConfirmClick(v: View) {
        listener?.onConfirm()
    }

    fun setCancelText(cancelText: String) {
        cancelTextView?.text = cancelText
    }

    fun setConfirmText(confirmText: String) {
        confirmTextView?.text = confirmText
    }

    fun setListener(listener: PromptListener?) {
        this.listener = listener
    }

    fun setDialogTitle(title: String) {
        titleTextView?.text = title
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_prompt)

        titleTextView = findViewById(R.id.title_text)
        cancelTextView = findViewById(R.id.cancel_text)
        confirmTextView = findViewById(R.id.confirm_text)

        window?.attributes?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = this
        }
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Only outside taps are disabled. setCancelable is left at the Dialog default, so the back
        // key can still cancel the dialog without calling either listener method.
        setCanceledOnTouchOutside(false)

        cancelTextView!!.setOnClickListener { onCancelClick(it) }
        confirmTextView!!.setOnClickListener { onConfirmClick(it) }
    }

}
