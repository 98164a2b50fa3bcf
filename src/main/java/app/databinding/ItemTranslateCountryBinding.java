/*
 * Binds the country row layout to the fields title and ivCheck, an AppCompatTextView and an
 * AppCompatImageView under a ConstraintLayout root. inflate produces the row from the layout and
 * hands its root to bind. bind looks up translate_country_title, then translate_country_check, and
 * throws naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for item_translate_country: a country (accent) row under a language and its check mark.
 */
public final class ItemTranslateCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Comes from translate_country_check. This class only exposes the view; it never changes its
   * visibility or image.
   */
  @NonNull
  public final AppCompatImageView ivCheck;

  private ItemTranslateCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView title,
      @NonNull AppCompatImageView ivCheck) {
    this.rootView = rootView;
    this.title = title;
    this.ivCheck = ivCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslateCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container; the three-argument form
    // passes a parent so they come from it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslateCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the row root. addView below attaches it when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.item_translate_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslateCountryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.translate_country_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.translate_country_check;
      AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root element.
      return new ItemTranslateCountryBinding((ConstraintLayout) rootView, title, ivCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
