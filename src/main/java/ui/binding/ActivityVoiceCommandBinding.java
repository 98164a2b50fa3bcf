/*
 * Binds the voice command layout to two child views: a back image and the LinearLayout
 * commandContainer. Both inflate overloads end in bind, which checks back first and then
 * commandContainer. It throws a NullPointerException naming the first view that is absent;
 * otherwise the private constructor stores both views together with the root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_voice_command: voice command examples: back and the list.
 */
public final class ActivityVoiceCommandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as a LinearLayout, so if the layout's element with this id is another class, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout commandContainer;

  private ActivityVoiceCommandBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull LinearLayout commandContainer) {
    this.rootView = rootView;
    this.back = back;
    this.commandContainer = commandContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceCommandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_voice_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceCommandBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Example: if back exists but commandContainer does not, the block is left with id equal to
    // ViewIds.commandContainer, and the exception names that resource.
    missingId: {
      id = ViewIds.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = ViewIds.commandContainer;
      LinearLayout commandContainer = ViewBindings.findChildViewById(rootView, id);
      if (commandContainer == null) {
        break missingId;
      }

      return new ActivityVoiceCommandBinding((LinearLayout) rootView, back, commandContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
