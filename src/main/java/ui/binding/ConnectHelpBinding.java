/*
 * Binds the connection help layout: an ImageView back and three TextViews, helpPage1 to helpPage3,
 * under a LinearLayout root. bind finds them in that order and creates the binding only when all
 * four are present. The first missing view ends the search and is named in the thrown
 * NullPointerException.
 */
package ui.binding;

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
 * Binding for connect_help: connection help: back and the three pages.
 */
public final class ConnectHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * The three page fields share a type, so only the constructor's positional order, page 1 to page
   * 3, keeps each field on the right view.
   */
  @NonNull
  public final TextView helpPage1;

  @NonNull
  public final TextView helpPage2;

  @NonNull
  public final TextView helpPage3;

  private ConnectHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull TextView helpPage1, @NonNull TextView helpPage2, @NonNull TextView helpPage3) {
    this.rootView = rootView;
    this.back = back;
    this.helpPage1 = helpPage1;
    this.helpPage2 = helpPage2;
    this.helpPage3 = helpPage3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false and a parent given, the root gets layout params for that parent
    // but is not added. With true, it is added before bind runs, and bind searches the same tree
    // either way.
    View root = inflater.inflate(LayoutIds.connect_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectHelpBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ViewIds.helpPage1;
      TextView helpPage1 = ViewBindings.findChildViewById(rootView, id);
      if (helpPage1 == null) {
        break missingId;
      }

      id = ViewIds.helpPage2;
      TextView helpPage2 = ViewBindings.findChildViewById(rootView, id);
      if (helpPage2 == null) {
        break missingId;
      }

      id = ViewIds.helpPage3;
      TextView helpPage3 = ViewBindings.findChildViewById(rootView, id);
      if (helpPage3 == null) {
        break missingId;
      }

      return new ConnectHelpBinding((LinearLayout) rootView, back, helpPage1, helpPage2, helpPage3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound screen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
