/*
 * Shows a centered, full-width dialog that cannot be cancelled, with a title, a message and cancel
 * and confirm buttons. The text setters write into views bound in onCreate, so they take effect
 * only after the dialog has been created; before that the views are null and the calls do nothing.
 * Neither button dismisses the dialog: each only forwards to the listener, which must close it.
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
class MessageDialog(mContext: Context) : Dialog(mContext) {

    private var titleTextView: TextView? = null
    private var messageTextView: TextView? = null
    private var listener: MessageListener? = null
    private var cancelTextView: TextView? = null
    private var confirmTextView: TextView? = null

    interface MessageListener {
        fun cancel()
        fun onConfirm()
    }

    /**
     * Does not dismiss; with no listener set the tap has no effect.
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

    fun setListener(listener: MessageListener?) {
        this.listener = listener
    }

    fun setMessage(msg: String) {
        messageTextView?.text = msg
    }

    fun setDialogTitle(title: String) {
        titleTextView?.text = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_message)

        titleTextView = findViewById(R.id.title_text)
        messageTextView = findViewById(R.id.message_text)
        cancelTextView = findViewById(R.id.cancel_text)
        confirmTextView = findViewById(R.id.confirm_text)

        window?.attributes?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = this
        }
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Because back and outside taps are disabled, a listener that never calls dismiss leaves
        // the dialog open.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // The views must exist in dialog_message; a missing id makes these non-null assertions
        // throw.
        cancelTextView!!.setOnClickListener { onCancelClick(it) }
        confirmTextView!!.setOnClickListener { onConfirmClick(it) }
    }

}
