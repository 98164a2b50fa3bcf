/*
 * Shows a string in a TextView with a clickable icon at its end, shortening the text when the last
 * line is truncated so the icon stays visible. setEllipsizedText sets the text plus a " .."
 * suffix, then runs applyEllipsis at once if a layout exists, or after the next global layout.
 * applyEllipsis rebuilds the text with a "...." tail where needed, puts an ImageSpan and a click
 * span over its final characters and checks once more against the new layout. A custom touch
 * listener maps taps to character offsets and forwards them to the click span, which calls the
 * ClickCallback.
 */
package com.lorlania.inmolife.module_base.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import res.DimenRes

object EllipsizeTextUtils {
    fun setEllipsizedText(context: Context, textView: TextView, text: String,  clickableIconDrawable: Drawable?,  clickCallback: ClickCallback) {
        val suffix = " .."
        // The suffix, a space then two dots, is where the icon goes when no shortening is needed;
        // its two dots are later covered by the icon span.
        val fullText = text + suffix
        textView.text = fullText
        // Before the first measure the TextView has no layout, so ellipsis positions cannot be
        // read yet.
        if(textView.layout == null){
            textView.viewTreeObserver.addOnGlobalLayoutListener(
                EllipsizeLayoutListener(
                    textView,
                    context,
                    text,
                    fullText,
                    clickableIconDrawable,
                    clickCallback
                )
            )
        }else
            applyEllipsis(context, textView, text, fullText, clickableIconDrawable, clickCallback)
    }

    fun applyEllipsis(
        context: Context,
        textView: TextView,
        content: String,
        originalText: String,
        clickableIconDrawable: Drawable?,
        clickCallback: ClickCallback
    ) {
        val layout = textView.layout
        if (layout == null) {
            return
        }
        // Without an icon, or with no lines, the plain text is shown without the suffix and no
        // touch handler is installed.
        if (clickableIconDrawable == null || layout.lineCount == 0) {
            // 原始文本
            textView.text = content
            return
        }


        setTouchHandler(textView)
        val lineCount = layout.lineCount
        val lastLineIndex = lineCount - 1
        // getEllipsisStart is relative to the last line's start, so it is added to endOfLines, the
        // end offset of the line before, to get an absolute offset; with one line endOfLines is 0.
        val ellipsisStart = layout.getEllipsisStart(lastLineIndex)
        val ellipsisCount = layout.getEllipsisCount(lastLineIndex)
        val spannable = SpannableStringBuilder(originalText)
        // Two means the icon replaces the suffix's two dots; one, once truncation is seen, means
        // it replaces only the last of the four appended dots.
        var suffixLength = 2
        val endOfLines = if (lineCount - 2 >= 0) layout.getLineEnd(lineCount - 2) else 0
        if (ellipsisCount > 0) {
            suffixLength = 1
            if (endOfLines + ellipsisStart < originalText.length) {
                spannable.clear()
                // Up to three ellipsized characters cut two more before the ellipsis point, more
                // cut one. Example: one line, ellipsisStart 20, ellipsisCount 5 gives substring(0,
                // 19) plus "....", length 23; the icon covers index 22 and the click span indexes
                // 21 and 22.
                if (ellipsisCount <= 3) {
                    spannable.append(originalText.substring(0, endOfLines + ellipsisStart - 2))
                } else {
                    spannable.append(originalText.substring(0, endOfLines + ellipsisStart - 1))
                }
                spannable.append("....")
            }
        }
        clickableIconDrawable.setBounds(
            0,
            0,
            context.resources.getDimension(DimenRes.iconSize).toInt(),
            context.resources.getDimension(DimenRes.iconSize).toInt()
        )
        val iconSpan = ImageSpan(clickableIconDrawable)
        spannable.setSpan(
            iconSpan,
            spannable.length - suffixLength,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val clickSpan = EllipsisClickSpan(clickCallback)
        // The click span always covers the last two characters, so with suffixLength 1 it spans
        // one dot plus the icon.
        spannable.setSpan(
            clickSpan,
            spannable.length - 2,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannable
        // The layout is read again after the new text is set; if the last line is still truncated
        // inside the text, the cut moves three characters before the new ellipsis point and both
        // spans are reapplied over the last suffixLength characters.
        val newLayout = textView.layout
        if (newLayout == null) {
            return
        }
        val newEllipsisCount = newLayout.getEllipsisCount(lastLineIndex)
        if (newEllipsisCount > 0 && endOfLines + newLayout.getEllipsisStart(lastLineIndex) < originalText.length) {
            spannable.clear()
            spannable.append(
                originalText.substring(
                    0,
                    endOfLines + newLayout.getEllipsisStart(lastLineIndex) - 3
                )
            )
            spannable.append("....")
            spannable.setSpan(
                iconSpan,
                spannable.length - suffixLength,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                clickSpan,
                spannable.length - suffixLength,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spannable
        }
    }
    private class SpanTouchListener(private val textView: TextView) : View.OnTouchListener {
        private var lastDownX = 0f
        private var lastDownY = 0f
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            val text = textView.text
            if (text !is Spanned) return false

            // Returning true on ACTION_DOWN keeps this listener receiving the rest of the gesture,
            // including the ACTION_UP it acts on.
            if (event?.action == MotionEvent.ACTION_DOWN) {
                lastDownX = event.x
                lastDownY = event.y
                return true
            }
            if (event?.action == MotionEvent.ACTION_UP) {
                val x = event.x.toInt()
                val y = event.y.toInt()

                // 🔥 关键点：如果移动了 > 8px，视为滑动，不触发 span 点击
                if (kotlin.math.abs(lastDownX - x) > 8f || kotlin.math.abs(lastDownY - y) > 8f) {
                    return false
                }

                // Touch coordinates are shifted by total padding and scroll into layout
                // coordinates, then turned into a line and a character offset; the first
                // ClickableSpan covering that offset is clicked.
                val offset = x - textView.totalPaddingLeft
                val offsetY = y - textView.totalPaddingTop
                val line = textView.layout.getLineForVertical(offsetY + textView.scrollY)
                val off = textView.layout.getOffsetForHorizontal(line, (offset + textView.scrollX).toFloat())

                val spans = text.getSpans(off, off, ClickableSpan::class.java)
                if (spans.isNotEmpty()) {
                    spans[0].onClick(textView)
                    return true
                }
            }
            // Moves, other actions and taps that miss every span return false.
            return false
        }
    }

    private class EllipsisClickSpan(private val clickCallback: ClickCallback) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            clickCallback.onClick()
        }

        /**
         * Left empty so the text keeps its own color and gets none of the link color and underline
         * that ClickableSpan draws by default.
         */
        override fun updateDrawState(ds: TextPaint) {}
    }

    private class EllipsizeLayoutListener(private val textView: TextView,  private val context: Context,  private val text: String,  private val fullText: String,  private val drawable: Drawable?,  private val clickCallback: ClickCallback) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing itself first makes the listener run only once, although applyEllipsis
            // changes the text and causes further layouts.
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            applyEllipsis(context, textView, text, fullText, drawable, clickCallback)
        }
    }



    fun setTouchHandler(textView: TextView) {
        textView.setOnTouchListener(SpanTouchListener(textView))
    }

    interface ClickCallback {
        fun onClick()
    }

}
