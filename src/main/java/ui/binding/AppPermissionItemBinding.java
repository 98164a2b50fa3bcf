/*
 * Binds one app_permission_item row: a TextView tvAppName and an ImageView switchAppNotification
 * under a LinearLayout root. bind finds the two in that order. As in the other bindings, it throws
 * a NullPointerException naming the first id it cannot find rather than building an object with a
 * null field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for app_permission_item: an app's name and notification switch.
 */
public final class AppPermissionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final ImageView switchAppNotification;

  private AppPermissionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAppName, @NonNull ImageView switchAppNotification) {
    this.rootView = rootView;
    this.tvAppName = tvAppName;
    this.switchAppNotification = switchAppNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppPermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When this row is inflated for a container, passing that container as parent gives the root
    // layout params that match it, even when attachToParent is false.
    View root = inflater.inflate(LayoutIds.app_permission_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppPermissionItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // If tvAppName is missing, switchAppNotification is never searched, and the exception names
    // tvAppName even when both ids are absent.
    missingId: {
      id = ViewIds.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = ViewIds.switchAppNotification;
      ImageView switchAppNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchAppNotification == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast requires the row's top element to be a
      // LinearLayout.
      return new AppPermissionItemBinding((LinearLayout) rootView, tvAppName, switchAppNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
