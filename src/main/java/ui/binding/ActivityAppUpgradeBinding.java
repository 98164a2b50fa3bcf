/*
 * Wraps the upgrade screen's inflated layout and hands out typed references to its eight named
 * child views. Callers either go through one of the two inflate overloads, which both end in bind,
 * or call bind on a view they already have. bind looks up each child in a fixed order and only
 * then runs the private constructor. A layout lacking any required id fails at bind time with a
 * NullPointerException naming that id, so no instance ever holds a null view.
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
 * Binding for gosset_app_upgrade: GO app upgrade: versions, notes, check or update.
 */
public final class ActivityAppUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvUpdateStatus;

  @NonNull
  public final LinearLayout layoutNewVersion;

  @NonNull
  public final TextView tvNewVersion;

  @NonNull
  public final TextView tvNewVersionMsg;

  @NonNull
  public final TextView tvBtnCheckUpdate;

  /**
   * Private, so every instance comes from bind, which calls it only after all eight lookups have
   * returned non-null views.
   */
  private ActivityAppUpgradeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvAppName, @NonNull TextView tvCurrentVersion, @NonNull TextView tvUpdateStatus, @NonNull LinearLayout layoutNewVersion, @NonNull TextView tvNewVersion, @NonNull TextView tvNewVersionMsg, @NonNull TextView tvBtnCheckUpdate) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvAppName = tvAppName;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvUpdateStatus = tvUpdateStatus;
    this.layoutNewVersion = layoutNewVersion;
    this.tvNewVersion = tvNewVersion;
    this.tvNewVersionMsg = tvNewVersionMsg;
    this.tvBtnCheckUpdate = tvBtnCheckUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done separately below. When attachToParent is true, parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(LayoutIds.gosset_app_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppUpgradeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Each failed lookup breaks out to the exception code after the block, and the block's last
    // statement returns. Example: if tvUpdateStatus is absent, ivBack, tvAppName and
    // tvCurrentVersion are found first, id is left at ViewIds.tvUpdateStatus, and the message
    // names that resource. The later views are never searched, so only the first missing id is
    // reported.
    missingId: {
      id = ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = ViewIds.tvCurrentVersion;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = ViewIds.tvUpdateStatus;
      TextView tvUpdateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateStatus == null) {
        break missingId;
      }

      id = ViewIds.layoutNewVersion;
      LinearLayout layoutNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewVersion == null) {
        break missingId;
      }

      id = ViewIds.tvNewVersion;
      TextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersion == null) {
        break missingId;
      }

      id = ViewIds.tvNewVersionMsg;
      TextView tvNewVersionMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersionMsg == null) {
        break missingId;
      }

      id = ViewIds.tvBtnCheckUpdate;
      TextView tvBtnCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCheckUpdate == null) {
        break missingId;
      }

      return new ActivityAppUpgradeBinding((LinearLayout) rootView, ivBack, tvAppName, tvCurrentVersion, tvUpdateStatus, layoutNewVersion, tvNewVersion, tvNewVersionMsg, tvBtnCheckUpdate);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
