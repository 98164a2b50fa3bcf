/*
 * Binds the model-picker layout. inflate builds the tree and passes it to bind, which finds the
 * back image and the rvDeviceModel list by id and builds the binding only when both exist. No
 * adapter or layout manager is set on the list here, so it shows no rows until the caller supplies
 * both.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_product: glasses model picker.
 */
public final class ActivityProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvDeviceModel;

  /**
   * Stores the two children bind found; it is private so no binding is made without that check.
   */
  private ActivityProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull RecyclerView rvDeviceModel) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvDeviceModel = rvDeviceModel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; attaching is done below.
    View root = inflater.inflate(LayoutIds.activity_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ivBack is looked up first, so a layout missing both children reports ivBack; rvDeviceModel is
   * reported only when ivBack exists.
   */
  @NonNull
  public static ActivityProductBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.rvDeviceModel;
      RecyclerView rvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceModel == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ActivityProductBinding((ConstraintLayout) rootView, ivBack, rvDeviceModel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
