/*
 * Draws a left label, then a grey track with a green filled part running from the label to the
 * right edge, and a white thumb carrying thumbText. Progress maps linearly between trackStart and
 * trackEnd, and onDraw and progressAt share that geometry, so a touch lands exactly under the
 * thumb. Touches change only progress, and the listener gets the value. The caller updates the
 * shown text through setThumbText or setProgressWithText.
 */
package com.lorlania.inmolife.module_go2device.views.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A horizontal bar whose progress runs from 0 to 1, with a label at its left and a round thumb
 * that shows a text (the value the caller maps the progress to). Touches report Start, Sliding
 * and Release with the progress under the finger to the ProgressListener.
 */
class TextSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progressListener: ProgressListener? = null
    /**
     * Stays within 0..1, because setProgressWithText clamps and progressAt coerces.
     */
    private var progress = 0f
    private var thumbText = ""
    private var labelText = ""

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF555555.toInt() }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2EC27E.toInt() }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }
    private val thumbTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF000000.toInt()
        textSize = 11 * density
        textAlign = Paint.Align.CENTER
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        textSize = 12 * density
    }
    private val track = RectF()

    fun setProgressListener(listener: ProgressListener) {
        progressListener = listener
    }

    fun setThumbText(text: String) {
        thumbText = text
        invalidate()
    }

    fun setLabelText(text: String) {
        labelText = text
        invalidate()
    }

    fun setProgressWithText(progress: Float, text: String) {
        this.progress = progress.coerceIn(0f, 1f)
        thumbText = text
        invalidate()
    }

    fun getProgress(): Float = progress

    fun getThumbText(): String = thumbText

    fun getLabelText(): String = labelText

    /**
     * The thumb is as tall as the view, so the default 28dp height gives a 14dp radius.
     */
    private fun thumbRadius() = height / 2f

    /**
     * Leaves the label width, one thumb radius and an 8dp gap, so the thumb at 0 never covers the
     * label. For example, with density 2, a 60px label, a 56px height and no padding: 60 + 28 + 16
     * = 104.
     */
    private fun trackStart() = paddingLeft + labelPaint.measureText(labelText) + thumbRadius() + 8 * density

    private fun trackEnd() = width - paddingRight - thumbRadius()

    /**
     * Continuing that example with width 500, the end is 472 and the length 368, so x = 288 gives
     * 0.5. A view too narrow for the label and thumb keeps the current progress instead of
     * dividing by zero or by a negative length.
     */
    private fun progressAt(x: Float): Float {
        val length = trackEnd() - trackStart()
        if (length <= 0f) return progress
        return ((x - trackStart()) / length).coerceIn(0f, 1f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is 28dp unless the spec fixes it, and the width takes the spec's size.
        val wanted = (28 * density).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs on
        // centerY.
        val labelY = centerY - (labelPaint.descent() + labelPaint.ascent()) / 2
        canvas.drawText(labelText, paddingLeft.toFloat(), labelY, labelPaint)
        val start = trackStart()
        val end = trackEnd()
        val half = 2 * density
        // The one RectF first holds the whole 4dp-thick track and then only the filled part, so
        // onDraw allocates nothing.
        track.set(start, centerY - half, end, centerY + half)
        canvas.drawRoundRect(track, half, half, trackPaint)
        val thumbX = start + (end - start) * progress
        track.set(start, centerY - half, thumbX, centerY + half)
        canvas.drawRoundRect(track, half, half, progressPaint)
        canvas.drawCircle(thumbX, centerY, thumbRadius(), thumbPaint)
        val textY = centerY - (thumbTextPaint.descent() + thumbTextPaint.ascent()) / 2
        canvas.drawText(thumbText, thumbX, textY, thumbTextPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking the horizontal drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                progress = progressAt(event.x)
                invalidate()
                // Start and Sliding both fire on the press, so the listener sees the touched value
                // at once.
                progressListener?.onProgressChanged(progress, SeekBarEvent.Start)
                progressListener?.onProgressChanged(progress, SeekBarEvent.Sliding)
            }
            MotionEvent.ACTION_MOVE -> {
                progress = progressAt(event.x)
                invalidate()
                progressListener?.onProgressChanged(progress, SeekBarEvent.Sliding)
            }
            // A cancel also ends with Release, at the event's last x.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                progress = progressAt(event.x)
                invalidate()
                progressListener?.onProgressChanged(progress, SeekBarEvent.Release)
                performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
