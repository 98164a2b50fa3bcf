/*
 * Turns the upgrade screen's inflated layout into typed view references. inflate builds the view
 * tree and hands it to bind, bind looks up each required child by id, and the private constructor
 * keeps the results in final fields. Once bind returns, all eight child fields are non-null for
 * the life of the binding, so callers can use them without checks. A missing child, or a root that
 * is not a ConstraintLayout, makes bind throw instead of returning a partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_app_upgrade: app name and version, the new version block (ll2) and the
 * check/upgrade button.
 */
public final class ActivityAppUpgradeBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot, the ViewBinding entry point for the whole tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final TextView tvAppCurrentVersion;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvBtnCheckUpdate;

  @NonNull
  public final TextView tvNewVersionCode;

  @NonNull
  public final TextView tvNewVersionMsg;

  @NonNull
  public final TextView tvUpgradeMessage;

  /**
   * Private, so instances come only from bind, which has already checked every argument; nothing
   * is validated here.
   */
  private ActivityAppUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull LinearLayout ll2,
      @NonNull TextView tvAppCurrentVersion,
      @NonNull TextView tvAppName,
      @NonNull TextView tvBtnCheckUpdate,
      @NonNull TextView tvNewVersionCode,
      @NonNull TextView tvNewVersionMsg,
      @NonNull TextView tvUpgradeMessage) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ll2 = ll2;
    this.tvAppCurrentVersion = tvAppCurrentVersion;
    this.tvAppName = tvAppName;
    this.tvBtnCheckUpdate = tvBtnCheckUpdate;
    this.tvNewVersionCode = tvNewVersionCode;
    this.tvNewVersionMsg = tvNewVersionMsg;
    this.tvUpgradeMessage = tvUpgradeMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root's layout_ attributes get no LayoutParams and the view
   * is returned unattached.
   */
  @NonNull
  public static ActivityAppUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build LayoutParams for that parent type, while attachToRoot
   * stays false so the call returns this layout's own root; attaching is then done by hand. With
   * attachToParent true, parent must be non-null or addView throws.
   */
  @NonNull
  public static ActivityAppUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_app_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in constructor order and stops at the first absent one. Example: if
   * tvAppName is missing, id is left at ViewIds.tvAppName, the break skips the four later lookups,
   * and only that name appears in the message.
   */
  @NonNull
  public static ActivityAppUpgradeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = ViewIds.tvAppCurrentVersion;
      TextView tvAppCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppCurrentVersion == null) {
        break missingId;
      }

      id = ViewIds.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = ViewIds.tvBtnCheckUpdate;
      TextView tvBtnCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCheckUpdate == null) {
        break missingId;
      }

      id = ViewIds.tvNewVersionCode;
      TextView tvNewVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersionCode == null) {
        break missingId;
      }

      id = ViewIds.tvNewVersionMsg;
      TextView tvNewVersionMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersionMsg == null) {
        break missingId;
      }

      id = ViewIds.tvUpgradeMessage;
      TextView tvUpgradeMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeMessage == null) {
        break missingId;
      }

      return new ActivityAppUpgradeBinding((ConstraintLayout) rootView, ivBack, ll2, tvAppCurrentVersion, tvAppName, tvBtnCheckUpdate, tvNewVersionCode, tvNewVersionMsg, tvUpgradeMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
