/*
 * Gives the custom vocabulary editor typed references to nine views: inflate builds the layout and
 * passes it to bind, which looks each view up by a custom_vocabulary_ id in field order and builds
 * the binding only if all of them exist. Field names often differ from the ids: textFourth holds
 * the title, textThird the identify-language label and textSixth the translation-language label,
 * so code that touches these fields should go by the ids in bind.
 */
package com.lorlania.inmolife.module_go2device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_custom_vocabulary: title, name field, the two language pickers with their labels, the swap icon and the create/save button.
 */
public final class ActivityCustomVocabularyBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView textFourth;

  @NonNull
  public final AppCompatEditText etVocabulary;

  /**
   * Declared as a plain View, so only View members such as click listeners and visibility are
   * available without a cast; its label is textThird.
   */
  @NonNull
  public final View vIdentifyLanguage;

  @NonNull
  public final AppCompatTextView textThird;

  @NonNull
  public final AppCompatImageView ivLanguageChanged;

  /**
   * Also a plain View; its label is textSixth.
   */
  @NonNull
  public final View vTranslationLanguage;

  @NonNull
  public final AppCompatTextView textSixth;

  @NonNull
  public final AppCompatTextView tvCreate;

  /**
   * Private; bind is the only caller, and only after all nine lookups succeed.
   */
  private ActivityCustomVocabularyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView textFourth,
      @NonNull AppCompatEditText etVocabulary,
      @NonNull View vIdentifyLanguage,
      @NonNull AppCompatTextView textThird,
      @NonNull AppCompatImageView ivLanguageChanged,
      @NonNull View vTranslationLanguage,
      @NonNull AppCompatTextView textSixth,
      @NonNull AppCompatTextView tvCreate) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.textFourth = textFourth;
    this.etVocabulary = etVocabulary;
    this.vIdentifyLanguage = vIdentifyLanguage;
    this.textThird = textThird;
    this.ivLanguageChanged = ivLanguageChanged;
    this.vTranslationLanguage = vTranslationLanguage;
    this.textSixth = textSixth;
    this.tvCreate = tvCreate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomVocabularyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomVocabularyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; when attachToParent is true it is added by hand
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_custom_vocabulary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The views are checked in field order and the first missing one ends the lookup; its id is what
   * the exception reports.
   */
  @NonNull
  public static ActivityCustomVocabularyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Any null breaks out with id naming that view; e.g. a missing custom_vocabulary_swap leaves
    // five views found and ends with that id.
    missingId: {
      id = ViewIds.custom_vocabulary_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.custom_vocabulary_title;
      AppCompatTextView textFourth = ViewBindings.findChildViewById(rootView, id);
      if (textFourth == null) {
        break missingId;
      }

      id = ViewIds.custom_vocabulary_name;
      // The typed assignment means a view of another type under this id throws ClassCastException
      // instead of returning null.
      AppCompatEditText etVocabulary = ViewBindings.findChildViewById(rootView, id);
      if (etVocabulary == null) {
        break missingId;
      }

      id = ViewIds.custom_vocabulary_identify;
      // The identify-language area is looked up only as a View, so any view type under this id is
      // accepted.
      View vIdentifyLanguage = ViewBindings.findChildViewById(rootView, id);
      if (vIdentifyLanguage == null) {
        break missingId;
      }

      id = ViewIds.custom_vocabulary_identify_name;
      AppCompatTextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      id = ViewIds.custom_vocabulary_swap;
      AppCompatImageView ivLanguageChanged = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageChanged == null) {
        break missingId;
      }

      id = ViewIds.custom_vocabulary_translation;
      View vTranslationLanguage = ViewBindings.findChildViewById(rootView, id);
      if (vTranslationLanguage == null) {
        break missingId;
      }

      id = ViewIds.custom_vocabulary_translation_name;
      AppCompatTextView textSixth = ViewBindings.findChildViewById(rootView, id);
      if (textSixth == null) {
        break missingId;
      }

      id = ViewIds.custom_vocabulary_create;
      AppCompatTextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ActivityCustomVocabularyBinding((ConstraintLayout) rootView, ivBack, textFourth, etVocabulary, vIdentifyLanguage, textThird, ivLanguageChanged, vTranslationLanguage, textSixth, tvCreate);
    }
    // Reached only through a break; the message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
