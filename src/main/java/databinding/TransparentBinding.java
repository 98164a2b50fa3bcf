/*
 * Wraps the transparent layout, a bare FrameLayout with no bound child views, so there is no bind
 * step and nothing can be missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import res.LayoutIds;

/** Binding for transparent, the empty page under the speech-failure prompt (TransparentActivity). */
public final class TransparentBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  private TransparentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransparentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root gets no parent-derived LayoutParams and is never
    // attached.
    return new TransparentBinding((FrameLayout) inflater.inflate(LayoutIds.transparent, null, false));
  }
}
