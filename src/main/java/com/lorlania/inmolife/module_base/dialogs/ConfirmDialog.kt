/*
 * Shows a centered, transparent confirmation that cannot be cancelled, with a title and content
 * fixed at construction and a message view that is the only way to close it. onCreate binds the
 * views and applies the stored title and content. Tapping the message dismisses the dialog and
 * then calls the listener.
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
 * 确定对话框
 *
 */
class ConfirmDialog(mContext: Context, titleMsg: String, contentMsg: String) : Dialog(mContext) {

    private var titleTextView: TextView? = null
    private var contentTextView: TextView? = null
    private var messageTextView: TextView? = null
    private var listener: ConfirmListener? = null

    private val title: String = titleMsg
    private val content: String = contentMsg

    interface ConfirmListener {
        fun onConfirm()
    }

    fun setClickListener(click: ConfirmListener) {
        listener = click
    }

    /**
     * The views are null until onCreate runs, so this and setContentVisibility do nothing if
     * called before the dialog is created.
     */
    fun setMessage(value: String) {
        messageTextView?.text = value
    }


    fun setContentVisibility(visibility: Int) {
        contentTextView?.visibility = visibility
    }

    private fun onConfirmClick(v: View) {
        dismiss()
        listener?.onConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)

        titleTextView = findViewById(R.id.confirm_title)
        titleTextView?.text = title
        contentTextView = findViewById(R.id.confirm_content)
        contentTextView?.text = content
        messageTextView = findViewById(R.id.confirm_message)

        window?.attributes?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = this
        }
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside taps are ignored, leaving the message tap as the sole exit.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        messageTextView?.setOnClickListener { onConfirmClick(it) }
    }

}
