/*
 * Binds fragment_translate2, whose ConstraintLayout root holds three ImageViews kept in public
 * final fields. inflate builds the tree, attaching it to the parent only on request, and always
 * finishes in bind. bind resolves the dialogue scene, listen-translation scene and offline
 * transcription views in that order and either returns a binding with all three or throws naming
 * the first one absent.
 */
package com.lorlania.inmolife.module_go2device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for fragment_translate2: the three translation scene buttons.
 */
public final class FragmentTranslate2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDialogueScene;

  @NonNull
  public final ImageView ivListenTranslationScene;

  @NonNull
  public final ImageView ivOfflineTranscription;

  private FragmentTranslate2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDialogueScene,
      @NonNull ImageView ivListenTranslationScene,
      @NonNull ImageView ivOfflineTranscription) {
    this.rootView = rootView;
    this.ivDialogueScene = ivDialogueScene;
    this.ivListenTranslationScene = ivListenTranslationScene;
    this.ivOfflineTranscription = ivOfflineTranscription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTranslate2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTranslate2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params; addView below performs the attach, and
    // with a null parent and attachToParent true it throws a NullPointerException.
    View root = inflater.inflate(LayoutIds.fragment_translate2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTranslate2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      // Setting id before every lookup keeps the name of the current view ready for the error
      // path.
      id = ViewIds.ivDialogueScene;
      ImageView ivDialogueScene = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogueScene == null) {
        break missingId;
      }

      id = ViewIds.ivListenTranslationScene;
      ImageView ivListenTranslationScene = ViewBindings.findChildViewById(rootView, id);
      if (ivListenTranslationScene == null) {
        break missingId;
      }

      id = ViewIds.ivOfflineTranscription;
      ImageView ivOfflineTranscription = ViewBindings.findChildViewById(rootView, id);
      if (ivOfflineTranscription == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentTranslate2Binding((ConstraintLayout) rootView, ivDialogueScene, ivListenTranslationScene, ivOfflineTranscription);
    }
    // Resolves the failed id to its resource name, so the exception says which view is missing
    // instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
