/*
 * Wraps the history layout's FrameLayout root and binds no children, so the binding exposes only
 * getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import res.LayoutIds;

/**
 * Binding for activity_translate_history: a titled empty screen (the history shows in the translation screen's panel).
 */
public final class ActivityTranslateHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;


  /**
   * Only the root is stored; there are no child fields to fill.
   */
  private ActivityTranslateHistoryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;

  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTranslateHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies LayoutParams only. The root is added by hand when attachToParent is true,
   * which then needs a non-null parent.
   */
  @NonNull
  public static ActivityTranslateHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_translate_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no lookups, so it never raises the missing-view error; the only failure is a
   * ClassCastException if the root is not a FrameLayout.
   */
  @NonNull
  public static ActivityTranslateHistoryBinding bind(@NonNull View rootView) {
    return new ActivityTranslateHistoryBinding((FrameLayout) rootView);
  }
}
