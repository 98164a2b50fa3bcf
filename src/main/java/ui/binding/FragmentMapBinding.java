/*
 * Binds the map screen: a tab bar with two text tabs and two included panels. inflate builds
 * LayoutIds.fragment_map and calls bind, which finds each view by id. For each panel, bind passes
 * the found view to that panel's own bind, so the result holds nested bindings. A missing panel
 * root throws a NullPointerException naming its id, as the plain lookups do, and any exception
 * from a nested bind propagates unchanged.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;
import ui.binding.MapNavigationPanelBinding;
import ui.binding.MapStatsPanelBinding;

/**
 * Binding for fragment_map: map-chart tab: sport data and walking navigation tabs.
 */
public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final TextView tabStats;

  @NonNull
  public final TextView tabNavigation;

  /**
   * Nested binding built from the view with id statsPanel; its own fields reach that panel's
   * children.
   */
  @NonNull
  public final MapStatsPanelBinding statsPanel;

  @NonNull
  public final MapNavigationPanelBinding navigationPanel;

  private FragmentMapBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tabBar, @NonNull TextView tabStats, @NonNull TextView tabNavigation, @NonNull MapStatsPanelBinding statsPanel, @NonNull MapNavigationPanelBinding navigationPanel) {
    this.rootView = rootView;
    this.tabBar = tabBar;
    this.tabStats = tabStats;
    this.tabNavigation = tabNavigation;
    this.statsPanel = statsPanel;
    this.navigationPanel = navigationPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.tabBar;
      LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = ViewIds.tabStats;
      TextView tabStats = ViewBindings.findChildViewById(rootView, id);
      if (tabStats == null) {
        break missingId;
      }

      id = ViewIds.tabNavigation;
      TextView tabNavigation = ViewBindings.findChildViewById(rootView, id);
      if (tabNavigation == null) {
        break missingId;
      }

      // Looked up as a plain View, so no cast happens here; the view is then handed to
      // MapStatsPanelBinding.bind.
      id = ViewIds.statsPanel;
      View statsPanelView = ViewBindings.findChildViewById(rootView, id);
      if (statsPanelView == null) {
        break missingId;
      }
      // Runs before navigationPanel is looked up, so an exception from the stats panel's bind
      // surfaces even if the navigation panel is also missing.
      MapStatsPanelBinding statsPanel = MapStatsPanelBinding.bind(statsPanelView);

      id = ViewIds.navigationPanel;
      View navigationPanelView = ViewBindings.findChildViewById(rootView, id);
      if (navigationPanelView == null) {
        break missingId;
      }
      // The navigation panel's binding is built the same way, only after its root view was found
      // non-null.
      MapNavigationPanelBinding navigationPanel = MapNavigationPanelBinding.bind(navigationPanelView);

      // rootView is cast to LinearLayout only after both nested bindings are built.
      return new FragmentMapBinding((LinearLayout) rootView, tabBar, tabStats, tabNavigation, statsPanel, navigationPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
