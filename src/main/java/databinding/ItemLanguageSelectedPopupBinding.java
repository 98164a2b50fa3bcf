/*
 * Inflates or wraps the item_language_selected_popup layout and exposes its LinearLayout root, a
 * text view and an image view. inflate builds the view tree and passes its root to bind, which
 * resolves both children by id and returns a binding only when both exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for item_language_selected_popup: the language name and its selected mark.
 */
public final class ItemLanguageSelectedPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from ViewIds.item_language_name; the id and field names differ, so error messages name
   * the id.
   */
  @NonNull
  public final AppCompatTextView tvLanguageName;

  @NonNull
  public final AppCompatImageView ivLanguageSelect;

  private ItemLanguageSelectedPopupBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvLanguageName,
      @NonNull AppCompatImageView ivLanguageSelect) {
    this.rootView = rootView;
    this.tvLanguageName = tvLanguageName;
    this.ivLanguageSelect = ivLanguageSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageSelectedPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller places getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageSelectedPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root; with true it would return
    // parent, which is not the view bind expects to cast.
    View root = inflater.inflate(LayoutIds.item_language_selected_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageSelectedPopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.item_language_name;
      AppCompatTextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      // Looked up only after tvLanguageName was found; if both are missing, only
      // item_language_name is reported.
      id = ViewIds.item_language_select;
      AppCompatImageView ivLanguageSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageSelect == null) {
        break missingId;
      }

      return new ItemLanguageSelectedPopupBinding((LinearLayout) rootView, tvLanguageName, ivLanguageSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
