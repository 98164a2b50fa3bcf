/*
 * Binds an inflated drawer panel with a LinearLayout root. It holds one version TextView plus six
 * rows, and each row is a LinearLayout container with an icon ImageView, a label TextView and an
 * arrow ImageView. The upload-log row also has an ivUploadLogLoading image. bind resolves all 26
 * children one after another in row order and builds the binding only if every lookup succeeds;
 * otherwise the first missing id is reported in a NullPointerException. AddDeviceMainBinding
 * reaches this class by calling bind on its drawerContent child, so a failure here surfaces while
 * that parent is being bound.
 */
package databinding;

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
 * Binding for add_device_drawer: add-device drawer: version and the rows (permissions, feedback, help, official account, upgrade, log upload).
 */
public final class AddDeviceDrawerBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; it is the same view that was passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child outside the six rows, and the first one bind looks up.
   */
  @NonNull
  public final TextView tvVersion;

  /**
   * Row container. The three fields after it are its icon, label and arrow, and each is looked up
   * from the root, not from this container.
   */
  @NonNull
  public final LinearLayout layoutPermissions;

  @NonNull
  public final ImageView ivPermissions;

  @NonNull
  public final TextView tvPermissions;

  @NonNull
  public final ImageView ivPermissionsArrow;

  /**
   * The feedback, help, official and upgrade rows repeat the same four-view pattern: container,
   * icon, label, arrow.
   */
  @NonNull
  public final LinearLayout layoutFeedback;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final ImageView ivFeedbackArrow;

  @NonNull
  public final LinearLayout layoutHelp;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final ImageView ivHelpArrow;

  @NonNull
  public final LinearLayout layoutOfficial;

  @NonNull
  public final ImageView ivOfficial;

  @NonNull
  public final TextView tvOfficial;

  @NonNull
  public final ImageView ivOfficialArrow;

  @NonNull
  public final LinearLayout layoutUpgrade;

  @NonNull
  public final ImageView ivUpgrade;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final ImageView ivUpgradeArrow;

  /**
   * The upload-log row is the only one with five views. ivUploadLogLoading sits between its label
   * and its arrow in both the field order and the constructor order.
   */
  @NonNull
  public final LinearLayout layoutUploadLog;

  @NonNull
  public final ImageView ivUploadLog;

  @NonNull
  public final TextView tvUploadLog;

  @NonNull
  public final ImageView ivUploadLogLoading;

  @NonNull
  public final ImageView ivUploadLogArrow;

  /**
   * The 27 parameters are positional and all non-null, and bind passes them in the same order as
   * the fields. Adding a view means editing the fields, this signature, the assignments and the
   * call in bind together.
   */
  private AddDeviceDrawerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvVersion, @NonNull LinearLayout layoutPermissions, @NonNull ImageView ivPermissions, @NonNull TextView tvPermissions, @NonNull ImageView ivPermissionsArrow, @NonNull LinearLayout layoutFeedback, @NonNull ImageView ivFeedback, @NonNull TextView tvFeedback, @NonNull ImageView ivFeedbackArrow, @NonNull LinearLayout layoutHelp, @NonNull ImageView ivHelp, @NonNull TextView tvHelp, @NonNull ImageView ivHelpArrow, @NonNull LinearLayout layoutOfficial, @NonNull ImageView ivOfficial, @NonNull TextView tvOfficial, @NonNull ImageView ivOfficialArrow, @NonNull LinearLayout layoutUpgrade, @NonNull ImageView ivUpgrade, @NonNull TextView tvUpgrade, @NonNull ImageView ivUpgradeArrow, @NonNull LinearLayout layoutUploadLog, @NonNull ImageView ivUploadLog, @NonNull TextView tvUploadLog, @NonNull ImageView ivUploadLogLoading, @NonNull ImageView ivUploadLogArrow) {
    this.rootView = rootView;
    this.tvVersion = tvVersion;
    this.layoutPermissions = layoutPermissions;
    this.ivPermissions = ivPermissions;
    this.tvPermissions = tvPermissions;
    this.ivPermissionsArrow = ivPermissionsArrow;
    this.layoutFeedback = layoutFeedback;
    this.ivFeedback = ivFeedback;
    this.tvFeedback = tvFeedback;
    this.ivFeedbackArrow = ivFeedbackArrow;
    this.layoutHelp = layoutHelp;
    this.ivHelp = ivHelp;
    this.tvHelp = tvHelp;
    this.ivHelpArrow = ivHelpArrow;
    this.layoutOfficial = layoutOfficial;
    this.ivOfficial = ivOfficial;
    this.tvOfficial = tvOfficial;
    this.ivOfficialArrow = ivOfficialArrow;
    this.layoutUpgrade = layoutUpgrade;
    this.ivUpgrade = ivUpgrade;
    this.tvUpgrade = tvUpgrade;
    this.ivUpgradeArrow = ivUpgradeArrow;
    this.layoutUploadLog = layoutUploadLog;
    this.ivUploadLog = ivUploadLog;
    this.tvUploadLog = tvUploadLog;
    this.ivUploadLogLoading = ivUploadLogLoading;
    this.ivUploadLogArrow = ivUploadLogArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDeviceDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate: no parent is given and nothing is attached, so placing the root is left
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDeviceDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the attach is done by hand after inflation. If attachToParent is
    // true and parent is null, the call fails at addView.
    View root = inflater.inflate(LayoutIds.add_device_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDeviceDrawerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      // Lookups follow the field order. id is overwritten before each lookup, so whichever one
      // breaks leaves its own id behind for the message.
      id = ViewIds.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Containers and their children are all searched from the root. A child therefore still
      // binds if it moves to another row in the layout, as long as it stays under the root.
      id = ViewIds.layoutPermissions;
      LinearLayout layoutPermissions = ViewBindings.findChildViewById(rootView, id);
      if (layoutPermissions == null) {
        break missingId;
      }

      id = ViewIds.ivPermissions;
      ImageView ivPermissions = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissions == null) {
        break missingId;
      }

      id = ViewIds.tvPermissions;
      TextView tvPermissions = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissions == null) {
        break missingId;
      }

      id = ViewIds.ivPermissionsArrow;
      ImageView ivPermissionsArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionsArrow == null) {
        break missingId;
      }

      id = ViewIds.layoutFeedback;
      LinearLayout layoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedback == null) {
        break missingId;
      }

      id = ViewIds.ivFeedback;
      ImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = ViewIds.tvFeedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = ViewIds.ivFeedbackArrow;
      ImageView ivFeedbackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackArrow == null) {
        break missingId;
      }

      id = ViewIds.layoutHelp;
      LinearLayout layoutHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutHelp == null) {
        break missingId;
      }

      id = ViewIds.ivHelp;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = ViewIds.tvHelp;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = ViewIds.ivHelpArrow;
      ImageView ivHelpArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpArrow == null) {
        break missingId;
      }

      id = ViewIds.layoutOfficial;
      LinearLayout layoutOfficial = ViewBindings.findChildViewById(rootView, id);
      if (layoutOfficial == null) {
        break missingId;
      }

      id = ViewIds.ivOfficial;
      ImageView ivOfficial = ViewBindings.findChildViewById(rootView, id);
      if (ivOfficial == null) {
        break missingId;
      }

      id = ViewIds.tvOfficial;
      TextView tvOfficial = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficial == null) {
        break missingId;
      }

      id = ViewIds.ivOfficialArrow;
      ImageView ivOfficialArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivOfficialArrow == null) {
        break missingId;
      }

      id = ViewIds.layoutUpgrade;
      LinearLayout layoutUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpgrade == null) {
        break missingId;
      }

      id = ViewIds.ivUpgrade;
      ImageView ivUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgrade == null) {
        break missingId;
      }

      id = ViewIds.tvUpgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = ViewIds.ivUpgradeArrow;
      ImageView ivUpgradeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeArrow == null) {
        break missingId;
      }

      id = ViewIds.layoutUploadLog;
      LinearLayout layoutUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadLog == null) {
        break missingId;
      }

      id = ViewIds.ivUploadLog;
      ImageView ivUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadLog == null) {
        break missingId;
      }

      id = ViewIds.tvUploadLog;
      TextView tvUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadLog == null) {
        break missingId;
      }

      // ivUploadLogLoading is required like every other view here. A layout without it makes bind
      // throw, naming this id.
      id = ViewIds.ivUploadLogLoading;
      ImageView ivUploadLogLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadLogLoading == null) {
        break missingId;
      }

      id = ViewIds.ivUploadLogArrow;
      ImageView ivUploadLogArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadLogArrow == null) {
        break missingId;
      }

      // Reached only after all 26 lookups returned non-null. The cast fails with
      // ClassCastException if the root is not a LinearLayout.
      return new AddDeviceDrawerBinding((LinearLayout) rootView, tvVersion, layoutPermissions, ivPermissions, tvPermissions, ivPermissionsArrow, layoutFeedback, ivFeedback, tvFeedback, ivFeedbackArrow, layoutHelp, ivHelp, tvHelp, ivHelpArrow, layoutOfficial, ivOfficial, tvOfficial, ivOfficialArrow, layoutUpgrade, ivUpgrade, tvUpgrade, ivUpgradeArrow, layoutUploadLog, ivUploadLog, tvUploadLog, ivUploadLogLoading, ivUploadLogArrow);
    }
    // Example: if every view through ivHelp is present but ivHelpArrow is absent, id equals
    // ViewIds.ivHelpArrow here, and the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
