package ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

import org.jetbrains.annotations.NotNull;

/**
 * View binding for a layout that has only its {@link ConstraintLayout} root.
 */
public final class PlainRootBinding implements ViewBinding {
  @NotNull
  public final ConstraintLayout rootView;

  @NotNull
  public final ConstraintLayout contentLayout;

  /** The page's content (id indicator), shown while its tab is selected. */
  @NotNull
  public final View indicator;

  public PlainRootBinding(@NotNull final ConstraintLayout rootView,
      @NotNull final ConstraintLayout contentLayout, @NotNull final View indicator) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.indicator = indicator;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the indicator child; it throws NullPointerException for null or a missing one, and
   * ClassCastException unless the view is a ConstraintLayout.
   */
  @NotNull
  public static PlainRootBinding bind(@NotNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentLayout is the root itself, so both fields hold one object.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    View indicator = ViewBindings.findChildViewById(rootView, ViewIds.indicator);
    if (indicator == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ViewIds.indicator)));
    }
    return new PlainRootBinding((ConstraintLayout) rootView, contentLayout, indicator);
  }
}
