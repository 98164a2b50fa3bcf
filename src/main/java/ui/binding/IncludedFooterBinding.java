/*
 * Holds typed references to the included_footer view tree: a frame, a recycler list and an error
 * text, all under a FrameLayout root. inflate creates the tree detached and then calls bind, so
 * both ways of making the binding go through the same id checks. bind looks up the three children
 * in a fixed order and fails on the first one it cannot find, naming it in a NullPointerException.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for included_footer: GO tutorials tab, first page: the tutorial list or its error text.
 */
public final class IncludedFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout indicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView errorView;

  private IncludedFooterBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout indicator, @NonNull RecyclerView recyclerView, @NonNull TextView errorView) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.recyclerView = recyclerView;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludedFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.included_footer, parent, false);
    // attachToParent true requires a non-null parent. The view is added after inflation so that
    // the method still binds the layout root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedFooterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.indicator;
      FrameLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.errorView;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The root is cast only after every child is found. If the layout's top view is not a
      // FrameLayout, this throws ClassCastException instead of the missing-view exception.
      return new IncludedFooterBinding((FrameLayout) rootView, indicator, recyclerView, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
