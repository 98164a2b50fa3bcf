/*
 * Binds the add_device_scan layout. bind looks up eight children by id under the LinearLayout
 * root, in the order g, k, r, c, l, e, d, n, and the private constructor stores them in fields of
 * the same names. The first child not found ends bind with a NullPointerException naming its
 * resource; otherwise every field is set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for add_device_scan: GO glasses scan: back, scan state, found glasses, rescan, connect by code, help.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field takes the name of the id it was found under. The types the layout must provide are
   * two ImageViews, one RecyclerView and five TextViews.
   */
  @NonNull
  public final ImageView g;

  @NonNull
  public final ImageView k;

  @NonNull
  public final TextView r;

  @NonNull
  public final TextView c;

  @NonNull
  public final RecyclerView l;

  @NonNull
  public final TextView e;

  @NonNull
  public final TextView d;

  @NonNull
  public final TextView n;

  /**
   * Called only from bind after all eight lookups have succeeded, so no argument is null.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView g, @NonNull ImageView k, @NonNull TextView r, @NonNull TextView c, @NonNull RecyclerView l, @NonNull TextView e, @NonNull TextView d, @NonNull TextView n) {
    this.rootView = rootView;
    this.g = g;
    this.k = k;
    this.r = r;
    this.c = c;
    this.l = l;
    this.e = e;
    this.d = d;
    this.n = n;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates add_device_scan. The parent only supplies layout params unless attachToParent is
    // true.
    View root = inflater.inflate(LayoutIds.add_device_scan, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // A failed lookup breaks out of this block to the error lines after it.
    missingId: {
      // id is set before each lookup so that, after a break, it holds the id that was missing.
      id = ViewIds.g;
      ImageView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = ViewIds.k;
      ImageView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = ViewIds.r;
      TextView r = ViewBindings.findChildViewById(rootView, id);
      if (r == null) {
        break missingId;
      }

      id = ViewIds.c;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      // The view under this id must be a RecyclerView, or the assignment throws
      // ClassCastException.
      id = ViewIds.l;
      RecyclerView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = ViewIds.e;
      TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = ViewIds.d;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = ViewIds.n;
      TextView n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, g, k, r, c, l, e, d, n);
    }
    // Turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
