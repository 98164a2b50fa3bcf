/*
 * Wraps section_one, a LinearLayout with one required TextView, sectionText. inflate creates the
 * layout and bind builds the binding, throwing with the view's resource name when sectionText is
 * absent.
 */
package app.databinding;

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
 * Binding for section_one: background lock steps for most phones.
 */
public final class SectionOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionText;

  private SectionOneBinding(@NonNull LinearLayout rootView, @NonNull TextView sectionText) {
    this.rootView = rootView;
    this.sectionText = sectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false inflates the layout on its own, neither attached nor given params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. addView below runs when attachToParent is true
    // and then requires a non-null parent.
    View root = inflater.inflate(LayoutIds.section_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionOneBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // This is a single lookup; a miss breaks to the throw with id still set.
    missingId: {
      id = ViewIds.sectionText;
      TextView sectionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout for this cast.
      return new SectionOneBinding((LinearLayout) rootView, sectionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
