/*
 * Shows text in an edit field whose size is chosen from a requested row count. setTextForRows maps
 * the count to a dp size, stores the count, copies the text paint into fill and stroke paints in
 * resource colors, and then sets the text. Drawing is left to the superclass.
 */
package com.lorlania.inmolife.module_go2device.views.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import res.AppColors
import androidx.core.content.ContextCompat

class VisibleAreaEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    companion object

    /**
     * Fewer rows get larger text: 6 rows use 26dp and 9 rows use 15dp.
     */
    private val sizeForNineRows: Float = 15f // Default size - dp
    private val sizeForEightRows: Float = 18f // Default size - dp
    private val sizeForSevenRows: Float = 21f // Default size - dp
    private val sizeForSixRows: Float = 26f // Default size - dp
    private val bounds = Rect()

    private var rowCount = 0
    private var fillPaint: Paint
    private var strokePaint: Paint
    private var pageTurningType: Int = 0

    init {
        // Paint(paint) copies the view's current text paint, so each copy keeps that size and
        // typeface and only takes a new color.
        fillPaint = Paint(paint).apply {
            color = ContextCompat.getColor(context, AppColors.fillColor)
        }
        strokePaint = Paint(paint).apply {
            color = ContextCompat.getColor(context, AppColors.strokeColor)
        }
    }

    /**
     * The copies take the paint's size at the moment of the call, so this must run after any text
     * size change.
     */
    fun refreshPaints(){
        fillPaint = Paint(paint).apply {
            color = ContextCompat.getColor(context, AppColors.fillColor)
        }
        strokePaint = Paint(paint).apply {
            color = ContextCompat.getColor(context, AppColors.strokeColor)
        }
    }

    /**
     * Example: rowCount 7 gives 21dp, while 10 or 0 falls back to 15dp; in both cases rowCount
     * itself is stored unchanged.
     */
    fun setTextForRows(text: String, rowCount: Int) {
        val textSize = when (rowCount) {
            9 -> sizeForNineRows
            8 -> sizeForEightRows
            7 -> sizeForSevenRows
            6 -> sizeForSixRows
            else -> sizeForNineRows
        }
        this.rowCount = rowCount
        // The dip unit scales with screen density but not with the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        refreshPaints()
        // Setting the text last means it is laid out with the new size.
        super.setText(text)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * Stores the type and requests a redraw.
     */
    fun setPageTurningType(type: Int) {
        pageTurningType = type
        invalidate()
    }
}
