/*
 * Draws text line by line from a cached StaticLayout and scrolls it vertically by touch drags.
 * Each move adds the drag distance to scrollOffset, clamps it between zero and minus the overflow
 * past borderHeight, then invalidates. onDraw turns the offset into a current line, and
 * borderHeight into a count of rows that fit. The current line and any line outside the window
 * after it are drawn grey, and the lines between them white.
 */
package com.lorlania.inmolife.module_go2device.views.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

class ZalvalixTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var lineHeight = 0
    private var currentLine = 0
    /**
     * Visible window height in pixels. It sets how many rows fit and how far the text can scroll.
     */
    private var borderHeight: Int = 832
    private var text: String = ""
    private val smallTextSize: Float
    private val mediumTextSize: Float
    private val largeTextSize: Float
    private val extraLargeTextSize: Float
    private var layout: StaticLayout? = null
    private val textPaint: TextPaint
    private val highlightPaint: TextPaint
    private var choreographer: Choreographer? = null
    private var frameCallback: Choreographer.FrameCallback? = null

    private var totalHeight = 0
    /**
     * This is zero at the top and grows more negative as the text scrolls up.
     */
    private var scrollOffset = 0f
    private var lastTouchY: Float = 0f
    private var lineCount = 0
    private var numberRowsDisplayed = 0

    /**
     * The sizes follow the user's font scale because sp is used, but only smallTextSize is applied
     * to the paints.
     */
    init {
        // 将 sp 转换为像素
        smallTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            24f,
            context.resources.displayMetrics
        )
        mediumTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            26.5f,
            context.resources.displayMetrics
        )
        largeTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            30.5f,
            context.resources.displayMetrics
        )
        extraLargeTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            35f,
            context.resources.displayMetrics
        )
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = smallTextSize
            color = Color.WHITE
        }
        // Same size as textPaint, so switching between the two paints changes only the color.
        highlightPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = smallTextSize
            color = 0xff484848.toInt()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 移除帧回调，防止内存泄漏
        choreographer?.removeFrameCallback(frameCallback!!)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 创建 StaticLayout
        val layout = layout ?: StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)  // 修改对齐方式
            .setLineSpacing(0f, 1.0f)
            .setIncludePad(false)  //消除顶部空行
            .build().also { this.layout = it }

        lineCount = layout.lineCount
        if (lineCount != 0) {
            // Row height is taken from the first line's bottom, since its top is zero without
            // padding. With no lines it keeps its previous value.
            lineHeight = layout.getLineBottom(0)
        }

        // 计算当前行
        currentLine = (abs(scrollOffset) / lineHeight).roundToInt()

        //可显示行数
        numberRowsDisplayed = borderHeight / lineHeight

        //绘制文本的总高度
        totalHeight = layout.height

        var totalLineHeight = 0
        for (i in 0 until lineCount) {
            val lineTop = layout.getLineTop(i)
            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)
            val lineBottom = layout.getLineBottom(i)
            val lineText = text.substring(lineStart, lineEnd)
            totalLineHeight += lineTop
            android.util.Log.d("ZalvalixTextView","LineTop: $lineTop")
            android.util.Log.d("ZalvalixTextView","lineStart: $lineStart")
            android.util.Log.d("ZalvalixTextView","LineEnd: $lineEnd")
            android.util.Log.d("ZalvalixTextView","LineBottom: $lineBottom")
            android.util.Log.d("ZalvalixTextView","totalLineHeight:$totalLineHeight")
            android.util.Log.d("ZalvalixTextView","text:$lineText")
            // 应用滚动偏移
            canvas.save()
            // The canvas is shifted by the line's height plus the offset, and text is drawn at y =
            // lineTop. For a 32px line with top 96 at offset -64, the baseline lands at 64.
            val dy = (lineBottom - lineTop) + scrollOffset
            android.util.Log.d("ZalvalixTextView", "dy:$dy i:$i numberRowsDisplayedBox:$numberRowsDisplayed")
            canvas.translate(0f, dy)

            //当前行及可显示区域以外的行置灰，其余行为白色
            when (i) {
                currentLine -> {
                    canvas.drawText(lineText, 0f, lineTop.toFloat(), highlightPaint)
                }
                in (currentLine + 1)..(currentLine + numberRowsDisplayed - 2) -> {
                    canvas.drawText(lineText, 0f, lineTop.toFloat(), textPaint)
                }
                else -> {
                    canvas.drawText(lineText, 0f, lineTop.toFloat(), highlightPaint)
                }
            }
            canvas.restore()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true for every event keeps the move events coming after the down event.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录触摸的初始 Y 位置
                lastTouchY = event.getY()
            }
            MotionEvent.ACTION_MOVE -> {
                // 计算滑动的距离
                val dy = event.getY() - lastTouchY
                scrollOffset += dy

                //控制移动距离
                val maxScrollOffset = (lineCount * lineHeight - borderHeight).toFloat().coerceAtLeast(0f)
                scrollOffset = when {
                    scrollOffset >= 0 -> 0f
                    else -> -(abs(scrollOffset).coerceIn(0f, maxScrollOffset))
                }

                // 更新上次触摸位置
                lastTouchY = event.getY()
                invalidate() // 重绘
            }
        }
        return true
    }

    /**
     * Only stores the value. It is used on the next draw or move.
     */
    fun setBorderHeight(height: Int) {
        borderHeight = height
    }

    companion object
}
