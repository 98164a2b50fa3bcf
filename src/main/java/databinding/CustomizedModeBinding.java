/*
 * Binds the customized_mode layout: a LinearLayout root with a close ImageView, a spinner
 * ImageView and a codeEdit EditText. bind resolves them in that order and stops at the first one
 * not found. It then turns that id into a resource name for a NullPointerException message.
 * Otherwise it returns a holder whose fields are all final and whose getRoot is the LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for customized_mode: connect by typed glasses code (MAC address).
 */
public final class CustomizedModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView spinner;

  @NonNull
  public final EditText codeEdit;

  /**
   * All three views are required; the constructor is private and is reached only after bind has
   * checked each of them for null.
   */
  private CustomizedModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull ImageView spinner, @NonNull EditText codeEdit) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.spinner = spinner;
    this.codeEdit = codeEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomizedModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomizedModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. With attachToParent true, the parent must be non-null for the
    // addView below.
    View root = inflater.inflate(LayoutIds.customized_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomizedModeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Any break out of this block lands on the throw below; the return inside is the only normal
    // exit.
    missingId: {
      id = ViewIds.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.spinner;
      ImageView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = ViewIds.codeEdit;
      EditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      // A ClassCastException here means the layout's root is not a LinearLayout.
      return new CustomizedModeBinding((LinearLayout) rootView, closeButton, spinner, codeEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
