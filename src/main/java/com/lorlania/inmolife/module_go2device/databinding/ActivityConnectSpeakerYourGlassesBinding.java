/*
 * Gives the speaker-connection screen typed references to its views. inflate turns the layout into
 * a view tree and hands it to bind, which looks up fourteen children by id in field order and
 * either builds the binding through the private constructor or throws naming the first id it could
 * not find. Callers obtain an instance only through inflate or bind, then reach the views through
 * getRoot and the public final fields.
 */
package com.lorlania.inmolife.module_go2device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_connect_speaker_your_glasses: GO2 speaker: search list, bonded speaker, connect / unbind.
 */
public final class ActivityConnectSpeakerYourGlassesBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts its argument to ConstraintLayout to
   * fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSearchSpeaker;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivStartDiscovery;

  @NonNull
  public final RecyclerView rvSpeaker;

  @NonNull
  public final TextView tvConnectSuccess;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final RelativeLayout rlDeviceAdd;

  @NonNull
  public final ImageView ivDeviceAddLoading;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvUnbind;

  /**
   * A ConstraintLayout Group: changing its visibility changes every view it references together.
   */
  @NonNull
  public final Group groupLinkTips;

  /**
   * Also a Group, so showing or hiding it toggles all the views it references at once.
   */
  @NonNull
  public final Group groupConnectedDevice;

  /**
   * Private, so an instance exists only after bind has found every view; all fields are final.
   */
  private ActivityConnectSpeakerYourGlassesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvSearchSpeaker, @NonNull ImageView ivLoading, @NonNull ImageView ivStartDiscovery, @NonNull RecyclerView rvSpeaker, @NonNull TextView tvConnectSuccess, @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceMac, @NonNull RelativeLayout rlDeviceAdd, @NonNull ImageView ivDeviceAddLoading, @NonNull TextView tvConnect, @NonNull TextView tvUnbind, @NonNull Group groupLinkTips, @NonNull Group groupConnectedDevice) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvSearchSpeaker = tvSearchSpeaker;
    this.ivLoading = ivLoading;
    this.ivStartDiscovery = ivStartDiscovery;
    this.rvSpeaker = rvSpeaker;
    this.tvConnectSuccess = tvConnectSuccess;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceMac = tvDeviceMac;
    this.rlDeviceAdd = rlDeviceAdd;
    this.ivDeviceAddLoading = ivDeviceAddLoading;
    this.tvConnect = tvConnect;
    this.tvUnbind = tvUnbind;
    this.groupLinkTips = groupLinkTips;
    this.groupConnectedDevice = groupConnectedDevice;
  }

  /**
   * Returns the same view that was inflated or passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityConnectSpeakerYourGlassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectSpeakerYourGlassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand, so both paths end in bind; when
    // attachToParent is true parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.activity_connect_speaker_your_glasses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks views up in field order and stops at the first missing one; e.g. if tvDeviceMac is
   * absent, seven lookups succeed, id ends as ViewIds.tvDeviceMac and the exception names that
   * resource.
   */
  @NonNull
  public static ActivityConnectSpeakerYourGlassesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Labelled block: any break skips the return and falls to the error path below, so the return
    // is reached only when every lookup succeeded.
    missingId: {
      id = ViewIds.ivBack;
      // findChildViewById searches the descendants of rootView for the id and returns null when
      // none matches.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.tvSearchSpeaker;
      TextView tvSearchSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchSpeaker == null) {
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

      id = ViewIds.rvSpeaker;
      RecyclerView rvSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeaker == null) {
        break missingId;
      }

      id = ViewIds.tvConnectSuccess;
      TextView tvConnectSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectSuccess == null) {
        break missingId;
      }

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

      id = ViewIds.rlDeviceAdd;
      RelativeLayout rlDeviceAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceAdd == null) {
        break missingId;
      }

      id = ViewIds.ivDeviceAddLoading;
      ImageView ivDeviceAddLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceAddLoading == null) {
        break missingId;
      }

      id = ViewIds.tvConnect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = ViewIds.tvUnbind;
      TextView tvUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbind == null) {
        break missingId;
      }

      id = ViewIds.groupLinkTips;
      // A Group is found like any other view because it sits in the ConstraintLayout's tree.
      Group groupLinkTips = ViewBindings.findChildViewById(rootView, id);
      if (groupLinkTips == null) {
        break missingId;
      }

      id = ViewIds.groupConnectedDevice;
      Group groupConnectedDevice = ViewBindings.findChildViewById(rootView, id);
      if (groupConnectedDevice == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // ConstraintLayout.
      return new ActivityConnectSpeakerYourGlassesBinding((ConstraintLayout) rootView, ivBack, tvSearchSpeaker, ivLoading, ivStartDiscovery, rvSpeaker, tvConnectSuccess, tvDeviceName, tvDeviceMac, rlDeviceAdd, ivDeviceAddLoading, tvConnect, tvUnbind, groupLinkTips, groupConnectedDevice);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing a required view fails here, at bind time, rather than later when a field is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
