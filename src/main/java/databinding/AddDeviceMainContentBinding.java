/*
 * Binds the main content layout, which has a LinearLayout root: a menu ImageView, a title
 * TextView, a RecyclerView and an included pager layout. bind checks btnMenu, tvTitle and
 * rvDeviceModel, then finds pagerContainer and hands it to AddDevicePagerBinding.bind. All of the
 * pager's lookups must succeed before this binding is built. It can be used on its own through
 * inflate or as the mainContent child of AddDeviceMainBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import databinding.AddDevicePagerBinding;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for add_device_main_content: add-device home: menu, title, the glasses models and the pager.
 */
public final class AddDeviceMainContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvDeviceModel;

  /**
   * A nested binding rather than a view. Its root is the view with id pagerContainer, which
   * callers can reach through pagerContainer.getRoot().
   */
  @NonNull
  public final AddDevicePagerBinding pagerContainer;

  private AddDeviceMainContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnMenu, @NonNull TextView tvTitle, @NonNull RecyclerView rvDeviceModel, @NonNull AddDevicePagerBinding pagerContainer) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.tvTitle = tvTitle;
    this.rvDeviceModel = rvDeviceModel;
    this.pagerContainer = pagerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDeviceMainContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDeviceMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; it is added to the parent in the
    // next step, and only when attachToParent is true and parent is non-null.
    View root = inflater.inflate(LayoutIds.add_device_main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDeviceMainContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.rvDeviceModel;
      RecyclerView rvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceModel == null) {
        break missingId;
      }

      id = ViewIds.pagerContainer;
      // Looked up as a plain View because only the nested binding needs its type;
      // AddDevicePagerBinding.bind then casts it to LinearLayout.
      View pagerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerContainerView == null) {
        break missingId;
      }
      // Throws from inside AddDevicePagerBinding if any of its seven views is missing. That
      // exception names the pager's missing id, not pagerContainer.
      AddDevicePagerBinding pagerContainer = AddDevicePagerBinding.bind(pagerContainerView);

      // The cast throws ClassCastException if add_device_main_content is not rooted at a
      // LinearLayout.
      return new AddDeviceMainContentBinding((LinearLayout) rootView, btnMenu, tvTitle, rvDeviceModel, pagerContainer);
    }
    // Only the four lookups in this method lead here. For example, an absent rvDeviceModel leaves
    // id at ViewIds.rvDeviceModel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
