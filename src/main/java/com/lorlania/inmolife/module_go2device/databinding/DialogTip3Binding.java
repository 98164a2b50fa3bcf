/*
 * Wraps an inflated dialog_tip3 view: a LinearLayout root and three AppCompatTextViews looked up
 * by id and kept as public final fields. Callers go through inflate, which delegates to bind, or
 * call bind on a view they already hold. Either way a binding exists only if all three views are
 * found, so no field is ever null.
 */
package com.lorlania.inmolife.module_go2device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for dialog_tip3: title, content and the confirm text.
 */
public final class DialogTip3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvTipTitle;

  @NonNull
  public final AppCompatTextView tvTipContent;

  @NonNull
  public final AppCompatTextView tvTipConfirm;

  private DialogTip3Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvTipTitle,
      @NonNull AppCompatTextView tvTipContent,
      @NonNull AppCompatTextView tvTipConfirm) {
    this.rootView = rootView;
    this.tvTipTitle = tvTipTitle;
    this.tvTipContent = tvTipContent;
    this.tvTipConfirm = tvTipConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTip3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTip3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself rather than the parent;
    // attaching then happens by hand, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.dialog_tip3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTip3Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Lookups run title, content, confirm, and the first miss breaks out with id still naming it;
    // if title and confirm are both absent, only the title appears in the message.
    missingId: {
      id = ViewIds.tip3_title;
      AppCompatTextView tvTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTitle == null) {
        break missingId;
      }

      id = ViewIds.tip3_content;
      AppCompatTextView tvTipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTipContent == null) {
        break missingId;
      }

      id = ViewIds.tip3_confirm;
      AppCompatTextView tvTipConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvTipConfirm == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded; the cast requires the bound root to be a
      // LinearLayout.
      return new DialogTip3Binding((LinearLayout) rootView, tvTipTitle, tvTipContent, tvTipConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
