package ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import org.jetbrains.annotations.NotNull;

/**
 * View binding for a layout that has only its {@link ConstraintLayout} root.
 */
public final class ConstraintRootBinding implements ViewBinding {
  /** The whole block, as the ROM guide screens show or hide it (SelfStartActivity). */
  @NotNull
  public final View guideView;

  @NotNull
  public final ConstraintLayout rootView;

  @NotNull
  public final ConstraintLayout contentLayout;

  public ConstraintRootBinding(@NotNull final ConstraintLayout rootView,
      @NotNull final ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.guideView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks only the root and does no child lookup. It throws NullPointerException for null and
   * ClassCastException unless the view is a ConstraintLayout.
   */
  @NotNull
  public static ConstraintRootBinding bind(@NotNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentLayout is the root itself, so both fields hold one object.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    return new ConstraintRootBinding((ConstraintLayout) rootView, contentLayout);
  }
}
