/*
 * Extends the highlight-capable data set with stack, bar spacing and visible count settings.
 */
package chart.data;

public interface StackedDataSet extends HighlightDataSet {
    int getStackCount();
    float getBarSpace();
    int getMaxVisibleCount();
    String[] getStackLabels();
    boolean isStacked();
    int getStackSize();
    int getBarShadowIndex();
}
