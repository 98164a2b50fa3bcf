/*
 * Binds fragment_zalvalix2: a ConstraintLayout root holding a LinearLayout, a RecyclerView and a
 * TextView. inflate creates the views and passes the root to bind, which finds the three children
 * in that order. The binding is built only when all are present; otherwise a NullPointerException
 * names the first one missing.
 */
package com.lorlania.inmolife.module_go2device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for fragment_zalvalix2: the teleprompter script list, its empty state and the new button.
 */
public final class FragmentZalvalix2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This class exposes it and recyclerView side by side but sets the visibility of neither.
   */
  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvNewZalvalix;

  private FragmentZalvalix2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llEmpty,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView tvNewZalvalix) {
    this.rootView = rootView;
    this.llEmpty = llEmpty;
    this.recyclerView = recyclerView;
    this.tvNewZalvalix = tvNewZalvalix;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZalvalix2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZalvalix2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_zalvalix2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZalvalix2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      // The LinearLayout is looked up first, so it is the one named if several views are missing.
      id = ViewIds.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.tvNewZalvalix;
      TextView tvNewZalvalix = ViewBindings.findChildViewById(rootView, id);
      if (tvNewZalvalix == null) {
        break missingId;
      }

      // The constructor order, llEmpty, recyclerView, tvNewZalvalix, matches the order of the
      // lookups; the cast needs a ConstraintLayout root.
      return new FragmentZalvalix2Binding((ConstraintLayout) rootView, llEmpty, recyclerView, tvNewZalvalix);
    }
    // Only reached through a break, when id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
