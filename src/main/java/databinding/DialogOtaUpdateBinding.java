/*
 * Binds dialog_ota_update: a ConstraintLayout root with four TextViews, the cancel and update
 * buttons and the message and version texts. bind looks them up in the order cancelButton,
 * otaMessageView, otaVersionView, updateButton. It returns a holder only if all four are found,
 * and otherwise throws NullPointerException naming the first missing one. The root type is
 * ConstraintLayout, so getRoot returns that type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for dialog_ota_update: new version, release notes and the cancel/update buttons.
 */
public final class DialogOtaUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView otaMessageView;

  @NonNull
  public final TextView otaVersionView;

  @NonNull
  public final TextView updateButton;

  /**
   * Private and reached only from bind, so each of the four fields is non-null.
   */
  private DialogOtaUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton,
      @NonNull TextView otaMessageView,
      @NonNull TextView otaVersionView,
      @NonNull TextView updateButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.otaMessageView = otaMessageView;
    this.otaVersionView = otaVersionView;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtaUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtaUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned View is the layout's own root. Inflating attached would
    // return the parent instead, and bind would cast and search the wrong view.
    View root = inflater.inflate(LayoutIds.dialog_ota_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtaUpdateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // id is overwritten before each lookup, so a break leaves the id of the one that failed. For
    // example, with only otaVersionView absent, the first two lookups succeed and the message
    // names otaVersionView.
    missingId: {
      id = ViewIds.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.otaMessageView;
      TextView otaMessageView = ViewBindings.findChildViewById(rootView, id);
      if (otaMessageView == null) {
        break missingId;
      }

      id = ViewIds.otaVersionView;
      TextView otaVersionView = ViewBindings.findChildViewById(rootView, id);
      if (otaVersionView == null) {
        break missingId;
      }

      id = ViewIds.updateButton;
      TextView updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new DialogOtaUpdateBinding((ConstraintLayout) rootView, cancelButton, otaMessageView, otaVersionView, updateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
