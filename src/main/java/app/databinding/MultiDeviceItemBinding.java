/*
 * Wraps multi_device_item, a ConstraintLayout row holding three TextViews and one ImageView.
 * Callers get a binding from inflate, which creates the row and passes it to bind, or they call
 * bind on a row they already have. bind looks up the four children in a fixed order. It either
 * builds the binding from all of them or throws for the first one absent. SingleDeviceItemBinding
 * has the same four ids and field types; only the inflated layout differs.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for multi_device_item: one bonded device: name, mac, connection state.
 */
public final class MultiDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final TextView tvDeviceState;

  @NonNull
  public final ImageView ivConnecting;

  /**
   * The constructor is private, so bind is the only way a binding is built and every field is
   * non-null.
   */
  private MultiDeviceItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceMac, @NonNull TextView tvDeviceState, @NonNull ImageView ivConnecting) {
    this.rootView = rootView;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceMac = tvDeviceMac;
    this.tvDeviceState = tvDeviceState;
    this.ivConnecting = ivConnecting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the row the parent's layout params; attaching is left to
    // the next lines.
    View root = inflater.inflate(LayoutIds.multi_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiDeviceItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Lookup order decides which id the exception names when several are missing: tvDeviceName is
    // checked first and ivConnecting last.
    missingId: {
      id = ViewIds.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = ViewIds.tvDeviceMac;
      TextView tvDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMac == null) {
        break missingId;
      }

      id = ViewIds.tvDeviceState;
      TextView tvDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceState == null) {
        break missingId;
      }

      id = ViewIds.ivConnecting;
      ImageView ivConnecting = ViewBindings.findChildViewById(rootView, id);
      if (ivConnecting == null) {
        break missingId;
      }

      // The cast assumes the row's root is a ConstraintLayout.
      return new MultiDeviceItemBinding((ConstraintLayout) rootView, tvDeviceName, tvDeviceMac, tvDeviceState, ivConnecting);
    }
    // This line is reached only through a break, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
