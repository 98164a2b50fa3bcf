/*
 * Binds activity_go2_container, whose root is a DrawerLayout. bind finds the included container
 * and menu layouts and binds each through its own binding class, and between them it finds the
 * content LinearLayout. The root is stored twice, as rootView and as the public drawer field. A
 * missing child stops bind with a NullPointerException naming that child's id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_go2_container: the drawer (root) with the dashboard content and the drawer menu.
 */
public final class ActivityGo2ContainerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LayoutGo2ContainerMainBinding container;

  @NonNull
  public final LinearLayout content;

  /**
   * Not looked up: bind passes the cast root here, so drawer and getRoot return the same object.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final LayoutGo2ContainerMenuBinding menu;

  private ActivityGo2ContainerBinding(@NonNull DrawerLayout rootView,
      @NonNull LayoutGo2ContainerMainBinding container,
      @NonNull LinearLayout content,
      @NonNull DrawerLayout drawer,
      @NonNull LayoutGo2ContainerMenuBinding menu) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.drawer = drawer;
    this.menu = menu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGo2ContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGo2ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_go2_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGo2ContainerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // The included layout is bound as soon as it is found, so a fault inside it shows up before
      // content and menu are checked.
      LayoutGo2ContainerMainBinding binding_container = LayoutGo2ContainerMainBinding.bind(container);

      id = ViewIds.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // menu is looked up last, so a missing content view is reported ahead of a missing menu.
      id = ViewIds.menu;
      View menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }
      LayoutGo2ContainerMenuBinding binding_menu = LayoutGo2ContainerMenuBinding.bind(menu);

      // The cast root fills both the rootView and drawer slots. A root that isn't a DrawerLayout
      // throws ClassCastException.
      return new ActivityGo2ContainerBinding((DrawerLayout) rootView, binding_container, content, (DrawerLayout) rootView, binding_menu);
    }
    // Names the failing id for the message, whichever of the three lookups broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
