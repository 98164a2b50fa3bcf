/*
 * Wraps the language_selected_popup layout, whose only required child is the RecyclerView. inflate
 * creates the view tree and hands it to bind. bind returns a binding when the list is found and
 * otherwise throws with the list's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for language_selected_popup: the list of languages to pick from.
 */
public final class LanguageSelectedPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvLanguageSelected;

  private LanguageSelectedPopupBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvLanguageSelected) {
    this.rootView = rootView;
    this.rvLanguageSelected = rvLanguageSelected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSelectedPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container; the caller sets them when
    // it adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSelectedPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach here; adding is done by parent.addView below, and
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(LayoutIds.language_selected_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSelectedPopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // A missing list breaks out of the block and skips the return, so control reaches the throw
    // with id set.
    missingId: {
      id = ViewIds.language_selected_list;
      RecyclerView rvLanguageSelected = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguageSelected == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout.
      return new LanguageSelectedPopupBinding((FrameLayout) rootView, rvLanguageSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
