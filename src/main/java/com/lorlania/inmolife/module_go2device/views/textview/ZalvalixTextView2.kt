/*
 * A scrolling line view like the previous one, but with fixed pixel sizes and a setText that drops
 * the cached layout. A drag changes scrollOffset within a clamp of twice the line count times
 * lineSpacing, minus textHeight. onDraw divides the offset by lineSpacing, then halves the result
 * rounding down to pick the grey line. The following window of lines is white and the rest are
 * grey.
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
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

class ZalvalixTextView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var currentLine = 0
    /**
     * Window height in pixels. It sets numberBoxSlidingLines and the scroll limit.
     */
    private var textHeight = 300//绘制高度
    private var scrollOffset = 0f//滚动偏移
    private var text: String = ""
    private val textPaint: TextPaint
    private val highlightPaint: TextPaint
    /**
     * Pixel step for one scroll row, and an extra downward shift added to every line.
     */
    private var lineSpacing = 57//行距
    private var totalScrollHeight = 0//总共行数的长度
    private var lineCount = 0
    private var numberPlainTextSlidingLines = 0//第几行置灰，为实际行数除以2,向下取一
    private var layout: StaticLayout? = null
    private var lastTouchY: Float = 0f

    private var numberBoxSlidingLines = 0//可绘制行数，为绘制高度除以行距再加1

    init {
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            // This is a raw pixel size, not sp, so it does not change with density or font scale.
            textSize = 48f
            color = Color.WHITE
        }
        highlightPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 48f
            color = 0xff484848.toInt()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 创建 StaticLayout
        val layout = layout ?: StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)  // 修改对齐方式
            .setLineSpacing(0f, 1.0f)
            .setIncludePad(false)  //消除顶部空行
            .build().also { this.layout = it }

        totalScrollHeight = layout.height
        // Example: offset -171 / 57 gives row 3.
        currentLine = (abs(scrollOffset) / lineSpacing).roundToInt()
        // Odd rows are lowered to even before halving, so 3 becomes 2 and then 1, and 4 becomes 2.
        // The grey line moves one line for every two rows scrolled.
        numberPlainTextSlidingLines = if (currentLine%2!=0){
            currentLine-1
        }else{
            currentLine
        }
        numberPlainTextSlidingLines /= 2
        // Example: 300 / 57 = 5, plus 1, gives 6 rows.
        numberBoxSlidingLines = textHeight / lineSpacing + 1
        lineCount = layout.lineCount
        android.util.Log.d("ZalvalixTextView","lineCount:${lineCount}")
        android.util.Log.d("ZalvalixTextView","totalTextHeight:${totalScrollHeight}")
        android.util.Log.d("ZalvalixTextView","height:${height}")
        android.util.Log.d("ZalvalixTextView","borderHeight:${textHeight}")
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
            // lineTop is added here and again as the draw y, so lines sit twice their layout
            // spacing apart. That is why the scroll limit uses lineCount * 2.
            val dy = lineSpacing + lineTop.toFloat() + scrollOffset
            android.util.Log.d("ZalvalixTextView","dy:$dy i:$i numberPlainTextSlidingLines:$numberPlainTextSlidingLines")
            canvas.translate(0f, dy)

            // 绘制当前行(下一行)
            when (i) {
                numberPlainTextSlidingLines -> {
                    canvas.drawText(lineText, 0f, lineTop.toFloat(), highlightPaint)
                }
                in (numberPlainTextSlidingLines + 1)..(numberPlainTextSlidingLines + numberBoxSlidingLines- 2) -> {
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
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.getY()
                android.util.Log.d("ZalvalixTextView","lastTouchY:$lastTouchY")
            }
            MotionEvent.ACTION_MOVE -> {
                android.util.Log.d("ZalvalixTextView","event.y:${event.y}")
                // 计算滑动的距离
                val dy = event.getY() - lastTouchY
                scrollOffset += dy
                android.util.Log.d("ZalvalixTextView","scrollY:$scrollOffset")
                // Example: 10 lines give 20 × 57 − 300 = 840, so the offset ranges from -840 to 0.
                val maxScrollOffset = ((lineCount*2) * lineSpacing - textHeight).toFloat().coerceAtLeast(0f)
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
     * Only stores the height. It takes effect on the next draw or move.
     */
    fun setBorderHeight(height: Int) {
        textHeight = height
    }

    /**
     * Clearing the layout makes the next draw rebuild it for the new text. scrollOffset is kept
     * and is clamped only on the next move.
     */
    fun setText(text: String) {
        this.text = text
        // 文本变化后重新创建 StaticLayout
        layout = null
        invalidate()
    }

    companion object
}
