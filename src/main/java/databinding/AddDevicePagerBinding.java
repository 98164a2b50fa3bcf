/*
 * Binds the pager layout: a LinearLayout root holding a CustomViewPager and two tab rows, each a
 * LinearLayout with an icon ImageView and a label TextView. bind resolves the pager first, then
 * tabDevice and tabCommunity with their children, and builds the binding only when all seven are
 * found. AddDeviceMainContentBinding builds one by calling bind on its pagerContainer view, and
 * inflate covers standalone use.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlania.inmolife.module_base.views.CustomViewPager;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for add_device_pager: add-device pager: the connect guide and tutorials pages and their two tabs.
 */
public final class AddDevicePagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CustomViewPager, so the view with this id must be that class or a subclass of it. Any
   * other type fails in bind with ClassCastException.
   */
  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Tab container. Its icon and label are the next two fields, and tabCommunity and its two
   * children below follow the same pattern.
   */
  @NonNull
  public final LinearLayout tabDevice;

  @NonNull
  public final ImageView ivTabDevice;

  @NonNull
  public final TextView tvTabDevice;

  @NonNull
  public final LinearLayout tabCommunity;

  @NonNull
  public final ImageView ivTabCommunity;

  @NonNull
  public final TextView tvTabCommunity;

  private AddDevicePagerBinding(@NonNull LinearLayout rootView, @NonNull CustomViewPager viewPager, @NonNull LinearLayout tabDevice, @NonNull ImageView ivTabDevice, @NonNull TextView tvTabDevice, @NonNull LinearLayout tabCommunity, @NonNull ImageView ivTabCommunity, @NonNull TextView tvTabCommunity) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.tabDevice = tabDevice;
    this.ivTabDevice = ivTabDevice;
    this.tvTabDevice = tvTabDevice;
    this.tabCommunity = tabCommunity;
    this.ivTabCommunity = ivTabCommunity;
    this.tvTabCommunity = tvTabCommunity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDevicePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDevicePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The manual addView below runs only when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(LayoutIds.add_device_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDevicePagerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.viewPager;
      // The expected type comes from the variable, so a view of the wrong type is not reported as
      // missing. It throws ClassCastException and never reaches the message below.
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = ViewIds.tabDevice;
      LinearLayout tabDevice = ViewBindings.findChildViewById(rootView, id);
      if (tabDevice == null) {
        break missingId;
      }

      id = ViewIds.ivTabDevice;
      ImageView ivTabDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivTabDevice == null) {
        break missingId;
      }

      id = ViewIds.tvTabDevice;
      TextView tvTabDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDevice == null) {
        break missingId;
      }

      id = ViewIds.tabCommunity;
      LinearLayout tabCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tabCommunity == null) {
        break missingId;
      }

      id = ViewIds.ivTabCommunity;
      ImageView ivTabCommunity = ViewBindings.findChildViewById(rootView, id);
      if (ivTabCommunity == null) {
        break missingId;
      }

      id = ViewIds.tvTabCommunity;
      TextView tvTabCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tvTabCommunity == null) {
        break missingId;
      }

      // Argument order must match the constructor: the three device-tab views come before the
      // three community-tab views.
      return new AddDevicePagerBinding((LinearLayout) rootView, viewPager, tabDevice, ivTabDevice, tvTabDevice, tabCommunity, ivTabCommunity, tvTabCommunity);
    }
    // For example, a layout without tvTabCommunity passes six lookups and ends here with id set to
    // ViewIds.tvTabCommunity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
