/*
 * Binds an image-and-text grid: a ConstraintLayout root with a Guideline, two ImageViews and five
 * TextViews. Callers use inflate, with or without a parent, or bind on an existing tree; both
 * paths end in bind, which requires all eight children and returns a binding only when each one
 * was found. The ids panel_guideline, panel_icon and panel_text are also looked up by
 * ToolbarPanelBinding, while the other ids here carry the grid_ prefix.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * View binding for the image and text grid layout.
 */
public final class ImageTextGridBinding implements ViewBinding {
  @NotNull
  public final ConstraintLayout rootView;

  @NotNull
  public final Guideline guideline;

  @NotNull
  public final ImageView iconOne;

  @NotNull
  public final ImageView iconTwo;

  @NotNull
  public final TextView textOne;

  @NotNull
  public final TextView textTwo;

  @NotNull
  public final TextView textThree;

  @NotNull
  public final TextView textFour;

  @NotNull
  public final TextView textFive;

  public ImageTextGridBinding(@NotNull final ConstraintLayout rootView,
      @NotNull final Guideline guideline, @NotNull final ImageView iconOne,
      @NotNull final ImageView iconTwo, @NotNull final TextView textOne,
      @NotNull final TextView textTwo, @NotNull final TextView textThree,
      @NotNull final TextView textFour, @NotNull final TextView textFive) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static ImageTextGridBinding inflate(@NotNull LayoutInflater inflater) {
    // Form with no parent and no attaching, so the inflater creates no layout params for the root
    // and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NotNull
  public static ImageTextGridBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the root is added separately below, which throws
    // NullPointerException if parent is null and attachToParent is true.
    View root = inflater.inflate(LayoutIds.image_text_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static ImageTextGridBinding bind(@NotNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order is guideline, two icons, five texts; id is set before each search, so the break leaves
    // it at the first missing view, for instance grid_icon_two when only that view is absent.
    missingId: {
      id = IdRes.panel_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = IdRes.panel_icon;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = IdRes.grid_icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = IdRes.panel_text;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = IdRes.grid_text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = IdRes.grid_text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = IdRes.grid_text_four;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = IdRes.grid_text_five;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      // The root cast is deferred until all eight children are found, so a missing child is
      // reported before a wrong root type.
      return new ImageTextGridBinding((ConstraintLayout) rootView, guideline, iconOne, iconTwo,
          textOne, textTwo, textThree, textFour, textFive);
    }
    // The message carries the full resource name of the missing id, looked up through the root's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
