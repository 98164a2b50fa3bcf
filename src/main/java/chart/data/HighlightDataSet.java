/*
 * Extends the chart data set contract with a single highlight color value.
 */
package chart.data;

public interface HighlightDataSet extends ChartDataSet {
    int getHighlightColor();
}
