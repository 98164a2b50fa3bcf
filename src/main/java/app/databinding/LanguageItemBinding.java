/*
 * Wraps the item_language row so callers reach its text and image views as fields instead of
 * looking them up. Either inflate overload ends in bind, which checks that each required child
 * exists and throws naming the first one missing. The row's root is exposed twice, as getRoot and
 * as llLanguage.
 */
package app.databinding;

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
 * Binding for item_language: a language name and its selected mark; the root is the row.
 */
public final class LanguageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvLanguage;

  @NonNull
  public final AppCompatImageView ivSelected;
  /**
   * The root view itself.
   */
  @NonNull
  public final LinearLayout llLanguage;

  /**
   * bind passes the same LinearLayout as both rootView and llLanguage, so the two fields hold one
   * object.
   */
  private LanguageItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvLanguage,
      @NonNull AppCompatImageView ivSelected,
      @NonNull LinearLayout llLanguage) {
    this.rootView = rootView;
    this.tvLanguage = tvLanguage;
    this.ivSelected = ivSelected;
    this.llLanguage = llLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root gets layout params from the
    // parent without being added to it. Adding happens on the next lines only when attachToParent
    // is true, and a null parent then fails at addView.
    View root = inflater.inflate(LayoutIds.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Lookups run in order. The first null jumps past the return to the throw, with id still
    // holding that view's id.
    missingId: {
      id = ViewIds.item_language_text;
      AppCompatTextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = ViewIds.item_language_selected;
      AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root itself is cast and reused for
      // llLanguage. A root that isn't a LinearLayout fails here with ClassCastException.
      return new LanguageItemBinding((LinearLayout) rootView, tvLanguage, ivSelected, (LinearLayout) rootView);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
