/*
 * Binds an icon-and-text row whose ConstraintLayout root holds an ImageView, an inner
 * ConstraintLayout and a TextView. inflate creates the tree from LayoutIds.icon_text_row and
 * passes it to bind, which looks up the three children in order and throws on the first one
 * absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.res.IdRes;
import app.res.LayoutIds;

/**
 * View binding for the icon and text row layout.
 */
public final class IconTextRowBinding implements ViewBinding {
  @NotNull
  public final ConstraintLayout rootView;

  @NotNull
  public final ImageView iconView;

  /**
   * A separate child found by row_content_layout, not the root reused as content as in some other
   * bindings.
   */
  @NotNull
  public final ConstraintLayout contentLayout;

  @NotNull
  public final TextView labelText;

  public IconTextRowBinding(@NotNull final ConstraintLayout rootView,
      @NotNull final ImageView iconView, @NotNull final ConstraintLayout contentLayout,
      @NotNull final TextView labelText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static IconTextRowBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after inflation, so parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.icon_text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static IconTextRowBinding bind(@NotNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If only row_label_text is missing, icon and content are found first and the exception names
    // row_label_text.
    missingId: {
      id = IdRes.row_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = IdRes.row_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = IdRes.row_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only now, once all three children exist.
      return new IconTextRowBinding((ConstraintLayout) rootView, iconView, contentLayout,
          labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
