// Stand-in of the chart library's bar chart view (MPAndroidChart, served by no registry here): keeps the data and the axis settings that the app's chart code gives it and draws the bars plainly.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData

class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val legend = Legend()
    val description = Description()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    var scaling = true
        private set
    var highlightingOnDrag = true
        private set
    var highlightingOnTap = true
        private set
    var data: BarData? = null
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setScaleEnabled(enabled: Boolean) { scaling = enabled }
    fun setHighlightPerDragEnabled(enabled: Boolean) { highlightingOnDrag = enabled }
    fun setHighlightPerTapEnabled(enabled: Boolean) { highlightingOnTap = enabled }

    fun setData(data: BarData) {
        this.data = data
        invalidate()
    }

    /** Bars from the bottom, scaled to the left axis's range, each with its x-axis label below. */
    override fun onDraw(canvas: Canvas) {
        val entries = data?.dataSets?.flatMap { it.entries }.orEmpty()
        // Without data nothing is drawn, where MPAndroidChart draws its no-data text.
        if (entries.isEmpty()) return
        val density = resources.displayMetrics.density
        val labelHeight = xAxis.textSize * density * 1.6f
        val chartHeight = height - labelHeight
        val max = axisLeft.maximum ?: entries.maxOf { it.y }.coerceAtLeast(1f)
        val min = axisLeft.minimum ?: 0f
        val slot = width.toFloat() / entries.size
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = xAxis.textSize * density
        for ((i, entry) in entries.withIndex()) {
            val top = chartHeight * (1 - ((entry.y - min) / (max - min)).coerceIn(0f, 1f))
            // One fixed colour for all bars, unlike the library's per-set colours.
            paint.color = 0xFF1E88E5.toInt()
            canvas.drawRect(slot * i + slot * 0.2f, top, slot * (i + 1) - slot * 0.2f, chartHeight, paint)
            paint.color = xAxis.textColor
            val label = xAxis.formatter?.d(entry.x) ?: entry.x.toInt().toString()
            // Labels sit below whatever xAxis.position is, and no grid, y-axis labels, legend or
            // description are drawn, unlike the library.
            canvas.drawText(label, slot * i + slot / 2, height - labelHeight * 0.3f, paint)
        }
        if (xAxis.drawAxisLine) {
            paint.color = xAxis.axisLineColor
            canvas.drawLine(0f, chartHeight, width.toFloat(), chartHeight, paint)
        }
    }
}
