/*
 * Binds the phone-side sentence row: an AppCompatImageView, an AppCompatTextView and a plain View
 * found by phone_content_ ids. The ConstraintLayout root is exposed twice, as main and through
 * getRoot. inflate creates the row and calls bind; bind can also wrap a root inflated elsewhere.
 * bind fails on the first absent child, naming it.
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
 * Binding for item_phone_translation_content: a sentence on the phone side with its icon and blank space below the last row.
 */
public final class ItemPhoneTranslationContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivPhone;

  @NonNull
  public final AppCompatTextView tvMessage;

  /**
   * Bound as a plain View, so any widget type works under this id.
   */
  @NonNull
  public final View space;
  /**
   * The root view itself.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * main and rootView receive the same object from bind.
   */
  private ItemPhoneTranslationContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivPhone,
      @NonNull AppCompatTextView tvMessage,
      @NonNull View space,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.ivPhone = ivPhone;
    this.tvMessage = tvMessage;
    this.space = space;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhoneTranslationContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhoneTranslationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attaching waits for the check below, which needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.item_phone_translation_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhoneTranslationContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // The root is never looked up by id, because findChildViewById searches beneath it. main is
    // therefore taken from the root itself rather than from a lookup.
    missingId: {
      id = ViewIds.phone_content_icon;
      AppCompatImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = ViewIds.phone_content_text;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = ViewIds.phone_content_space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // rootView is passed for both the root and main, so both refer to one ConstraintLayout. A
      // cast failure here means the row's root element has another type.
      return new ItemPhoneTranslationContentBinding((ConstraintLayout) rootView, ivPhone, tvMessage, space, (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
