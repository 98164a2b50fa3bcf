package com.lorlania.inmolife.module_go2device.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A link span whose underline can be turned off; the text colour is left to other spans.
 */
class UnderlineClickableSpan(
    private val underline: Boolean,
    private val onClick: () -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = underline
    }
}
