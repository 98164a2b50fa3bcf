/*
 * Binds the me page, whose FrameLayout root holds one child found by ViewIds.content. bind finds
 * that child and builds a nested MineContentBinding from it, so the inner screen's views are
 * reached through the content field rather than directly.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_mine: the GO app's me page around its content.
 */
public final class ActivityMineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding over the content child, created inside bind before this object exists.
   */
  @NonNull
  public final MineContentBinding content;

  private ActivityMineBinding(@NonNull FrameLayout rootView, @NonNull MineContentBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.content;
      // Looked up as a plain View because its only use is as the root handed to
      // MineContentBinding.bind.
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so anything the nested bind throws leaves this bind
      // unchanged.
      MineContentBinding content = MineContentBinding.bind(contentView);

      // Cast to FrameLayout; a root of another type throws ClassCastException.
      return new ActivityMineBinding((FrameLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
