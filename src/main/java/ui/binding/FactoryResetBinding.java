/*
 * Binds the factory reset dialog's root and its two TextView buttons. inflate builds
 * LayoutIds.factory_reset_dialog and passes it to bind, which finds closeButton and then
 * resetButton by id. If either is absent, bind throws with the resource name of the first one not
 * found.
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
 * Binding for factory_reset_dialog: the factory reset confirmation's close and reset buttons.
 */
public final class FactoryResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView resetButton;

  /**
   * Private so each instance comes from bind with both views already checked for null.
   */
  private FactoryResetBinding(@NonNull LinearLayout rootView, @NonNull TextView closeButton, @NonNull TextView resetButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.resetButton = resetButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FactoryResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FactoryResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root that bind expects; passing true
    // would make inflate return the parent instead.
    View root = inflater.inflate(LayoutIds.factory_reset_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FactoryResetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      // Lookups run in this order, so if both buttons are missing the error names closeButton.
      id = ViewIds.closeButton;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.resetButton;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      return new FactoryResetBinding((LinearLayout) rootView, closeButton, resetButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
