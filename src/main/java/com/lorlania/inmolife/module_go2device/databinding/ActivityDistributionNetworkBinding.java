/*
 * Connects the views of the Wi-Fi provisioning layout to typed final fields so that screen code
 * can reach them without its own id lookups. A caller either uses one of the two inflate methods,
 * which build the view tree and pass its root to bind, or calls bind directly with a root it
 * already has. bind looks up each of the fourteen required children by id in a fixed order and
 * builds the binding only when all are found. The first absent view ends the search with a
 * NullPointerException naming that id. Every field is set once in the private constructor, so a
 * binding always refers to the views of the one tree it was built from.
 */
package com.lorlania.inmolife.module_go2device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Binding for activity_distribution_network: GO2 Wi-Fi provisioning: connected network, saved and available networks.
 */
public final class ActivityDistributionNetworkBinding implements ViewBinding {
  /**
   * The root of the inflated tree. bind casts the passed view to ConstraintLayout, so the layout's
   * top element must be one, or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvHighlight;

  @NonNull
  public final ImageView ivStartDiscovery;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final TextView tvConnectedSsid;

  @NonNull
  public final LinearLayout layoutConnectStatus;

  @NonNull
  public final TextView tvConnectStatus;

  @NonNull
  public final ImageView ivWifiLocked;

  @NonNull
  public final RecyclerView rvUsedWifi;

  @NonNull
  public final RecyclerView rvAvailableWifi;

  @NonNull
  public final TextView tvCustomNetwork;

  @NonNull
  public final TextView tvNext;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn view. It is found by id like the
   * others, but setting its visibility applies to the views it references.
   */
  @NonNull
  public final Group groupConnected;

  /**
   * Only bind calls this, and it passes the views by position. Many parameters share the TextView
   * or ImageView type, so two swapped arguments in that call would compile and bind the wrong
   * views without any error.
   */
  private ActivityDistributionNetworkBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull TextView tvHighlight, @NonNull ImageView ivStartDiscovery, @NonNull ImageView ivSignal, @NonNull TextView tvConnectedSsid, @NonNull LinearLayout layoutConnectStatus, @NonNull TextView tvConnectStatus, @NonNull ImageView ivWifiLocked, @NonNull RecyclerView rvUsedWifi, @NonNull RecyclerView rvAvailableWifi, @NonNull TextView tvCustomNetwork, @NonNull TextView tvNext, @NonNull Group groupConnected) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvHighlight = tvHighlight;
    this.ivStartDiscovery = ivStartDiscovery;
    this.ivSignal = ivSignal;
    this.tvConnectedSsid = tvConnectedSsid;
    this.layoutConnectStatus = layoutConnectStatus;
    this.tvConnectStatus = tvConnectStatus;
    this.ivWifiLocked = ivWifiLocked;
    this.rvUsedWifi = rvUsedWifi;
    this.rvAvailableWifi = rvAvailableWifi;
    this.tvCustomNetwork = tvCustomNetwork;
    this.tvNext = tvNext;
    this.groupConnected = groupConnected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the tree is built with no parent and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityDistributionNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDistributionNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it.
    // Attaching is always left false here and done by addView below, so the returned view is the
    // layout's own top view and not the parent.
    View root = inflater.inflate(LayoutIds.activity_distribution_network, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which returns null when rootView has no
   * descendant with that id. The first null breaks out of the labelled block and skips the
   * constructor, with id still holding the missing view's id.
   */
  @NonNull
  public static ActivityDistributionNetworkBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // The labelled block lets every failed lookup jump to one shared error path. Control only
    // leaves the block normally through the return at its end, so the code after it runs only on
    // failure.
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

      id = ViewIds.tvHighlight;
      TextView tvHighlight = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlight == null) {
        break missingId;
      }

      id = ViewIds.ivStartDiscovery;
      ImageView ivStartDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (ivStartDiscovery == null) {
        break missingId;
      }

      id = ViewIds.ivSignal;
      ImageView ivSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivSignal == null) {
        break missingId;
      }

      id = ViewIds.tvConnectedSsid;
      TextView tvConnectedSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectedSsid == null) {
        break missingId;
      }

      id = ViewIds.layoutConnectStatus;
      LinearLayout layoutConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnectStatus == null) {
        break missingId;
      }

      id = ViewIds.tvConnectStatus;
      TextView tvConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectStatus == null) {
        break missingId;
      }

      id = ViewIds.ivWifiLocked;
      ImageView ivWifiLocked = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiLocked == null) {
        break missingId;
      }

      id = ViewIds.rvUsedWifi;
      RecyclerView rvUsedWifi = ViewBindings.findChildViewById(rootView, id);
      if (rvUsedWifi == null) {
        break missingId;
      }

      id = ViewIds.rvAvailableWifi;
      RecyclerView rvAvailableWifi = ViewBindings.findChildViewById(rootView, id);
      if (rvAvailableWifi == null) {
        break missingId;
      }

      id = ViewIds.tvCustomNetwork;
      TextView tvCustomNetwork = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomNetwork == null) {
        break missingId;
      }

      id = ViewIds.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = ViewIds.groupConnected;
      Group groupConnected = ViewBindings.findChildViewById(rootView, id);
      if (groupConnected == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ActivityDistributionNetworkBinding((ConstraintLayout) rootView, ivBack, tvTitle, tvHighlight, ivStartDiscovery, ivSignal, tvConnectedSsid, layoutConnectStatus, tvConnectStatus, ivWifiLocked, rvUsedWifi, rvAvailableWifi, tvCustomNetwork, tvNext, groupConnected);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. If
    // the id is not a known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
