/*
 * Binds the dialog_device_actions layout, under a LinearLayout root, to three TextViews:
 * positiveButton, negativeButton and dismissButton. Either inflate overload inflates that layout
 * and passes its root to bind. bind finds the three in that order and throws a
 * NullPointerException naming the first one that is absent.
 */
package ui.binding;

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
 * Binding for dialog_device_actions: GO device management: connect the tapped glasses, remove them, or close.
 */
public final class ConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView dismissButton;

  /**
   * All three parameters are TextViews, so a swapped argument would compile. bind passes them in
   * the same positive, negative, dismiss order as the fields.
   */
  private ConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView positiveButton, @NonNull TextView negativeButton, @NonNull TextView dismissButton) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.dismissButton = dismissButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource inflated is dialog_device_actions. bind checks only ids and types, so any view
    // with a LinearLayout root and these three TextView ids below it would bind.
    View root = inflater.inflate(LayoutIds.dialog_device_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.positiveButton;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = ViewIds.negativeButton;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = ViewIds.dismissButton;
      TextView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      return new ConfirmBinding((LinearLayout) rootView, positiveButton, negativeButton, dismissButton);
    }
    // The id is turned into a resource name only on this failure path, so a successful bind never
    // looks up names in Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
