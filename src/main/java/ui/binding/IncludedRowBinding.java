/*
 * Binds an already-inflated row whose LinearLayout root holds four text views for hours, minutes,
 * seconds and the redeem button. bind has no inflate counterpart, so the caller must pass a view
 * taken from an existing hierarchy.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;

/**
 * Binding for included_row, the row that RecyclerScreenBinding includes: the remaining translation
 * time (hours, minutes, seconds) and the redeem button. container is the row itself.
 */
public final class IncludedRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView hourText;

  @NonNull
  public final TextView minuteText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView benefitButton;

  private IncludedRowBinding(@NonNull LinearLayout container, @NonNull TextView hourText,
      @NonNull TextView minuteText, @NonNull TextView secondText, @NonNull TextView benefitButton) {
    this.container = container;
    this.hourText = hourText;
    this.minuteText = minuteText;
    this.secondText = secondText;
    this.benefitButton = benefitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return container;
  }

  @NonNull
  public static IncludedRowBinding bind(@NonNull View rootView) {
    // The order of ids fixes which array slot each view lands in: slot 0 is the hour text and slot
    // 3 is the button, matching the constructor arguments on the return line. Reordering one
    // without the other swaps the fields.
    int[] ids = {IdRes.row_hour_text, IdRes.row_minute_text, IdRes.row_second_text, IdRes.row_benefit_button};
    TextView[] views = new TextView[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // The loop throws at the first missing id. For example, if only the minute text is absent, i
      // is 1 when it throws, and the hour text already found in slot 0 is dropped.
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new IncludedRowBinding((LinearLayout) rootView, views[0], views[1], views[2], views[3]);
  }
}
