/*
 * Binds a layout with a DrawerLayout root that includes two sub-layouts: the main content and the
 * drawer panel. bind finds the root of each include by id and passes it to the matching child
 * binding's bind. One call therefore builds the whole tree: this class,
 * AddDeviceMainContentBinding with its nested AddDevicePagerBinding, and AddDeviceDrawerBinding. A
 * missing view anywhere in that chain raises a NullPointerException that names it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import databinding.AddDeviceDrawerBinding;
import databinding.AddDeviceMainContentBinding;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for add_device_main: add-device home with its drawer.
 */
public final class AddDeviceMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The same object as rootView, assigned in the constructor, so bind does not need a lookup for
   * it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A nested binding whose root is the view with id mainContent.
   */
  @NonNull
  public final AddDeviceMainContentBinding mainContent;

  @NonNull
  public final AddDeviceDrawerBinding drawerContent;

  private AddDeviceMainBinding(@NonNull DrawerLayout rootView, @NonNull AddDeviceMainContentBinding mainContent, @NonNull AddDeviceDrawerBinding drawerContent) {
    this.rootView = rootView;
    // Aliases the root instead of taking a parameter, so drawerLayout and getRoot() always return
    // the same DrawerLayout.
    this.drawerLayout = rootView;
    this.mainContent = mainContent;
    this.drawerContent = drawerContent;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDeviceMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDeviceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.add_device_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDeviceMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.mainContent;
      View mainContentView = ViewBindings.findChildViewById(rootView, id);
      if (mainContentView == null) {
        break missingId;
      }
      // The child binding is built before the drawer lookup. A fault inside the main content is
      // therefore reported before a missing drawerContent would be.
      AddDeviceMainContentBinding mainContent = AddDeviceMainContentBinding.bind(mainContentView);

      id = ViewIds.drawerContent;
      View drawerContentView = ViewBindings.findChildViewById(rootView, id);
      if (drawerContentView == null) {
        break missingId;
      }
      // May throw from inside AddDeviceDrawerBinding, naming one of its 26 views instead of
      // drawerContent.
      AddDeviceDrawerBinding drawerContent = AddDeviceDrawerBinding.bind(drawerContentView);

      // The cast assumes the add_device_main root is a DrawerLayout; otherwise it throws
      // ClassCastException.
      return new AddDeviceMainBinding((DrawerLayout) rootView, mainContent, drawerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
