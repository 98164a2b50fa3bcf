// Stand-in of the chart library's axes, legend and description (MPAndroidChart, served by no registry here): the members the app's chart code calls, under the short names it calls them by, keeping each setting for BarChart to draw with.
package com.github.mikephil.charting.components

import b5.c_2

/** What every chart part has: shown or not, its text size and colour, its offsets. */
open class ComponentBase {
    var enabled = true
    var textSize = 10f
    var textColor = 0xFF000000.toInt()
    var xOffset = 5f
    var yOffset = 5f

    fun g(enabled: Boolean) { this.enabled = enabled }
    fun i(size: Float) { textSize = size }
    fun h(color: Int) { textColor = color }
    fun j(offset: Float) { xOffset = offset }
    fun k(offset: Float) { yOffset = offset }
}

class Legend : ComponentBase()

class Description : ComponentBase()

/** An axis: its grid and line, range, label count, step and label formatter. */
open class AxisBase : ComponentBase() {
    var drawGridLines = true
    var gridColor = 0xFF808080.toInt()
    var drawAxisLine = true
    var axisLineColor = 0xFF808080.toInt()
    var step = 1f
    var maximum: Float? = null
    var minimum: Float? = null
    var labelCount = 6
    var formatter: c_2? = null

    fun J(draw: Boolean) { drawGridLines = draw }
    fun G(color: Int) { gridColor = color }
    fun K(draw: Boolean) { drawAxisLine = draw }
    fun M(color: Int) { axisLineColor = color }
    fun L(value: Float) { step = value }
    fun H(max: Float) { maximum = max }
    fun I(min: Float) { minimum = min }
    fun O(count: Int, force: Boolean) { labelCount = count }
    fun R(formatter: c_2) { this.formatter = formatter }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP

    fun V(position: XAxisPosition) { this.position = position }
}

class YAxis : AxisBase() {
    enum class YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    var labelPosition = YAxisLabelPosition.OUTSIDE_CHART
    var drawZeroLine = true

    fun i0(position: YAxisLabelPosition) { labelPosition = position }
    fun h0(draw: Boolean) { drawZeroLine = draw }
}
