/*
 * Wraps the activity_app_settings layout. inflate builds the view tree and passes it to bind,
 * which finds the one included content view, binds it with AppSettingsContentBinding and stores it
 * next to the FrameLayout root. If the content view is missing, bind ends with a
 * NullPointerException naming its id.
 */
package databinding;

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
 * Binding for activity_app_settings: the GO app settings screen around its content.
 */
public final class ActivityAppSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppSettingsContentBinding layoutContent;

  private ActivityAppSettingsBinding(@NonNull FrameLayout rootView, @NonNull AppSettingsContentBinding layoutContent) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params. Attaching happens below when
    // asked, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(LayoutIds.activity_app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.layoutContent;
      View layoutContentView = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentView == null) {
        break missingId;
      }
      // The included layout gets its own binding, which checks that layout's children in turn
      // before this binding is built.
      AppSettingsContentBinding layoutContent = AppSettingsContentBinding.bind(layoutContentView);

      // The root must be a FrameLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new ActivityAppSettingsBinding((FrameLayout) rootView, layoutContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
