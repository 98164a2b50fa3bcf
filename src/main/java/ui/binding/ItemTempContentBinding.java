/*
 * Binds the item_temp_content layout, a FrameLayout holding one text view kept as tvTempContent.
 * inflate creates the layout detached, adds it to a parent only when asked, and passes the root to
 * bind. bind looks up the single child and either builds the binding or throws a
 * NullPointerException naming the missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for item_temp_content: one page of the teleprompter reader's script.
 */
public final class ItemTempContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTempContent;

  private ItemTempContentBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTempContent) {
    this.rootView = rootView;
    this.tvTempContent = tvTempContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTempContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTempContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the inflated root itself, which bind casts to FrameLayout. When a
    // parent is given, it still lends its layout parameters.
    View root = inflater.inflate(LayoutIds.item_temp_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTempContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.tvTempContent;
      TextView tvTempContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTempContent == null) {
        break missingId;
      }

      // getRoot returns this cast root. The cast throws ClassCastException if the layout's top
      // view is not a FrameLayout.
      return new ItemTempContentBinding((FrameLayout) rootView, tvTempContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
