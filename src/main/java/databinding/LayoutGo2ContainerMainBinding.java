/*
 * Inflates or wraps layout_go2_container_main and exposes a FrameLayout root, a ConstraintLayout
 * titleBar, a TextView, two ImageViews and a nested LayoutGo2ContainerBottomBarBinding. bind finds
 * the bottomBar view first and immediately hands it to the bottom-bar class's bind, so one call
 * resolves both levels or throws. Callers reach the bottom bar's pager and tabs through the
 * bottomBar field rather than by their own lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for layout_go2_container_main: the title bar above the pager and bottom bar.
 */
public final class LayoutGo2ContainerMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a view but a binding for the view under ViewIds.bottomBar; its getRoot is that view.
   */
  @NonNull
  public final LayoutGo2ContainerBottomBarBinding bottomBar;

  @NonNull
  public final ImageView ivDrawerMore;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvTitle;

  private LayoutGo2ContainerMainBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutGo2ContainerBottomBarBinding bottomBar,
      @NonNull ImageView ivDrawerMore,
      @NonNull ImageView ivMenu,
      @NonNull ConstraintLayout titleBar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.ivDrawerMore = ivDrawerMore;
    this.ivMenu = ivMenu;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGo2ContainerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGo2ContainerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_go2_container_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGo2ContainerMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.bottomBar;
      // Found as a plain View, since its type is checked by the nested bind's cast to
      // ConstraintLayout.
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // Runs before the title-bar lookups: if the bottom bar lacks, say, viewPager, the nested
      // bind throws naming viewPager and this method never checks ivDrawerMore; the id variable
      // here is not used for that message.
      LayoutGo2ContainerBottomBarBinding binding_bottomBar = LayoutGo2ContainerBottomBarBinding.bind(bottomBar);

      id = ViewIds.ivDrawerMore;
      ImageView ivDrawerMore = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawerMore == null) {
        break missingId;
      }

      id = ViewIds.ivMenu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = ViewIds.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast, whereas the bottomBar view must be a
      // ConstraintLayout.
      return new LayoutGo2ContainerMainBinding((FrameLayout) rootView, binding_bottomBar, ivDrawerMore, ivMenu, titleBar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
