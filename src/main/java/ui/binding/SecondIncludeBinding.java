package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for second_include, the panel that ProfileBinding includes under the language bar;
 * containerLayout is the panel itself.
 */
public final class SecondIncludeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout containerLayout;

  private SecondIncludeBinding(@NonNull LinearLayout containerLayout) {
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return containerLayout;
  }

  @NonNull
  public static SecondIncludeBinding bind(@NonNull View rootView) {
    return new SecondIncludeBinding((LinearLayout) rootView);
  }
}
