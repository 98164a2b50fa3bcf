// Stand-in of the chart library's bar data (MPAndroidChart, served by no registry here): entries, their set and the chart's data, as the app's chart code builds them.
package com.github.mikephil.charting.data

/** One bar: its place on the x axis and its value. */
class BarEntry(val x: Float, val y: Float)

class BarDataSet(val entries: List<BarEntry>, val label: String)

class BarData(vararg val dataSets: BarDataSet)
