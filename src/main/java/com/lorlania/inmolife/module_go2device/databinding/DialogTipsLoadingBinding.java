/*
 * Binds dialog_tips_loading: a LinearLayout root holding two AppCompatTextViews and a ProgressBar.
 * inflate creates the views and passes the root to bind, which finds the subtitle, the progress
 * bar and the cancel text in that order and builds the binding only when all three exist. A
 * missing one ends the pass with a NullPointerException that names it.
 */
package com.lorlania.inmolife.module_go2device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for dialog_tips_loading: the subtitle (text2), the upload progress bar (seekBar) and the cancel text (text1).
 */
public final class DialogTipsLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView text2;

  /**
   * Typed ProgressBar despite its name, so only ProgressBar members such as setProgress are
   * reachable through it.
   */
  @NonNull
  public final ProgressBar seekBar;

  @NonNull
  public final AppCompatTextView text1;

  private DialogTipsLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView text2,
      @NonNull ProgressBar seekBar,
      @NonNull AppCompatTextView text1) {
    this.rootView = rootView;
    this.text2 = text2;
    this.seekBar = seekBar;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true it must be non-null
    // for the addView call below.
    View root = inflater.inflate(LayoutIds.dialog_tips_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsLoadingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      // The subtitle is looked up first, so it is the one reported when several views are missing.
      id = ViewIds.tips_loading_subtitle;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = ViewIds.tips_loading_progress;
      ProgressBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ViewIds.tips_loading_cancel;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The constructor takes the subtitle, the progress bar and then the cancel text; the cast
      // needs a LinearLayout root.
      return new DialogTipsLoadingBinding((LinearLayout) rootView, text2, seekBar, text1);
    }
    // Only reached through a break, when id holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
