/*
 * Binds a two-line text layout: a ConstraintLayout root with a title and a subtitle TextView.
 * inflate builds it from LayoutIds.text_pair and calls bind. bind throws at once at the first
 * missing TextView instead of breaking out of a labeled block as the larger bindings do.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.res.IdRes;
import app.res.LayoutIds;

/**
 * View binding for the text pair layout.
 */
public final class TextPairBinding implements ViewBinding {
  @NotNull
  public final ConstraintLayout rootView;

  @NotNull
  public final ConstraintLayout contentLayout;

  @NotNull
  public final TextView titleText;

  @NotNull
  public final TextView subtitleText;

  public TextPairBinding(@NotNull final ConstraintLayout rootView,
      @NotNull final ConstraintLayout contentLayout, @NotNull final TextView titleText,
      @NotNull final TextView subtitleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static TextPairBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.text_pair, parent, false);
    // The root is added only after inflation, so parent must not be null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static TextPairBinding bind(@NotNull View rootView) {
    // The root serves as contentLayout, so both fields hold the same object; this cast runs before
    // any lookup, so a root of another type fails with ClassCastException even when both TextViews
    // exist.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    int id = IdRes.pair_title_text;
    TextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // id is reassigned so that the subtitle's error path builds its message from the subtitle id,
    // not the title id.
    id = IdRes.pair_subtitle_text;
    TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
    if (subtitleText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TextPairBinding((ConstraintLayout) rootView, contentLayout, titleText,
        subtitleText);
  }
}
