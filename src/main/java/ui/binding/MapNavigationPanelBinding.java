/*
 * Binds map_navigation_panel: a FrameLayout root holding a LinearLayout content area and a text
 * view kept as startNavigation. Both inflate overloads create the view detached, attach it to a
 * parent only on request, and finish in bind. bind looks up content and then startNavigation, and
 * throws a NullPointerException naming the first one that is missing.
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
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for map_navigation_panel: map-chart tab, walking navigation: the button that opens the map app.
 */
public final class MapNavigationPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView startNavigation;

  private MapNavigationPanelBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content, @NonNull TextView startNavigation) {
    this.rootView = rootView;
    this.content = content;
    this.startNavigation = startNavigation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapNavigationPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapNavigationPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation, rather than through inflate's own flag, keeps the returned view
    // the panel root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.map_navigation_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapNavigationPanelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      // content is looked up first, so when both children are missing the error names content.
      id = ViewIds.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The lookup searches the whole subtree under the root, so startNavigation may sit inside
      // content or beside it.
      id = ViewIds.startNavigation;
      TextView startNavigation = ViewBindings.findChildViewById(rootView, id);
      if (startNavigation == null) {
        break missingId;
      }

      return new MapNavigationPanelBinding((FrameLayout) rootView, content, startNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
