/*
 * Holds the FrameLayout root of dialog_loading_overlay and its single ImageView, found once by
 * bind and kept in final fields. Both inflate overloads build the view tree and then hand its root
 * to bind, so the lookup and the missing-view error live in one place.
 */
package com.lorlania.inmolife.module_go2device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for dialog_loading_overlay: one spinning icon.
 */
public final class DialogLoadingOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLoadding;

  private DialogLoadingOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivLoadding) {
    this.rootView = rootView;
    this.ivLoadding = ivLoadding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build layout params for the root, but attaching is
    // done by hand below; a null parent with attachToParent true fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(LayoutIds.dialog_loading_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingOverlayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.ivLoadding;
      // Searches the views under rootView; a null result jumps past the return to the error lines.
      ImageView ivLoadding = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadding == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a FrameLayout.
      return new DialogLoadingOverlayBinding((FrameLayout) rootView, ivLoadding);
    }
    // getResourceName turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
