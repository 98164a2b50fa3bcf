/*
 * Shows a dialog at the top of the screen, 80% of the display width, holding two texts. The
 * setters only store strings, and onStart copies them into the views. Text can therefore be set
 * before show and is applied each time the dialog starts.
 */
package com.lorlania.inmolife.module_base.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import res.IdRes
import res.LayoutRes

class TextDialog constructor(
    mContext: Context
) : Dialog(mContext){

    private var firstTextView: AppCompatTextView? = null
    private var secondTextView: AppCompatTextView? = null

    fun setSecondText(secondText: String) {
        this.secondText = secondText
    }

    fun setFirstText(firstText: String) {
        this.firstText = firstText
    }

    /**
     * An empty value means "not set": onStart leaves the layout's own text in place for it.
     */
    private var firstText = ""
    private var secondText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.TEXT)
        val windowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val attributes = window?.attributes
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes?.width = (size.x * 0.8).toInt()
        window?.attributes = attributes
        window?.setGravity(Gravity.TOP)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)

        // The views are bound in onCreate, which runs before onStart, so onStart can reach them.
        firstTextView = findViewById(IdRes.FIRST_TEXT)
        secondTextView = findViewById(IdRes.SECOND_TEXT)
    }

    override fun onStart() {
        super.onStart()

        if (firstText.isNotEmpty()){
            firstTextView?.text = firstText
        }

        if (secondText.isNotEmpty()){
            secondTextView?.text = secondText
        }
    }
}
