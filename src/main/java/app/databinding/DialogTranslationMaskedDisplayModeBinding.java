/*
 * Binds a FrameLayout-rooted dialog layout holding one RecyclerView, found under the id
 * display_mode_list and exposed as recyclerView. inflate creates the tree and passes its root to
 * bind. bind throws, naming that id, if the list is absent.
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
 * Binding for dialog_translation_masked_display_mode: the grid of glasses display modes.
 */
public final class DialogTranslationMaskedDisplayModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Named recyclerView in code but display_mode_list in the layout.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private DialogTranslationMaskedDisplayModeBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTranslationMaskedDisplayModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTranslationMaskedDisplayModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. The next step attaches the root when asked, and then
    // requires parent to be non-null.
    View root = inflater.inflate(LayoutIds.dialog_translation_masked_display_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranslationMaskedDisplayModeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // With a single lookup, any failure reports display_mode_list.
    missingId: {
      id = ViewIds.display_mode_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout's root is not a FrameLayout.
      return new DialogTranslationMaskedDisplayModeBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
