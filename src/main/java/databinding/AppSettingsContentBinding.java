/*
 * Binds a settings layout with a LinearLayout root. It holds a back ImageView, three ImageViews
 * (ivTtsNotify, ivTtsAiReply and ivDoubleMic), a TextView tvTranslateSdk, and a TextView named
 * btnTestRecord. inflate builds the tree, and bind resolves the six ids in order, returning a
 * binding only when each one is present; the first absent id is named in a NullPointerException.
 * The binding holds only view references. Reading or changing any setting happens in the code that
 * uses these fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for app_settings_content: the GO app settings' switches, SDK name and recording test.
 */
public final class AppSettingsContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * This and the next two ImageViews are bound by id alone; nothing here sets their images or
   * state.
   */
  @NonNull
  public final ImageView ivTtsNotify;

  @NonNull
  public final ImageView ivTtsAiReply;

  @NonNull
  public final ImageView ivDoubleMic;

  /**
   * A TextView that nothing here writes to, so its text comes from the layout or from callers.
   */
  @NonNull
  public final TextView tvTranslateSdk;

  /**
   * Declared as a TextView even though it is named like a button, so the layout must supply a
   * TextView or a subclass of it for this id.
   */
  @NonNull
  public final TextView btnTestRecord;

  private AppSettingsContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivTtsNotify, @NonNull ImageView ivTtsAiReply, @NonNull ImageView ivDoubleMic, @NonNull TextView tvTranslateSdk, @NonNull TextView btnTestRecord) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivTtsNotify = ivTtsNotify;
    this.ivTtsAiReply = ivTtsAiReply;
    this.ivDoubleMic = ivDoubleMic;
    this.tvTranslateSdk = tvTranslateSdk;
    this.btnTestRecord = btnTestRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSettingsContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have no container to resolve against, and
    // the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppSettingsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent shape the root's layout params without
    // adding it. The add happens below only when requested, and parent must then be non-null.
    View root = inflater.inflate(LayoutIds.app_settings_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSettingsContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.ivTtsNotify;
      ImageView ivTtsNotify = ViewBindings.findChildViewById(rootView, id);
      if (ivTtsNotify == null) {
        break missingId;
      }

      id = ViewIds.ivTtsAiReply;
      ImageView ivTtsAiReply = ViewBindings.findChildViewById(rootView, id);
      if (ivTtsAiReply == null) {
        break missingId;
      }

      id = ViewIds.ivDoubleMic;
      ImageView ivDoubleMic = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleMic == null) {
        break missingId;
      }

      id = ViewIds.tvTranslateSdk;
      TextView tvTranslateSdk = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateSdk == null) {
        break missingId;
      }

      id = ViewIds.btnTestRecord;
      TextView btnTestRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnTestRecord == null) {
        break missingId;
      }

      // Built only once all six lookups succeed. The root cast throws ClassCastException if
      // app_settings_content is not rooted at a LinearLayout.
      return new AppSettingsContentBinding((LinearLayout) rootView, ivBack, ivTtsNotify, ivTtsAiReply, ivDoubleMic, tvTranslateSdk, btnTestRecord);
    }
    // Example: with ivDoubleMic absent, the first three lookups pass, id stays at
    // ViewIds.ivDoubleMic, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
