/*
 * Bottom-sheet dialog with two text lines from the dialog_two_line_text layout, taking the full
 * width and 70% of the display height. The setters only store strings. onCreate finds the two text
 * views, and on every show onStart writes each non-empty string into its view.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import moduleres.LayoutIds
import moduleres.ViewIds

class TwoLineTextDialog(ctx: Context) : GestureDismissDialog(ctx) {
    private val context = ctx
    /**
     * An empty value keeps the layout's own text for that line.
     */
    private var firstText: String = ""
    private var secondText: String = ""
    private var firstTextView: AppCompatTextView? = null
    private var secondTextView: AppCompatTextView? = null
    override fun getLayoutId(): Int {
        return LayoutIds.dialog_two_line_text
    }

    fun setSecondText(secondText: String) {
        this.secondText = secondText
    }

    fun setFirstText(firstText: String) {
        this.firstText = firstText
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = this.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // For example, a 2400 px tall display gives a 1680 px tall window.
        params?.height = (context.getResources().getDisplayMetrics().heightPixels * 0.7).toInt()
        this.window?.setAttributes(params)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        firstTextView = findViewById(ViewIds.tv_first_line)
        secondTextView = findViewById(ViewIds.tv_second_line)
    }

    override fun onStart() {
        // Text set while the dialog is showing takes effect only at the next onStart.
        super.onStart()
        if (firstText.isNotEmpty()) {
            firstTextView?.setText(firstText)
        }
        if (secondText.isNotEmpty()) {
            secondTextView?.setText(secondText)
        }
    }

}
