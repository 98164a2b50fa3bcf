/*
 * Binds the timed brightness layout under a LinearLayout root. Its views are a close image, two
 * TextViews startTab and endTab, two NumberPicker views for hour and minute, and a saveButton
 * TextView. bind finds them in that order and constructs the binding only when all six exist;
 * otherwise it throws a NullPointerException naming the first missing id. The pickers are typed as
 * the imported NumberPicker class, so the layout must declare that class, or a subclass, under
 * those ids.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlania.inmolife.module_base.views.numberpicker.NumberPicker;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for brightness_time_set: the timed brightness window's tabs, wheels and buttons.
 */
public final class BrightnessTimeSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView startTab;

  @NonNull
  public final TextView endTab;

  /**
   * Holds the imported NumberPicker rather than android.widget.NumberPicker; a layout using the
   * platform widget under this id would throw ClassCastException in bind.
   */
  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final NumberPicker minutePicker;

  @NonNull
  public final TextView saveButton;

  /**
   * Private. Both pickers arrive as NumberPicker arguments in hour-then-minute order, and swapping
   * them would still compile, so the call in bind must keep that order.
   */
  private BrightnessTimeSetBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView startTab, @NonNull TextView endTab, @NonNull NumberPicker hourPicker, @NonNull NumberPicker minutePicker, @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.startTab = startTab;
    this.endTab = endTab;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrightnessTimeSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrightnessTimeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.brightness_time_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrightnessTimeSetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.startTab;
      TextView startTab = ViewBindings.findChildViewById(rootView, id);
      if (startTab == null) {
        break missingId;
      }

      id = ViewIds.endTab;
      TextView endTab = ViewBindings.findChildViewById(rootView, id);
      if (endTab == null) {
        break missingId;
      }

      id = ViewIds.hourPicker;
      // Example: with closeButton, startTab and endTab present but hourPicker missing, the block
      // exits here with id set to ViewIds.hourPicker; minutePicker and saveButton are not looked
      // up.
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = ViewIds.minutePicker;
      NumberPicker minutePicker = ViewBindings.findChildViewById(rootView, id);
      if (minutePicker == null) {
        break missingId;
      }

      id = ViewIds.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new BrightnessTimeSetBinding((LinearLayout) rootView, closeButton, startTab, endTab, hourPicker, minutePicker, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
