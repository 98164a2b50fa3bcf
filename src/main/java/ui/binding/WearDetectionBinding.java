/*
 * Holds the two image views of the wear_detection layout, btnBack and ivWearSwitch, under a
 * LinearLayout root. Each inflate overload inflates the layout and calls bind, which finds
 * btnBack, then ivWearSwitch, below the root. bind throws a NullPointerException naming the first
 * view missing, so a constructed binding always has both references.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for wear_detection: wear detection: back and the switch.
 */
public final class WearDetectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivWearSwitch;

  private WearDetectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull ImageView ivWearSwitch) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivWearSwitch = ivWearSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WearDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WearDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params and the add follows, so it fails if attachToParent is
    // true while parent is null.
    View root = inflater.inflate(LayoutIds.wear_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WearDetectionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.ivWearSwitch;
      ImageView ivWearSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivWearSwitch == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new WearDetectionBinding((LinearLayout) rootView, btnBack, ivWearSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
