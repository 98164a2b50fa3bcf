/*
 * Wraps the inflated SSID-and-password dialog layout so callers reach its views as typed fields:
 * two EditText fields, two ImageViews, three TextViews and one RelativeLayout. Callers can go
 * through inflate, which inflates the layout resource and hands its root to bind. They can also
 * call bind on a root they already have. bind looks up each child by id in a fixed order, then
 * either builds an instance or throws, naming the first id it could not find. An instance holds
 * only these view references, each set once in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for dialog_enter_ssid_password: GO2 manual network: SSID and password entry.
 */
public final class DialogEnterSsidPasswordBinding implements ViewBinding {
  /**
   * Top-level view of the layout. bind casts it to LinearLayout, so a layout whose root is another
   * type fails with a ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSsid;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivPasswordToggle;

  @NonNull
  public final TextView tvConnectFail;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvResetSure;

  @NonNull
  public final RelativeLayout rlDeviceAddLoading;

  @NonNull
  public final ImageView ivDeviceAddLoading;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these
   * arguments is null.
   */
  private DialogEnterSsidPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText etSsid, @NonNull EditText etPassword, @NonNull ImageView ivPasswordToggle, @NonNull TextView tvConnectFail, @NonNull TextView tvCancel, @NonNull TextView tvResetSure, @NonNull RelativeLayout rlDeviceAddLoading, @NonNull ImageView ivDeviceAddLoading) {
    this.rootView = rootView;
    this.etSsid = etSsid;
    this.etPassword = etPassword;
    this.ivPasswordToggle = ivPasswordToggle;
    this.tvConnectFail = tvConnectFail;
    this.tvCancel = tvCancel;
    this.tvResetSure = tvResetSure;
    this.rlDeviceAddLoading = rlDeviceAddLoading;
    this.ivDeviceAddLoading = ivDeviceAddLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static DialogEnterSsidPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterSsidPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params. attachToRoot stays false so that inflate
    // returns the root rather than the parent, and the root is added below only when asked.
    View root = inflater.inflate(LayoutIds.dialog_enter_ssid_password, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only beneath rootView, so each id must belong to a descendant. Lookups run in field
   * order, and when several views are missing only the first in that order is reported.
   */
  @NonNull
  public static DialogEnterSsidPasswordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor call and falling
    // through to the exception with id still set to the missing view.
    missingId: {
      id = ViewIds.etSsid;
      EditText etSsid = ViewBindings.findChildViewById(rootView, id);
      if (etSsid == null) {
        break missingId;
      }

      id = ViewIds.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = ViewIds.ivPasswordToggle;
      ImageView ivPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordToggle == null) {
        break missingId;
      }

      id = ViewIds.tvConnectFail;
      TextView tvConnectFail = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectFail == null) {
        break missingId;
      }

      id = ViewIds.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = ViewIds.tvResetSure;
      TextView tvResetSure = ViewBindings.findChildViewById(rootView, id);
      if (tvResetSure == null) {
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

      // Reached only when all eight lookups returned a view.
      return new DialogEnterSsidPasswordBinding((LinearLayout) rootView, etSsid, etPassword, ivPasswordToggle, tvConnectFail, tvCancel, tvResetSure, rlDeviceAddLoading, ivDeviceAddLoading);
    }
    // Turns the numeric id into its resource name, so a layout lacking the password field while
    // etSsid exists produces a message ending in id/etPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
