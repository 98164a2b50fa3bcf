/*
 * Binds the titled_row layout. inflate inflates the layout detached, optionally adds it to parent,
 * and then calls bind. bind finds an icon, a row and three text views under a ConstraintLayout
 * root, throws a NullPointerException naming the first id that is missing, and otherwise builds a
 * holder whose fields cannot change afterwards. Three field names differ from both their ids and
 * their constructor parameter names.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.ViewIds;
import res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitledRowBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Filled from the icon parameter, which bind finds by the icon id.
   */
  @NonNull
  public final ImageView ivDeviceAddLoading;

  /**
   * Filled from the row parameter, which bind finds by the row id.
   */
  @NonNull
  public final RelativeLayout rlDeviceAddLoading;

  /**
   * Filled from the titleText parameter, which bind finds by the title_text id.
   */
  @NonNull
  public final AppCompatTextView tvConnect;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView valueText;

  /**
   * Maps parameters to fields with different names. A direct caller must follow the parameter
   * order (icon, row, title, subtitle, value), not the field names.
   */
  public TitledRowBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
      @NonNull RelativeLayout row, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView valueText) {
    this.root = root;
    this.ivDeviceAddLoading = icon;
    this.rlDeviceAddLoading = row;
    this.tvConnect = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TitledRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives the layout root. With attachToParent true, parent
    // must be non-null for the addView call.
    View root = inflater.inflate(LayoutIds.titled_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitledRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order icon, row, title_text, subtitle_text, value_text, and the first
      // one that returns null leaves the block with id still set to it.
      id = ViewIds.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.row;
      RelativeLayout row = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitle_text;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.value_text;
      AppCompatTextView valueText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a missing view is reported before
      // a root of the wrong type fails with ClassCastException.
      return new TitledRowBinding((ConstraintLayout) rootView, icon, row, titleText, subtitleText,
          valueText);
    }
    // getResourceName turns the numeric id into the name shown in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
