/*
 * Binds the seven required children of the glasses-language setup layout to final fields so screen
 * code can reach them by name. The inflate overloads build the tree and pass its root to bind,
 * which also serves callers that already hold a root. bind checks each required view in
 * declaration order and returns a binding only if all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.lorlania.inmolife.module_go2device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_setup_glasses_language: GO2 guide step 5: the glasses system language.
 */
public final class ActivitySetupGlassesLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTips1;

  @NonNull
  public final TextView tvTips2;

  /**
   * Declared as a plain View, so any view class in the layout satisfies the lookup. Through this
   * field the binding exposes only View methods.
   */
  @NonNull
  public final View vLanguageBg;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvNext;

  /**
   * Arguments must stay in the same order as the call in bind. The five TextView parameters share
   * a type, so a swapped pair would compile and bind the wrong views.
   */
  private ActivitySetupGlassesLanguageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull TextView tvTips1, @NonNull TextView tvTips2, @NonNull View vLanguageBg, @NonNull TextView tvLanguage, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
    this.vLanguageBg = vLanguageBg;
    this.tvLanguage = tvLanguage;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupGlassesLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupGlassesLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind needs. parent,
    // if given, only supplies layout params.
    View root = inflater.inflate(LayoutIds.activity_setup_glasses_language, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupGlassesLanguageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tvTips1;
      TextView tvTips1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips1 == null) {
        break missingId;
      }

      id = ViewIds.tvTips2;
      TextView tvTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips2 == null) {
        break missingId;
      }

      // findChildViewById is generic, so its result is assigned to a View variable without a cast.
      id = ViewIds.vLanguageBg;
      View vLanguageBg = ViewBindings.findChildViewById(rootView, id);
      if (vLanguageBg == null) {
        break missingId;
      }

      id = ViewIds.tvLanguage;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = ViewIds.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      return new ActivitySetupGlassesLanguageBinding((ConstraintLayout) rootView, ivBack, tvTitle, tvTips1, tvTips2, vLanguageBg, tvLanguage, tvNext);
    }
    // id is the last one assigned, which is the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
