/*
 * Wraps a tutorial_video_item tree with its image container and title text. Both inflate overloads
 * funnel into bind, which looks up ivVideoContainer first and tvTitle second. The first absent
 * view is reported by resource name in a NullPointerException, so tvTitle is not checked when the
 * image is missing.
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
 * Binding for tutorial_video_item: a video tutorial card.
 */
public final class VideoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivVideoContainer;

  @NonNull
  public final TextView tvTitle;

  private VideoItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivVideoContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivVideoContainer = ivVideoContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the card detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps parent's layout params without adding the root, so attachToParent
    // true then needs a non-null parent for addView.
    View root = inflater.inflate(LayoutIds.tutorial_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.ivVideoContainer;
      ImageView ivVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoContainer == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only when both views are found; a root that is not a LinearLayout
      // makes the cast throw ClassCastException.
      return new VideoItemBinding((LinearLayout) rootView, ivVideoContainer, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
