/*
 * Shows a centered confirmation dialog with a title, a message and two buttons, sized to 80% of
 * the display width. The views are bound in onCreate, so setTitle and setMessage only change text
 * once the dialog has been created; calls made earlier are ignored. Either button first dismisses
 * the dialog and then calls the matching ConfirmListener method. Outside touches do not close it.
 */
package com.lorlania.inmolife.module_base.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import res.IdRes
import res.LayoutRes

class ConfirmDialog2 constructor(
    mContext: Context
) : Dialog(mContext)  {

    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var listener: ConfirmListener? = null

    /**
     * Dismissal comes before the callback, so any follow-up work in the listener runs after this
     * dialog has started closing.
     */
    private fun onCancelClicked(v: View) {
        dismiss()
        listener?.cancel()
    }

    private fun onConfirmClicked(v: View) {
        dismiss()
        listener?.onConfirm()
    }

    fun setListener(l: ConfirmListener?) {
        this.listener = l
    }

    fun setMessage(msg: String) {
        messageView?.text = msg
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }

    interface ConfirmListener {
        fun cancel()
        fun onConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.CONFIRM)

        titleView = findViewById(IdRes.TITLE)
        messageView = findViewById(IdRes.MESSAGE)
        cancelButton = findViewById(IdRes.CANCEL)
        confirmButton = findViewById(IdRes.CONFIRM)

        val windowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val attributes = window?.attributes
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The width is 80% of the display width, truncated: a 1080-pixel display gives 864.
        attributes?.width = (size.x * 0.8).toInt()
        window?.attributes = attributes
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)

        // The non-null assertions throw if the layout lacks either button id.
        cancelButton!!.setOnClickListener { onCancelClicked(it) }
        confirmButton!!.setOnClickListener { onConfirmClicked(it) }
    }

    override fun onStart() {
        super.onStart()
    }
}
