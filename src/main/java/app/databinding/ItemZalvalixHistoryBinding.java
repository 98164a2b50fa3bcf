/*
 * Gives typed references to the script row's views: two ImageViews, a LinearLayout and two
 * TextViews under a FrameLayout root. inflate creates the row from the layout and hands its root
 * to bind, which can also wrap a root inflated elsewhere. bind resolves the five ids in the order
 * ivDelete, ivSelect, llItemSlide, tvContent, tvDate. It throws, naming the first one absent. This
 * class only locates the views; it sets no offsets or listeners.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Binding for item_zalvalix_history: a teleprompter script row. llItemSlide slides left over the
 * delete button (ivDelete) behind it.
 */
public final class ItemZalvalixHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout llItemSlide;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  /**
   * Private, so every instance comes from bind with all five views already found.
   */
  private ItemZalvalixHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivDelete,
      @NonNull ImageView ivSelect,
      @NonNull LinearLayout llItemSlide,
      @NonNull TextView tvContent,
      @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivSelect = ivSelect;
    this.llItemSlide = llItemSlide;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZalvalixHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZalvalixHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the FrameLayout row itself, which bind casts.
    View root = inflater.inflate(LayoutIds.item_zalvalix_history, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZalvalixHistoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // The first missing id in declaration order leaves the block with id set to it. For example,
    // with ivSelect and tvDate both absent, the message names ivSelect.
    missingId: {
      id = ViewIds.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = ViewIds.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = ViewIds.llItemSlide;
      LinearLayout llItemSlide = ViewBindings.findChildViewById(rootView, id);
      if (llItemSlide == null) {
        break missingId;
      }

      id = ViewIds.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = ViewIds.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // All five views were found. The cast fails if the root element is not a FrameLayout.
      return new ItemZalvalixHistoryBinding((FrameLayout) rootView, ivDelete, ivSelect, llItemSlide, tvContent, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
