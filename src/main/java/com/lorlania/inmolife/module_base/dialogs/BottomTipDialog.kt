/*
 * Shows a full-width panel pinned to the bottom of the screen with a close text. Tapping that text
 * notifies the optional CloseListener and then dismisses the dialog. The views are looked up in
 * onCreate, so the close handler exists only once the dialog has been created. Back presses and
 * outside touches also cancel the dialog, but without calling the listener.
 */
package com.lorlania.inmolife.module_base.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import res.IdRes
import res.LayoutRes

class BottomTipDialog constructor(
    mContext: Context
) : GestureDismissDialog(mContext) {

    private var context: Context = mContext
    private var closeView: TextView? = null
    private var listener: CloseListener? = null

    override fun getLayoutId() = LayoutRes.BOTTOM_TIP

    fun setListener(l: CloseListener?) {
        this.listener = l
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog showing.
     */
    private fun onCloseClicked(v: View){
        listener?.onClose()
        dismiss()
    }

    interface CloseListener {
        fun onClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.BOTTOM_TIP)
        closeView = findViewById(IdRes.CLOSE_TEXT)
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        closeView!!.setOnClickListener{onCloseClicked(it)}
    }
}
