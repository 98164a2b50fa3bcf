/*
 * Wraps an already inflated overlay view whose root is a ConstraintLayout and which holds one
 * required image. There is no inflate method, so callers inflate the layout elsewhere and pass its
 * root to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageOverlayBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * The same object as root when built through bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView image;

  public ImageOverlayBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull ImageView image) {
    this.root = root;
    this.container = container;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageOverlayBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root of another type fails with ClassCastException before the
    // image lookup.
    ConstraintLayout root = (ConstraintLayout) rootView;

    int id = ViewIds.overlay_image;
    ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
    // Only one view is required, so the missing case throws right here, naming the overlay_image
    // resource.
    if (image == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // root is passed as both the root and the container.
    return new ImageOverlayBinding(root, root, image);
  }
}
