/*
 * Binds activity_glasses_details. inflate creates the view tree, and bind finds twelve required
 * children under the ConstraintLayout root, in field order, before the private constructor stores
 * them. The first child not found stops bind with a NullPointerException naming its resource, so
 * every public field of a returned binding is set. Each lookup searches the whole tree under the
 * root, so the views may sit at any depth.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_glasses_details: GO2 glasses details: name, sn, address, firmware, language, clear cache, reset.
 */
public final class ActivityGlassesDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceSn;

  @NonNull
  public final TextView tvDeviceAddress;

  @NonNull
  public final TextView tvDeviceVersion;

  /**
   * Typed as LinearLayout, like clSystemLanguage. A different view class under this id makes
   * bind's assignment throw ClassCastException.
   */
  @NonNull
  public final LinearLayout clCheckedUpdate;

  @NonNull
  public final TextView tvCheckedUpdateValue;

  @NonNull
  public final ImageView ivDeviceAddLoading;

  @NonNull
  public final LinearLayout clSystemLanguage;

  @NonNull
  public final TextView tvSystemLanguage;

  @NonNull
  public final TextView tvClearGlasses;

  @NonNull
  public final TextView tvResetGlasses;

  /**
   * Called only from bind after all twelve lookups have succeeded.
   */
  private ActivityGlassesDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceSn, @NonNull TextView tvDeviceAddress, @NonNull TextView tvDeviceVersion, @NonNull LinearLayout clCheckedUpdate, @NonNull TextView tvCheckedUpdateValue, @NonNull ImageView ivDeviceAddLoading, @NonNull LinearLayout clSystemLanguage, @NonNull TextView tvSystemLanguage, @NonNull TextView tvClearGlasses, @NonNull TextView tvResetGlasses) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSn = tvDeviceSn;
    this.tvDeviceAddress = tvDeviceAddress;
    this.tvDeviceVersion = tvDeviceVersion;
    this.clCheckedUpdate = clCheckedUpdate;
    this.tvCheckedUpdateValue = tvCheckedUpdateValue;
    this.ivDeviceAddLoading = ivDeviceAddLoading;
    this.clSystemLanguage = clSystemLanguage;
    this.tvSystemLanguage = tvSystemLanguage;
    this.tvClearGlasses = tvClearGlasses;
    this.tvResetGlasses = tvResetGlasses;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlassesDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlassesDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand below.
    View root = inflater.inflate(LayoutIds.activity_glasses_details, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlassesDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // A break from this block skips the constructor call and falls through to the error lines
    // after it.
    missingId: {
      // id is updated before each lookup, so after a break it names the view that failed.
      id = ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = ViewIds.tvDeviceSn;
      TextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      id = ViewIds.tvDeviceAddress;
      TextView tvDeviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAddress == null) {
        break missingId;
      }

      id = ViewIds.tvDeviceVersion;
      TextView tvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersion == null) {
        break missingId;
      }

      // Example: if clCheckedUpdate and tvSystemLanguage are both missing, the message names
      // clCheckedUpdate, because it is checked first.
      id = ViewIds.clCheckedUpdate;
      LinearLayout clCheckedUpdate = ViewBindings.findChildViewById(rootView, id);
      if (clCheckedUpdate == null) {
        break missingId;
      }

      id = ViewIds.tvCheckedUpdateValue;
      TextView tvCheckedUpdateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckedUpdateValue == null) {
        break missingId;
      }

      id = ViewIds.ivDeviceAddLoading;
      ImageView ivDeviceAddLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceAddLoading == null) {
        break missingId;
      }

      id = ViewIds.clSystemLanguage;
      LinearLayout clSystemLanguage = ViewBindings.findChildViewById(rootView, id);
      if (clSystemLanguage == null) {
        break missingId;
      }

      id = ViewIds.tvSystemLanguage;
      TextView tvSystemLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemLanguage == null) {
        break missingId;
      }

      id = ViewIds.tvClearGlasses;
      TextView tvClearGlasses = ViewBindings.findChildViewById(rootView, id);
      if (tvClearGlasses == null) {
        break missingId;
      }

      id = ViewIds.tvResetGlasses;
      TextView tvResetGlasses = ViewBindings.findChildViewById(rootView, id);
      if (tvResetGlasses == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityGlassesDetailsBinding((ConstraintLayout) rootView, ivBack, tvDeviceName, tvDeviceSn, tvDeviceAddress, tvDeviceVersion, clCheckedUpdate, tvCheckedUpdateValue, ivDeviceAddLoading, clSystemLanguage, tvSystemLanguage, tvClearGlasses, tvResetGlasses);
    }
    // Turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
