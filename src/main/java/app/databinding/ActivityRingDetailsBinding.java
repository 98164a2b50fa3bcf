/*
 * Gives the ring screen typed access to its twenty bound children: title and subtitle texts,
 * search controls and loading images, the ring name, tvRingMac and firmware rows, status texts,
 * the unbind and next texts, and a tips group. inflate builds the view tree and passes it to bind.
 * bind looks the children up one by one and calls the private constructor only when all are found,
 * so every public field is non-null once a binding exists. This class never shows, hides or fills
 * these views; that is done by whoever holds the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_ring_details: GO2 ring: search, ring details, connect / unbind.
 */
public final class ActivityRingDetailsBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; the Group and every bound child sit beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle1;

  @NonNull
  public final TextView tvSubtitle2;

  @NonNull
  public final TextView tvConnectHelp;

  @NonNull
  public final TextView tvSearchRing;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivStartDiscovery;

  @NonNull
  public final TextView tvTitleConnectStatus;

  /**
   * The field type decides the cast. findChildViewById returns a generic type, so if another view
   * type sits under this id, the assignment in bind throws ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final LinearLayout clRingDevice;

  @NonNull
  public final TextView tvRingName;

  @NonNull
  public final TextView tvRingMac;

  @NonNull
  public final LinearLayout clFirmwareVersion;

  @NonNull
  public final TextView tvFirmwareVersion;

  @NonNull
  public final TextView tvConnectStatus;

  /**
   * Same type and name as the field in DeviceItemBinding, but it is looked up only inside this
   * layout's tree, so the two bindings never share these views.
   */
  @NonNull
  public final RelativeLayout rlDeviceAddLoading;

  @NonNull
  public final ImageView ivDeviceAddLoading;

  @NonNull
  public final TextView tvUnbind;

  @NonNull
  public final TextView tvNext;

  /**
   * A ConstraintLayout Group is a View, so it is looked up and required like the other children
   * even though it draws nothing itself; changing its visibility applies to the views it
   * references.
   */
  @NonNull
  public final Group groupTips;

  /**
   * Parameter order matches the lookup order in bind. With twenty similar view arguments, swapping
   * two TextViews would still compile and bind the wrong views, so keep the two lists in step.
   */
  private ActivityRingDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle1, @NonNull TextView tvSubtitle2, @NonNull TextView tvConnectHelp, @NonNull TextView tvSearchRing, @NonNull ImageView ivLoading, @NonNull ImageView ivStartDiscovery, @NonNull TextView tvTitleConnectStatus, @NonNull LinearLayout clRingDevice, @NonNull TextView tvRingName, @NonNull TextView tvRingMac, @NonNull LinearLayout clFirmwareVersion, @NonNull TextView tvFirmwareVersion, @NonNull TextView tvConnectStatus, @NonNull RelativeLayout rlDeviceAddLoading, @NonNull ImageView ivDeviceAddLoading, @NonNull TextView tvUnbind, @NonNull TextView tvNext, @NonNull Group groupTips) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvSubtitle1 = tvSubtitle1;
    this.tvSubtitle2 = tvSubtitle2;
    this.tvConnectHelp = tvConnectHelp;
    this.tvSearchRing = tvSearchRing;
    this.ivLoading = ivLoading;
    this.ivStartDiscovery = ivStartDiscovery;
    this.tvTitleConnectStatus = tvTitleConnectStatus;
    this.clRingDevice = clRingDevice;
    this.tvRingName = tvRingName;
    this.tvRingMac = tvRingMac;
    this.clFirmwareVersion = clFirmwareVersion;
    this.tvFirmwareVersion = tvFirmwareVersion;
    this.tvConnectStatus = tvConnectStatus;
    this.rlDeviceAddLoading = rlDeviceAddLoading;
    this.ivDeviceAddLoading = ivDeviceAddLoading;
    this.tvUnbind = tvUnbind;
    this.tvNext = tvNext;
    this.groupTips = groupTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams until the
   * view is added somewhere.
   */
  @NonNull
  public static ActivityRingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only to build LayoutParams. The root is added by hand when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityRingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_ring_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs twenty lookups in constructor order and gives up at the first miss. Example: with only
   * groupTips absent, the first nineteen succeed, id is left at ViewIds.groupTips and the message
   * names that resource. With tvTitle also absent, tvTitle is reported and groupTips is never
   * checked.
   */
  @NonNull
  public static ActivityRingDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tvSubtitle1;
      TextView tvSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle1 == null) {
        break missingId;
      }

      id = ViewIds.tvSubtitle2;
      TextView tvSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle2 == null) {
        break missingId;
      }

      id = ViewIds.tvConnectHelp;
      TextView tvConnectHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectHelp == null) {
        break missingId;
      }

      id = ViewIds.tvSearchRing;
      TextView tvSearchRing = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchRing == null) {
        break missingId;
      }

      id = ViewIds.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = ViewIds.ivStartDiscovery;
      ImageView ivStartDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (ivStartDiscovery == null) {
        break missingId;
      }

      id = ViewIds.tvTitleConnectStatus;
      TextView tvTitleConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleConnectStatus == null) {
        break missingId;
      }

      id = ViewIds.clRingDevice;
      LinearLayout clRingDevice = ViewBindings.findChildViewById(rootView, id);
      if (clRingDevice == null) {
        break missingId;
      }

      id = ViewIds.tvRingName;
      TextView tvRingName = ViewBindings.findChildViewById(rootView, id);
      if (tvRingName == null) {
        break missingId;
      }

      id = ViewIds.tvRingMac;
      TextView tvRingMac = ViewBindings.findChildViewById(rootView, id);
      if (tvRingMac == null) {
        break missingId;
      }

      id = ViewIds.clFirmwareVersion;
      LinearLayout clFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (clFirmwareVersion == null) {
        break missingId;
      }

      id = ViewIds.tvFirmwareVersion;
      TextView tvFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersion == null) {
        break missingId;
      }

      id = ViewIds.tvConnectStatus;
      TextView tvConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectStatus == null) {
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

      id = ViewIds.tvUnbind;
      TextView tvUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbind == null) {
        break missingId;
      }

      id = ViewIds.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // Last lookup; getting past it means all twenty children exist.
      id = ViewIds.groupTips;
      Group groupTips = ViewBindings.findChildViewById(rootView, id);
      if (groupTips == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException for any other root type, after all
      // lookups have passed.
      return new ActivityRingDetailsBinding((ConstraintLayout) rootView, ivBack, tvTitle, tvSubtitle1, tvSubtitle2, tvConnectHelp, tvSearchRing, ivLoading, ivStartDiscovery, tvTitleConnectStatus, clRingDevice, tvRingName, tvRingMac, clFirmwareVersion, tvFirmwareVersion, tvConnectStatus, rlDeviceAddLoading, ivDeviceAddLoading, tvUnbind, tvNext, groupTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
