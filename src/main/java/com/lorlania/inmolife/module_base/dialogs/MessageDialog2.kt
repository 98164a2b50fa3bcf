/*
 * Shows a centered wrap-content dialog with a single message text, which closes on a back press or
 * an outside touch.
 */
package com.lorlania.inmolife.module_base.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import res.IdRes
import res.LayoutRes

class MessageDialog2 constructor(
    mContext: Context
) : Dialog(mContext){
    private var messageView: TextView? = null

    /**
     * The message view is bound in onCreate, so before the dialog is created this call is ignored.
     * A null message shows empty text.
     */
    fun setMessage(msg: String?){
        messageView?.text = msg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.MESSAGE)

        messageView = findViewById(IdRes.MESSAGE_TEXT)

        val attributes = window?.attributes
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }
}
