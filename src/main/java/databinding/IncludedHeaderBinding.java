/*
 * Inflates or wraps the included_header layout and exposes its root LinearLayout and three
 * TextViews as final fields. Both inflate overloads end in bind, which looks the views up by id in
 * a fixed order and either builds the binding or throws a NullPointerException naming the first id
 * not found.
 */
package databinding;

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

/**
 * Binding for included_header: GO2 connect dialog: connect, cancel and remove.
 */
public final class IncludedHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView extraButton;

  @NonNull
  public final TextView cancelButton;

  /**
   * Private, so each instance comes from bind after every lookup succeeded, which is why the
   * fields are never null.
   */
  private IncludedHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmButton, @NonNull TextView extraButton, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.extraButton = extraButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only takes layout parameters from parent; the attach
    // is done below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.included_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.confirmButton;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ViewIds.extraButton;
      TextView extraButton = ViewBindings.findChildViewById(rootView, id);
      if (extraButton == null) {
        break missingId;
      }

      id = ViewIds.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      return new IncludedHeaderBinding((LinearLayout) rootView, confirmButton, extraButton, cancelButton);
    }
    // Example: with confirmButton present and extraButton absent, id still holds
    // ViewIds.extraButton, so the message names that id and cancelButton is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
