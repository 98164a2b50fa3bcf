/*
 * Gives typed access to the permissions management layout: a back image, a second image
 * ivConnecting, and twelve TextViews, one per tvRequest id. Inflating through either inflate
 * overload always ends in bind. bind searches the root for all fourteen ids in the order the
 * fields are declared and calls the private constructor only when every one is present. If one is
 * absent, bind stops there and throws a NullPointerException carrying that id's resource name, so
 * a caller holding a binding can use every field without null checks.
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
 * Binding for activity_permissions_management: GO permissions: back, the busy icon and each row's state button.
 */
public final class ActivityPermissionsManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivConnecting;

  /**
   * The twelve tvRequest fields are typed TextView. findChildViewById is generic, so if the
   * layout's widget under one of these ids is not a TextView, the assignment in bind throws
   * ClassCastException. Changing the widget type in the layout means changing the field and
   * constructor parameter types here as well.
   */
  @NonNull
  public final TextView tvRequestCaller;

  @NonNull
  public final TextView tvRequestNotification;

  @NonNull
  public final TextView tvRequestLocation;

  @NonNull
  public final TextView tvRequestCamera;

  @NonNull
  public final TextView tvRequestStorage;

  @NonNull
  public final TextView tvRequestMic;

  @NonNull
  public final TextView tvRequestCalendar;

  @NonNull
  public final TextView tvRequestBatteryOptimization;

  @NonNull
  public final TextView tvRequestSelfStart;

  @NonNull
  public final TextView tvRequestBackgroundLock;

  @NonNull
  public final TextView tvRequestAppSettings;

  @NonNull
  public final TextView tvRequestMusic;

  /**
   * Private and only called from bind, with every argument already checked non-null. Most
   * parameters are TextViews, so a swapped argument would still compile but wire the wrong row;
   * the call in bind must keep the field order.
   */
  private ActivityPermissionsManagementBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivConnecting, @NonNull TextView tvRequestCaller, @NonNull TextView tvRequestNotification, @NonNull TextView tvRequestLocation, @NonNull TextView tvRequestCamera, @NonNull TextView tvRequestStorage, @NonNull TextView tvRequestMic, @NonNull TextView tvRequestCalendar, @NonNull TextView tvRequestBatteryOptimization, @NonNull TextView tvRequestSelfStart, @NonNull TextView tvRequestBackgroundLock, @NonNull TextView tvRequestAppSettings, @NonNull TextView tvRequestMusic) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivConnecting = ivConnecting;
    this.tvRequestCaller = tvRequestCaller;
    this.tvRequestNotification = tvRequestNotification;
    this.tvRequestLocation = tvRequestLocation;
    this.tvRequestCamera = tvRequestCamera;
    this.tvRequestStorage = tvRequestStorage;
    this.tvRequestMic = tvRequestMic;
    this.tvRequestCalendar = tvRequestCalendar;
    this.tvRequestBatteryOptimization = tvRequestBatteryOptimization;
    this.tvRequestSelfStart = tvRequestSelfStart;
    this.tvRequestBackgroundLock = tvRequestBackgroundLock;
    this.tvRequestAppSettings = tvRequestAppSettings;
    this.tvRequestMusic = tvRequestMusic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionsManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionsManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets the inflater build layout params for it
    // without adding the view. If attachToParent is true, parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(LayoutIds.activity_permissions_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionsManagementBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Example: in a layout missing tvRequestMic, the first seven lookups succeed and the block is
    // left with id equal to ViewIds.tvRequestMic. The remaining six, tvRequestCalendar through
    // tvRequestMusic, are never searched, so a layout with several gaps reports only the first
    // one.
    missingId: {
      id = ViewIds.ivBack;
      // findChildViewById searches only below the root, so the root's own id never satisfies a
      // lookup.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.ivConnecting;
      ImageView ivConnecting = ViewBindings.findChildViewById(rootView, id);
      if (ivConnecting == null) {
        break missingId;
      }

      id = ViewIds.tvRequestCaller;
      TextView tvRequestCaller = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestCaller == null) {
        break missingId;
      }

      id = ViewIds.tvRequestNotification;
      TextView tvRequestNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestNotification == null) {
        break missingId;
      }

      id = ViewIds.tvRequestLocation;
      TextView tvRequestLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestLocation == null) {
        break missingId;
      }

      id = ViewIds.tvRequestCamera;
      TextView tvRequestCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestCamera == null) {
        break missingId;
      }

      id = ViewIds.tvRequestStorage;
      TextView tvRequestStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestStorage == null) {
        break missingId;
      }

      id = ViewIds.tvRequestMic;
      TextView tvRequestMic = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestMic == null) {
        break missingId;
      }

      id = ViewIds.tvRequestCalendar;
      TextView tvRequestCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestCalendar == null) {
        break missingId;
      }

      id = ViewIds.tvRequestBatteryOptimization;
      TextView tvRequestBatteryOptimization = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestBatteryOptimization == null) {
        break missingId;
      }

      id = ViewIds.tvRequestSelfStart;
      TextView tvRequestSelfStart = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestSelfStart == null) {
        break missingId;
      }

      id = ViewIds.tvRequestBackgroundLock;
      TextView tvRequestBackgroundLock = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestBackgroundLock == null) {
        break missingId;
      }

      id = ViewIds.tvRequestAppSettings;
      TextView tvRequestAppSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestAppSettings == null) {
        break missingId;
      }

      id = ViewIds.tvRequestMusic;
      TextView tvRequestMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestMusic == null) {
        break missingId;
      }

      return new ActivityPermissionsManagementBinding((LinearLayout) rootView, ivBack, ivConnecting, tvRequestCaller, tvRequestNotification, tvRequestLocation, tvRequestCamera, tvRequestStorage, tvRequestMic, tvRequestCalendar, tvRequestBatteryOptimization, tvRequestSelfStart, tvRequestBackgroundLock, tvRequestAppSettings, tvRequestMusic);
    }
    // Resolving the name needs id to be a known resource; otherwise getResourceName throws
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
