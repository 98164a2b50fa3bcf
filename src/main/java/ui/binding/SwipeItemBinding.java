/*
 * Holds the views of one swipe_item row, found once when the binding is built. There is no bind
 * method: the private constructor looks each view up through VoiceDetailBinding.find in field
 * order, and the first id missing from the tree is the one named in the thrown
 * NullPointerException. The three-argument inflate is the only way to create an instance.
 */
package ui.binding;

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
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for swipe_item, a record of the GO translation history: the sliding part (selection
 * mark, title, end time) over the delete button.
 */
public final class SwipeItemBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final LinearLayout llItemSlide;
  @NonNull public final ImageView ivSelect;
  @NonNull public final TextView tvContent;
  @NonNull public final TextView tvDate;
  @NonNull public final ImageView ivDelete;

  private SwipeItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    llItemSlide = VoiceDetailBinding.find(rootView, ViewIds.swipe_ll_item_slide);
    ivSelect = VoiceDetailBinding.find(rootView, ViewIds.swipe_iv_select);
    tvContent = VoiceDetailBinding.find(rootView, ViewIds.swipe_tv_content);
    tvDate = VoiceDetailBinding.find(rootView, ViewIds.swipe_tv_date);
    ivDelete = VoiceDetailBinding.find(rootView, ViewIds.swipe_iv_delete);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so layout params still come from parent. A true attachToParent
    // then needs a non-null parent, and the root must be a FrameLayout or the cast below fails.
    View root = inflater.inflate(LayoutIds.swipe_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SwipeItemBinding((FrameLayout) root);
  }
}
