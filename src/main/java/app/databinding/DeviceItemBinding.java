/*
 * Binds one device_item row. inflate builds the view tree and passes it to bind, which finds the
 * icon; the name, address, state and status texts; the two RelativeLayout containers; and the
 * ivDeviceAddLoading image, then creates the binding. Every field is non-null once bind returns,
 * and bind either succeeds or throws, so a row never ends up half bound. Each call inflates and
 * binds a fresh tree, so bindings never share views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for device_item: one found BLE device: icon, name, address, state, add / remove and spinner.
 */
public final class DeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView tvDeviceState;

  /**
   * rlDeviceAdd and rlDeviceAddLoading are separate views found by their own ids, so changing
   * one's visibility leaves the other untouched.
   */
  @NonNull
  public final RelativeLayout rlDeviceAdd;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final RelativeLayout rlDeviceAddLoading;

  @NonNull
  public final ImageView ivDeviceAddLoading;

  private DeviceItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView nameText, @NonNull TextView addressText, @NonNull TextView tvDeviceState, @NonNull RelativeLayout rlDeviceAdd, @NonNull TextView statusText, @NonNull RelativeLayout rlDeviceAddLoading, @NonNull ImageView ivDeviceAddLoading) {
    this.rootView = rootView;
    this.icon = icon;
    this.nameText = nameText;
    this.addressText = addressText;
    this.tvDeviceState = tvDeviceState;
    this.rlDeviceAdd = rlDeviceAdd;
    this.statusText = statusText;
    this.rlDeviceAddLoading = rlDeviceAddLoading;
    this.ivDeviceAddLoading = ivDeviceAddLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent makes the inflater build LayoutParams for that parent's type. attachToRoot
   * stays false so the returned root is this item's own view, and it is added to parent only when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the eight children in constructor order and stops at the first miss. Example: if
   * statusText is absent, icon through rlDeviceAdd are found, id is left at ViewIds.statusText,
   * the two loading views are never checked, and the message names statusText's resource.
   */
  @NonNull
  public static DeviceItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = ViewIds.tvDeviceState;
      TextView tvDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceState == null) {
        break missingId;
      }

      id = ViewIds.rlDeviceAdd;
      RelativeLayout rlDeviceAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceAdd == null) {
        break missingId;
      }

      id = ViewIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.rlDeviceAddLoading;
      RelativeLayout rlDeviceAddLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceAddLoading == null) {
        break missingId;
      }

      id = ViewIds.ivDeviceAddLoading;
      ImageView ivDeviceAddLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceAddLoading == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for any other root type, after every
      // lookup has passed.
      return new DeviceItemBinding((ConstraintLayout) rootView, icon, nameText, addressText, tvDeviceState, rlDeviceAdd, statusText, rlDeviceAddLoading, ivDeviceAddLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
