/*
 * Binds map_stats_panel: under a FrameLayout root sit a LinearLayout content area, four text views
 * for step and calorie values and targets, and a BarChart from the MPAndroidChart library. inflate
 * creates the layout detached, adds it to a parent only when asked, and hands the root to bind.
 * bind looks up the six children in a fixed order, storing each id before its lookup. It throws a
 * NullPointerException naming the first one not found, and builds the binding only when all six
 * are present.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.github.mikephil.charting.charts.BarChart;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for map_stats_panel: map-chart tab, sport data: steps, calories and the week's bars.
 */
public final class MapStatsPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView stepsValue;

  @NonNull
  public final TextView stepsTarget;

  @NonNull
  public final TextView caloriesValue;

  @NonNull
  public final TextView caloriesTarget;

  /**
   * chart is a library BarChart, and bind takes its type from this field, so the layout must hold
   * that chart class under this id.
   */
  @NonNull
  public final BarChart chart;

  private MapStatsPanelBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content, @NonNull TextView stepsValue, @NonNull TextView stepsTarget, @NonNull TextView caloriesValue, @NonNull TextView caloriesTarget, @NonNull BarChart chart) {
    this.rootView = rootView;
    this.content = content;
    this.stepsValue = stepsValue;
    this.stepsTarget = stepsTarget;
    this.caloriesValue = caloriesValue;
    this.caloriesTarget = caloriesTarget;
    this.chart = chart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapStatsPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapStatsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.map_stats_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapStatsPanelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Every break leaves through the bottom of this block. For example, if content and both step
    // texts are found but caloriesValue is not, id is ViewIds.caloriesValue when the exception is
    // built, and the target and chart lookups never run.
    missingId: {
      id = ViewIds.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.stepsValue;
      TextView stepsValue = ViewBindings.findChildViewById(rootView, id);
      if (stepsValue == null) {
        break missingId;
      }

      id = ViewIds.stepsTarget;
      TextView stepsTarget = ViewBindings.findChildViewById(rootView, id);
      if (stepsTarget == null) {
        break missingId;
      }

      id = ViewIds.caloriesValue;
      TextView caloriesValue = ViewBindings.findChildViewById(rootView, id);
      if (caloriesValue == null) {
        break missingId;
      }

      id = ViewIds.caloriesTarget;
      TextView caloriesTarget = ViewBindings.findChildViewById(rootView, id);
      if (caloriesTarget == null) {
        break missingId;
      }

      id = ViewIds.chart;
      // findChildViewById is generic, so its result is cast to BarChart here. A view of another
      // class under this id would throw ClassCastException rather than break.
      BarChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      return new MapStatsPanelBinding((FrameLayout) rootView, content, stepsValue, stepsTarget, caloriesValue, caloriesTarget, chart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
