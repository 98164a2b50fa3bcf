/*
 * Binds dialog_loading: a LinearLayout root with an ImageView, ivDialogLoading, and a TextView,
 * titleView. inflate builds the tree and passes it to bind. bind resolves the two views in that
 * order under the root and throws NullPointerException naming the first one missing.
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
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for dialog_loading: a spinning icon above a title.
 */
public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDialogLoading;

  @NonNull
  public final TextView titleView;

  /**
   * Private; bind is the only caller, and only after both views have been found.
   */
  private DialogLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDialogLoading,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.ivDialogLoading = ivDialogLoading;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. With attachToParent true, it must be non-null for
    // addView.
    View root = inflater.inflate(LayoutIds.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // A break from either null check exits here to the throw. For example, if titleView is absent,
    // id holds ViewIds.titleView when getResourceName runs.
    missingId: {
      id = ViewIds.ivDialogLoading;
      ImageView ivDialogLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogLoading == null) {
        break missingId;
      }

      id = ViewIds.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogLoadingBinding((LinearLayout) rootView, ivDialogLoading, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
