/*
 * Declares what a chart data set exposes to drawing code: its entries and their lookup by index, x
 * value or x/y position, the y range and axis side it plots against, per-entry colors, value label
 * size, color, typeface and formatter, and legend form and line styling. Its only mutators are
 * setMinMax and setValueFormatter.
 */
package chart.data;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import axis.AxisFormatter;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import format.ChartValueFormatter;

import java.util.List;

import point.ChartPoint;

public interface ChartDataSet {

    Legend.LegendForm getForm();
    /**
     * Returns a raw List, as do getValueTextColors and getEntriesForXValue, so element types are
     * not fixed here and callers must cast.
     */
    List getEntries();
    void setMinMax(float min, float max);
    float getYMin();
    float getYMax();
    YAxis.AxisDependency getAxisDependency();
    int getEntryCount();
    int getColor();
    int getColorAt(int index);
    int getCircleColor(int index);

    AxisFormatter getAxisFormatter();

    float getValueTextSize();
    List getValueTextColors();
    Typeface getValueTypeface();
    boolean isDrawValuesEnabled();
    ChartValueFormatter getValueFormatter();
    void setValueFormatter(ChartValueFormatter formatter);

    boolean isVisible();
    String getLabel();

    ChartPoint getMaximumEntry();
    Entry getEntryForXY(float xValue, float yValue);
    Entry getEntryByXRounding(float xValue, float closestToY, DataSet.Rounding rounding);
    Entry getEntryAt(int index);
    int getEntryIndex(Entry e);
    List getEntriesForXValue(float xValue);
    ChartPoint getSetEntry(int index);

    float getFormSize();
    float getFormLineWidth();
    DashPathEffect getDashPathEffect();
    boolean isDrawValues();
    float getLineWidth();

    float getCircleSize();
    boolean isHighlightEnabled();
    boolean isDashedLine();
}
