/*
 * inflate builds the view tree from the layout and hands it to bind, which resolves five children
 * whose ids carry the custom_translation_ prefix and differ from the field names, e.g. the
 * custom_translation_list id fills recyclerView. The private constructor runs only when all five
 * are found; otherwise bind throws naming the missing id.
 */
package com.lorlania.inmolife.module_go2device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_custom_translation: back, help and add icons, the vocabulary list and the upload-all button.
 */
public final class ActivityCustomTranslationBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivHelp;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvUploadAll;

  /**
   * Private, so every instance comes from bind with all five views non-null.
   */
  private ActivityCustomTranslationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivHelp,
      @NonNull AppCompatImageView ivAdd,
      @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView tvUploadAll) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivHelp = ivHelp;
    this.ivAdd = ivAdd;
    this.recyclerView = recyclerView;
    this.tvUploadAll = tvUploadAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; when attachToParent is true it is added by hand
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_custom_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomTranslationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      // Fields and ids are named apart, so a renamed id in the layout must be changed in these
      // constants while the field keeps its name.
      id = ViewIds.custom_translation_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.custom_translation_help;
      AppCompatImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = ViewIds.custom_translation_add;
      AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = ViewIds.custom_translation_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.custom_translation_upload_all;
      AppCompatTextView tvUploadAll = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadAll == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ActivityCustomTranslationBinding((ConstraintLayout) rootView, ivBack, ivHelp, ivAdd, recyclerView, tvUploadAll);
    }
    // id still holds the lookup that failed, e.g. custom_translation_help when the help icon is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
