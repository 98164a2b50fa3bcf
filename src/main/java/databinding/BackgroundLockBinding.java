/*
 * Binds a layout with a LinearLayout root. It holds three included views, includedTop,
 * includedMiddle and includedBottom, each wrapped in a RomGuideBinding, plus cancel and confirm
 * TextViews. bind finds each include by its own id and passes it to RomGuideBinding.bind, so the
 * three share a binding type but hold separate view trees. Lookups run top, middle, bottom,
 * cancel, confirm, and the first missing id ends bind with a NullPointerException that names it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for background_lock: the background lock guides and their buttons.
 */
public final class BackgroundLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the three RomGuideBinding fields is bound from a different id; nothing in this class
   * ties them to each other.
   */
  @NonNull
  public final RomGuideBinding includedTop;

  @NonNull
  public final RomGuideBinding includedMiddle;

  @NonNull
  public final RomGuideBinding includedBottom;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  private BackgroundLockBinding(@NonNull LinearLayout rootView, @NonNull RomGuideBinding includedTop, @NonNull RomGuideBinding includedMiddle, @NonNull RomGuideBinding includedBottom, @NonNull TextView cancelButton, @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.includedTop = includedTop;
    this.includedMiddle = includedMiddle;
    this.includedBottom = includedBottom;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. The attach below is manual and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.background_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundLockBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.includedTop;
      // Found as a plain View. Its type and contents are left to RomGuideBinding.bind.
      View includedTopView = ViewBindings.findChildViewById(rootView, id);
      if (includedTopView == null) {
        break missingId;
      }
      // This runs before the next lookup, so any exception from RomGuideBinding.bind surfaces
      // before includedMiddle or the buttons are checked.
      RomGuideBinding includedTop = RomGuideBinding.bind(includedTopView);

      id = ViewIds.includedMiddle;
      View includedMiddleView = ViewBindings.findChildViewById(rootView, id);
      if (includedMiddleView == null) {
        break missingId;
      }
      RomGuideBinding includedMiddle = RomGuideBinding.bind(includedMiddleView);

      id = ViewIds.includedBottom;
      View includedBottomView = ViewBindings.findChildViewById(rootView, id);
      if (includedBottomView == null) {
        break missingId;
      }
      RomGuideBinding includedBottom = RomGuideBinding.bind(includedBottomView);

      // Both buttons are TextViews, so the layout must use a TextView or a subclass of it for each
      // id.
      id = ViewIds.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.confirmButton;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if background_lock is not rooted at a LinearLayout.
      return new BackgroundLockBinding((LinearLayout) rootView, includedTop, includedMiddle, includedBottom, cancelButton, confirmButton);
    }
    // Only lookups in this method lead here. For example, a missing includedMiddle leaves id at
    // ViewIds.includedMiddle, and the includedTop binding already built is discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
