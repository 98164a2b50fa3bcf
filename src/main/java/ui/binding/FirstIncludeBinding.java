/*
 * Binds a language bar from a root view that has already been inflated, so it offers bind but no
 * inflate. bind walks a fixed array of seven ids, stops at the first one not found and throws
 * naming it. Otherwise it hands the found views to the constructor, which casts each one by
 * position into its typed field.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

/**
 * Binding for first_include, the language bar that ProfileBinding includes: the source language
 * (text, arrow, its area), the swap button and the target language.
 */
public final class FirstIncludeBinding implements ViewBinding {
  /**
   * The root itself, taken as the view passed to bind; it is not looked up by id.
   */
  @NonNull
  public final ConstraintLayout languageLayout;

  @NonNull
  public final LinearLayout sourceLanguageLayout;

  @NonNull
  public final TextView sourceLanguageText;

  @NonNull
  public final ImageView sourceLanguageArrow;

  @NonNull
  public final ImageView swapButton;

  @NonNull
  public final LinearLayout targetLanguageLayout;

  @NonNull
  public final TextView targetLanguageText;

  @NonNull
  public final ImageView targetLanguageArrow;

  /**
   * views[i] comes from ids[i] in bind, so the index used for each cast here must match that id's
   * position. Reordering one array without the other casts the wrong view and can throw
   * ClassCastException.
   */
  private FirstIncludeBinding(@NonNull ConstraintLayout languageLayout, @NonNull View[] views) {
    this.languageLayout = languageLayout;
    this.sourceLanguageLayout = (LinearLayout) views[0];
    this.sourceLanguageText = (TextView) views[1];
    this.sourceLanguageArrow = (ImageView) views[2];
    this.swapButton = (ImageView) views[3];
    this.targetLanguageLayout = (LinearLayout) views[4];
    this.targetLanguageText = (TextView) views[5];
    this.targetLanguageArrow = (ImageView) views[6];
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return languageLayout;
  }

  @NonNull
  public static FirstIncludeBinding bind(@NonNull View rootView) {
    // The order here fixes both the casts in the constructor and which id is named when several
    // are missing; source_language_layout is checked before any other.
    int[] ids = {ViewIds.source_language_layout, ViewIds.source_language_text, ViewIds.source_language_arrow,
        ViewIds.language_swap_button, ViewIds.target_language_layout, ViewIds.target_language_text,
        ViewIds.target_language_arrow};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The cast requires the root to be a ConstraintLayout.
    return new FirstIncludeBinding((ConstraintLayout) rootView, views);
  }
}
