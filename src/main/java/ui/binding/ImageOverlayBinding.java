/*
 * Binds a layout whose ConstraintLayout root carries one required image. bind casts the root,
 * looks up overlay_icon and builds the holder, in which rootView, contentLayout and guideView all
 * refer to that same root view.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;

import app.res.IdRes;

/**
 * View binding for a layout with a single image.
 */
public final class ImageOverlayBinding implements ViewBinding {
  /** The whole block, as the ROM guide screens show or hide it (SelfStartActivity). */
  @NotNull
  public final View guideView;

  @NotNull
  public final ConstraintLayout rootView;

  @NotNull
  public final ConstraintLayout contentLayout;

  @NotNull
  public final ImageView iconView;

  public ImageOverlayBinding(@NotNull final ConstraintLayout rootView,
      @NotNull final ConstraintLayout contentLayout, @NotNull final ImageView iconView) {
    this.rootView = rootView;
    this.guideView = rootView;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static ImageOverlayBinding bind(@NotNull View rootView) {
    // This cast runs before the lookup, so a root of another type fails with ClassCastException
    // before the icon is checked.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    int id = IdRes.overlay_icon;
    // The ImageView type is enforced by the assignment cast; a view of another type under
    // overlay_icon throws ClassCastException.
    ImageView iconView = ViewBindings.findChildViewById(rootView, id);
    if (iconView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ImageOverlayBinding((ConstraintLayout) rootView, contentLayout, iconView);
  }
}
