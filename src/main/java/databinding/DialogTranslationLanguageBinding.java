/*
 * Binds dialog_translation_language: a LinearLayout root holding two RecyclerViews. rvArea comes
 * from the translation_language_areas id and rvLanguages from translation_language_list. Both
 * inflate overloads end in bind, which checks the two ids in that order and throws
 * NullPointerException naming the first missing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for dialog_translation_language: the list of areas beside the list of languages.
 */
public final class DialogTranslationLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvArea;

  @NonNull
  public final RecyclerView rvLanguages;

  /**
   * Private; bind checks both lists for null before calling it.
   */
  private DialogTranslationLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvArea,
      @NonNull RecyclerView rvLanguages) {
    this.rootView = rootView;
    this.rvArea = rvArea;
    this.rvLanguages = rvLanguages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTranslationLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTranslationLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attaching is done by addView, which then needs
    // a non-null parent.
    View root = inflater.inflate(LayoutIds.dialog_translation_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranslationLanguageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      // The lookup searches the children of rootView, so both lists must sit below the root
      // LinearLayout rather than be the root.
      id = ViewIds.translation_language_areas;
      RecyclerView rvArea = ViewBindings.findChildViewById(rootView, id);
      if (rvArea == null) {
        break missingId;
      }

      id = ViewIds.translation_language_list;
      RecyclerView rvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguages == null) {
        break missingId;
      }

      return new DialogTranslationLanguageBinding((LinearLayout) rootView, rvArea, rvLanguages);
    }
    // Reached only by a break; id still holds whichever of the two ids returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
