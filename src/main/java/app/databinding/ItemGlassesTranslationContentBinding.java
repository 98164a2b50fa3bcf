/*
 * Gives typed references to the glasses-side sentence row: an AppCompatTextView, a plain View, a
 * FrameLayout and an AppCompatImageView under a ConstraintLayout root. inflate builds the row and
 * hands its root to bind, and bind alone can wrap a root that is already inflated. bind resolves
 * ids prefixed glasses_content_ into shorter field names in a fixed order. It fails on the first
 * one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Binding for item_glasses_translation_content: a sentence heard through the glasses, its blank space below the last row, and the read-out button with its playing icon.
 */
public final class ItemGlassesTranslationContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvContent;

  /**
   * Bound as a plain View, so the layout may use any widget type for this id.
   */
  @NonNull
  public final View space;

  /**
   * Looked up separately from ivVoice. Both are searched from the root, so ivVoice is found
   * wherever it sits beneath it.
   */
  @NonNull
  public final FrameLayout flTts;

  @NonNull
  public final AppCompatImageView ivVoice;

  private ItemGlassesTranslationContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvContent,
      @NonNull View space,
      @NonNull FrameLayout flTts,
      @NonNull AppCompatImageView ivVoice) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.space = space;
    this.flTts = flTts;
    this.ivVoice = ivVoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGlassesTranslationContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the row gets no layout params from a list container; the three-argument
    // form provides them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGlassesTranslationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the row root, which bind needs. Attaching is done
    // by addView below when requested.
    View root = inflater.inflate(LayoutIds.item_glasses_translation_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGlassesTranslationContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Lookups run text, space, tts container, voice icon; when several are missing only the first
    // is named.
    missingId: {
      id = ViewIds.glasses_content_text;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = ViewIds.glasses_content_space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = ViewIds.glasses_content_tts;
      FrameLayout flTts = ViewBindings.findChildViewById(rootView, id);
      if (flTts == null) {
        break missingId;
      }

      id = ViewIds.glasses_content_voice;
      AppCompatImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      // The cast requires the row's root element to be a ConstraintLayout.
      return new ItemGlassesTranslationContentBinding((ConstraintLayout) rootView, tvContent, space, flTts, ivVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
