/*
 * Binds a toolbar panel: a ConstraintLayout root with a Guideline, an ImageView, a LinearLayout,
 * three TextViews and three included layouts, each wrapped in its own binding. Both inflate
 * variants inflate LayoutIds.toolbar_panel and then call bind. bind resolves the children in a
 * fixed order and binds each included layout as soon as it is found. The guideline, icon and third
 * text use the panel_ ids that ImageTextGridBinding also looks up.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.res.IdRes;
import app.res.LayoutIds;

/**
 * View binding for the toolbar panel layout. It binds three included layouts.
 */
public final class ToolbarPanelBinding implements ViewBinding {
  @NotNull
  public final ConstraintLayout rootView;

  @NotNull
  public final Guideline guideline;

  @NotNull
  public final ImageView iconView;

  @NotNull
  public final IncludedTopBinding includedTop;

  /**
   * Built by ImageOverlayBinding.bind, so this included view must be a ConstraintLayout with an
   * overlay_icon child.
   */
  @NotNull
  public final ImageOverlayBinding includedMiddle;

  /**
   * Built by ConstraintRootBinding.bind, whose rootView, contentLayout and guideView are all this
   * included view itself.
   */
  @NotNull
  public final ConstraintRootBinding includedBottom;

  @NotNull
  public final LinearLayout linearPanel;

  @NotNull
  public final TextView textOne;

  @NotNull
  public final TextView textTwo;

  @NotNull
  public final TextView textThree;

  public ToolbarPanelBinding(@NotNull final ConstraintLayout rootView,
      @NotNull final Guideline guideline, @NotNull final ImageView iconView,
      @NotNull final IncludedTopBinding includedTop,
      @NotNull final ImageOverlayBinding includedMiddle,
      @NotNull final ConstraintRootBinding includedBottom,
      @NotNull final LinearLayout linearPanel, @NotNull final TextView textOne,
      @NotNull final TextView textTwo, @NotNull final TextView textThree) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.iconView = iconView;
    this.includedTop = includedTop;
    this.includedMiddle = includedMiddle;
    this.includedBottom = includedBottom;
    this.linearPanel = linearPanel;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static ToolbarPanelBinding inflate(@NotNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a parent and the caller
    // adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NotNull
  public static ToolbarPanelBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the add below throws NullPointerException for a null
    // parent with attachToParent true.
    View root = inflater.inflate(LayoutIds.toolbar_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ToolbarPanelBinding bind(@NotNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Included layouts are bound in the order top, middle, bottom; if the middle one lacks
    // overlay_icon, ImageOverlayBinding.bind throws naming overlay_icon before the bottom layout
    // or the later views are checked.
    missingId: {
      id = IdRes.panel_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = IdRes.panel_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = IdRes.toolbar_included_top;
      View includedTop = ViewBindings.findChildViewById(rootView, id);
      if (includedTop == null) {
        break missingId;
      }
      IncludedTopBinding binding_includedTop = IncludedTopBinding.bind(includedTop);

      id = IdRes.toolbar_included_middle;
      View includedMiddle = ViewBindings.findChildViewById(rootView, id);
      if (includedMiddle == null) {
        break missingId;
      }
      ImageOverlayBinding binding_includedMiddle = ImageOverlayBinding.bind(includedMiddle);

      id = IdRes.toolbar_included_bottom;
      View includedBottom = ViewBindings.findChildViewById(rootView, id);
      if (includedBottom == null) {
        break missingId;
      }
      // ConstraintRootBinding.bind only casts the found view to ConstraintLayout and requires no
      // children inside it.
      ConstraintRootBinding binding_includedBottom = ConstraintRootBinding.bind(includedBottom);

      id = IdRes.toolbar_linear_panel;
      LinearLayout linearPanel = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel == null) {
        break missingId;
      }

      id = IdRes.toolbar_text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = IdRes.toolbar_text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      // The third text uses the shared panel_text id rather than a toolbar_ id.
      id = IdRes.panel_text;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once every child and included layout has been
      // bound.
      return new ToolbarPanelBinding((ConstraintLayout) rootView, guideline, iconView,
          binding_includedTop, binding_includedMiddle, binding_includedBottom, linearPanel, textOne,
          textTwo, textThree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
