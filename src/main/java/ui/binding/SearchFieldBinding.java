/*
 * Binds a search field layout: a ConstraintLayout root with an EditText, a Guideline, three
 * ImageViews, a FrameLayout and two TextViews. Both inflate variants inflate
 * LayoutIds.search_field and then call bind. bind finds the eight children in a fixed order and
 * produces a binding only if all of them exist. A missing child ends binding with a
 * NullPointerException naming its resource, and no partial binding is returned.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
 * View binding for the search field layout.
 */
public final class SearchFieldBinding implements ViewBinding {
  @NotNull
  public final ConstraintLayout rootView;

  @NotNull
  public final EditText searchInput;

  @NotNull
  public final Guideline guideline;

  @NotNull
  public final ImageView iconLeft;

  @NotNull
  public final ImageView iconRight;

  @NotNull
  public final FrameLayout frameContainer;

  @NotNull
  public final ImageView iconExtra;

  @NotNull
  public final TextView primaryText;

  @NotNull
  public final TextView secondaryText;

  public SearchFieldBinding(@NotNull final ConstraintLayout rootView,
      @NotNull final EditText searchInput, @NotNull final Guideline guideline,
      @NotNull final ImageView iconLeft, @NotNull final ImageView iconRight,
      @NotNull final FrameLayout frameContainer, @NotNull final ImageView iconExtra,
      @NotNull final TextView primaryText, @NotNull final TextView secondaryText) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.guideline = guideline;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.frameContainer = frameContainer;
    this.iconExtra = iconExtra;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static SearchFieldBinding inflate(@NotNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no layout params from a parent and the caller adds
    // it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NotNull
  public static SearchFieldBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false takes its layout params without adding the root; the
    // add happens below and throws NullPointerException for a null parent with attachToParent
    // true.
    View root = inflater.inflate(LayoutIds.search_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static SearchFieldBinding bind(@NotNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // search_input is checked first, so a layout lacking both the input and a text view reports
    // search_input, since the break happens before later ids are set.
    missingId: {
      id = IdRes.search_input;
      // The EditText type is enforced by the assignment cast; a plain TextView under search_input
      // would throw ClassCastException.
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = IdRes.search_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = IdRes.search_icon_left;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = IdRes.search_icon_right;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = IdRes.search_frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = IdRes.search_icon_extra;
      ImageView iconExtra = ViewBindings.findChildViewById(rootView, id);
      if (iconExtra == null) {
        break missingId;
      }

      id = IdRes.search_primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = IdRes.search_secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, once all eight children are found.
      return new SearchFieldBinding((ConstraintLayout) rootView, searchInput, guideline, iconLeft,
          iconRight, frameContainer, iconExtra, primaryText, secondaryText);
    }
    // The message names the missing view by the full resource name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
