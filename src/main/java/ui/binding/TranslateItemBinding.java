/*
 * Binds a translate_item row to its tvTranslate text view. Only the three-argument inflate exists;
 * it inflates the layout and defers to bind. With a single id, bind needs no labelled block: the
 * same constant is looked up and, if absent, named by its resource entry in a
 * NullPointerException.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for translate_item, a row of the listen-translate screen: the source text with its
 * translation.
 */
public final class TranslateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTranslate;

  private TranslateItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false takes layout params from parent without attaching. A true flag
    // then adds the root, which fails if parent is null.
    View root = inflater.inflate(LayoutIds.translate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslateItemBinding bind(@NonNull View rootView) {
    TextView tvTranslate = ViewBindings.findChildViewById(rootView, ViewIds.tvTranslate);
    if (tvTranslate == null) {
      String missingId = rootView.getResources().getResourceName(ViewIds.tvTranslate);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout or this cast throws ClassCastException.
    return new TranslateItemBinding((LinearLayout) rootView, tvTranslate);
  }
}
