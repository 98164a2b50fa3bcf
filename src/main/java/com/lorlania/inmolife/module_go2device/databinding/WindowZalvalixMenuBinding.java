/*
 * Binds window_zalvalix_menu, a LinearLayout root holding an ImageView, a LinearLayout and two
 * TextViews. WindowZalvalixMenu inflates it through this class, wires clicks on llSelectAll,
 * tvDelete and tvCancel, and swaps the ivSelectAll image as the select-all state changes. bind
 * finds the four views in field order and throws on the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for window_zalvalix_menu: select all, delete and cancel.
 */
public final class WindowZalvalixMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * WindowZalvalixMenu's setSelectAllChecked swaps its drawable between the selected and
   * unselected icons; taps land on llSelectAll, not on this view.
   */
  @NonNull
  public final ImageView ivSelectAll;

  /**
   * A tap here reports Select with the negated select-all state, so the listener gets the state it
   * is asked to apply, not the current one.
   */
  @NonNull
  public final LinearLayout llSelectAll;

  @NonNull
  public final TextView tvCancel;

  /**
   * WindowZalvalixMenu disables it and sets alpha 0.4 when the view is set up, so taps do nothing
   * until setDeleteEnabled(true) restores alpha 1.
   */
  @NonNull
  public final TextView tvDelete;

  private WindowZalvalixMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSelectAll,
      @NonNull LinearLayout llSelectAll,
      @NonNull TextView tvCancel,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.ivSelectAll = ivSelectAll;
    this.llSelectAll = llSelectAll;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowZalvalixMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowZalvalixMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.window_zalvalix_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowZalvalixMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      // The image is looked up before its containing row, so a layout missing both reports the
      // image.
      id = ViewIds.ivSelectAll;
      ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
        break missingId;
      }

      id = ViewIds.llSelectAll;
      LinearLayout llSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (llSelectAll == null) {
        break missingId;
      }

      id = ViewIds.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = ViewIds.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // Only reached when all four views exist; the cast requires a LinearLayout root.
      return new WindowZalvalixMenuBinding((LinearLayout) rootView, ivSelectAll, llSelectAll, tvCancel, tvDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
