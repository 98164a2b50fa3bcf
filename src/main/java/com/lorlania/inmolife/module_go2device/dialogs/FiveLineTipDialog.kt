/*
 * Bottom-sheet tip dialog with five text lines, built from the dialog_five_line_tip layout.
 * Callers store strings through the five setters. onCreate sizes the window to full width and half
 * the display height and looks up the five text views. onStart then copies each non-empty stored
 * string into its view, so setters called before show() take effect when the dialog appears.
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

class FiveLineTipDialog(ctx: Context) : GestureDismissDialog(ctx) {
    private val context = ctx
    /**
     * An empty value means unset: onStart skips empty strings, and that line keeps the text the
     * layout gives it.
     */
    private var firstText: String = ""
    private var secondText: String = ""
    private var thirdText: String = ""
    private var fourthText: String = ""
    private var fifthText: String = ""

    /**
     * These are filled in onCreate and are null until then. They are also null if the layout lacks
     * the id, which the ?. calls in onStart tolerate.
     */
    private var firstTextView: AppCompatTextView? = null
    private var secondTextView: AppCompatTextView? = null
    private var thirdTextView: AppCompatTextView? = null
    private var fourthTextView: AppCompatTextView? = null
    private var fifthTextView: AppCompatTextView? = null

    override fun getLayoutId(): Int {
        return LayoutIds.dialog_five_line_tip
    }

    fun setSecondText(secondText: String) {
        this.secondText = secondText
    }

    fun setThirdText(thirdText: String) {
        this.thirdText = thirdText
    }

    fun setFourthText(fourthText: String) {
        this.fourthText = fourthText
    }

    fun setFifthText(fifthText: String) {
        this.fifthText = fifthText
    }

    fun setFirstText(firstText: String) {
        this.firstText = firstText
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = this.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Half the display height, truncated: 2341 px gives 1170 px.
        params?.height = (context.getResources().getDisplayMetrics().heightPixels * 0.5).toInt()
        this.window?.setAttributes(params)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        firstTextView = findViewById(ViewIds.tv_first_line)
        secondTextView = findViewById(ViewIds.tv_second_line)
        thirdTextView = findViewById(ViewIds.tv_third_line)
        fourthTextView = findViewById(ViewIds.tv_fourth_line)
        fifthTextView = findViewById(ViewIds.tv_fifth_line)
    }

    override fun onStart() {
        // This runs on every show, so changed texts appear the next time the dialog is shown. A
        // setter called while the dialog is visible does not update the view by itself.
        super.onStart()
        if (firstText.isNotEmpty()) {
            firstTextView?.setText(firstText)
        }
        if (secondText.isNotEmpty()) {
            secondTextView?.setText(secondText)
        }
        if (thirdText.isNotEmpty()) {
            thirdTextView?.setText(thirdText)
        }
        if (fourthText.isNotEmpty()) {
            fourthTextView?.setText(fourthText)
        }
        if (fifthText.isNotEmpty()) {
            fifthTextView?.setText(fifthText)
        }
    }

}
