/*
 * Inflates or wraps the item_custom_translation layout and exposes its ConstraintLayout root plus
 * an edit text, two image views and three text views. inflate(inflater) delegates to the
 * three-argument inflate, which delegates to bind. bind resolves all six views before the private
 * constructor runs, so a binding either holds every view or is not created at all.
 */
package databinding;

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
 * Binding for item_custom_translation: the editable vocabulary name, edit and delete icons, the language pair and the creation time.
 */
public final class ItemCustomTranslationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatEditText, not a text view, and bound from ViewIds.item_vocabulary_name;
   * field names and id names differ throughout this class.
   */
  @NonNull
  public final AppCompatEditText tvVocabularyName;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatTextView tvIdentifyLanguage;

  @NonNull
  public final AppCompatTextView tvTranslationLanguage;

  @NonNull
  public final AppCompatTextView tvCreationTime;

  /**
   * Takes the views in the same order bind finds them; the root is the view bind was given, not a
   * search result.
   */
  private ItemCustomTranslationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText tvVocabularyName,
      @NonNull AppCompatImageView ivEdit,
      @NonNull AppCompatImageView ivDelete,
      @NonNull AppCompatTextView tvIdentifyLanguage,
      @NonNull AppCompatTextView tvTranslationLanguage,
      @NonNull AppCompatTextView tvCreationTime) {
    this.rootView = rootView;
    this.tvVocabularyName = tvVocabularyName;
    this.ivEdit = ivEdit;
    this.ivDelete = ivDelete;
    this.tvIdentifyLanguage = tvIdentifyLanguage;
    this.tvTranslationLanguage = tvTranslationLanguage;
    this.tvCreationTime = tvCreationTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout parameters from a parent and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_custom_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomTranslationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // The lookups run in field order; the first null jumps out of this block to the throw, and the
    // remaining ids are not checked.
    missingId: {
      id = ViewIds.item_vocabulary_name;
      AppCompatEditText tvVocabularyName = ViewBindings.findChildViewById(rootView, id);
      if (tvVocabularyName == null) {
        break missingId;
      }

      id = ViewIds.item_vocabulary_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = ViewIds.item_vocabulary_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = ViewIds.item_vocabulary_identify;
      AppCompatTextView tvIdentifyLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentifyLanguage == null) {
        break missingId;
      }

      id = ViewIds.item_vocabulary_translation;
      AppCompatTextView tvTranslationLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslationLanguage == null) {
        break missingId;
      }

      id = ViewIds.item_vocabulary_time;
      AppCompatTextView tvCreationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreationTime == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout; any other root type throws
      // ClassCastException even when all six children were found.
      return new ItemCustomTranslationBinding((ConstraintLayout) rootView, tvVocabularyName, ivEdit, ivDelete, tvIdentifyLanguage, tvTranslationLanguage, tvCreationTime);
    }
    // Because fields and ids are named differently, a missing tvCreationTime shows up here as the
    // item_vocabulary_time id, not the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
