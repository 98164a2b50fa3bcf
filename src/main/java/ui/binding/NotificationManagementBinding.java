/*
 * Binds notification_management: a LinearLayout root holding a back image, a switch image, an open
 * note, two silence buttons, a silence-off text, a silence-on LinearLayout, start and end time
 * texts, a stay-time row with its text, and a recycler list of apps. inflate creates the layout
 * detached, adds it to a parent only when asked, and passes the root to bind. bind looks up the
 * twelve children in field order, recording each id before its lookup. It either builds the
 * binding from all of them or throws a NullPointerException naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for notification_management: the GO notification settings: switch, silent window, stay time, apps.
 */
public final class NotificationManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNotificationSwitch;

  @NonNull
  public final TextView tvNotificationOpenNote;

  @NonNull
  public final TextView btnSilenceDisable;

  @NonNull
  public final TextView btnSilenceEnable;

  /**
   * layoutSilenceOff is a TextView while layoutSilenceOn is a LinearLayout. bind casts each to its
   * field type, so changing either view's class in the layout means changing the field too.
   */
  @NonNull
  public final TextView layoutSilenceOff;

  @NonNull
  public final LinearLayout layoutSilenceOn;

  /**
   * tvStartTime and tvEndTime are plain text views; the binding holds no time values, only the
   * views that show them.
   */
  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final LinearLayout layoutNotifyStayTime;

  @NonNull
  public final TextView tvNotifyStayTime;

  @NonNull
  public final RecyclerView rvApps;

  private NotificationManagementBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivNotificationSwitch, @NonNull TextView tvNotificationOpenNote, @NonNull TextView btnSilenceDisable, @NonNull TextView btnSilenceEnable, @NonNull TextView layoutSilenceOff, @NonNull LinearLayout layoutSilenceOn, @NonNull TextView tvStartTime, @NonNull TextView tvEndTime, @NonNull LinearLayout layoutNotifyStayTime, @NonNull TextView tvNotifyStayTime, @NonNull RecyclerView rvApps) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivNotificationSwitch = ivNotificationSwitch;
    this.tvNotificationOpenNote = tvNotificationOpenNote;
    this.btnSilenceDisable = btnSilenceDisable;
    this.btnSilenceEnable = btnSilenceEnable;
    this.layoutSilenceOff = layoutSilenceOff;
    this.layoutSilenceOn = layoutSilenceOn;
    this.tvStartTime = tvStartTime;
    this.tvEndTime = tvEndTime;
    this.layoutNotifyStayTime = layoutNotifyStayTime;
    this.tvNotifyStayTime = tvNotifyStayTime;
    this.rvApps = rvApps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root, which bind expects.
    // When attachToParent is true, the root is added afterwards and parent must not be null.
    View root = inflater.inflate(LayoutIds.notification_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationManagementBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Each failed lookup breaks to the code after this block with id still holding that view's id.
    // For example, if the first nine are found and layoutNotifyStayTime is not, the message names
    // it, and tvNotifyStayTime and rvApps are never sought.
    missingId: {
      id = ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.ivNotificationSwitch;
      ImageView ivNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationSwitch == null) {
        break missingId;
      }

      id = ViewIds.tvNotificationOpenNote;
      TextView tvNotificationOpenNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationOpenNote == null) {
        break missingId;
      }

      id = ViewIds.btnSilenceDisable;
      TextView btnSilenceDisable = ViewBindings.findChildViewById(rootView, id);
      if (btnSilenceDisable == null) {
        break missingId;
      }

      id = ViewIds.btnSilenceEnable;
      TextView btnSilenceEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnSilenceEnable == null) {
        break missingId;
      }

      id = ViewIds.layoutSilenceOff;
      TextView layoutSilenceOff = ViewBindings.findChildViewById(rootView, id);
      if (layoutSilenceOff == null) {
        break missingId;
      }

      id = ViewIds.layoutSilenceOn;
      LinearLayout layoutSilenceOn = ViewBindings.findChildViewById(rootView, id);
      if (layoutSilenceOn == null) {
        break missingId;
      }

      id = ViewIds.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = ViewIds.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = ViewIds.layoutNotifyStayTime;
      LinearLayout layoutNotifyStayTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotifyStayTime == null) {
        break missingId;
      }

      id = ViewIds.tvNotifyStayTime;
      TextView tvNotifyStayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyStayTime == null) {
        break missingId;
      }

      id = ViewIds.rvApps;
      // rvApps is the last lookup, so an absent list is reported only when every earlier view
      // exists.
      RecyclerView rvApps = ViewBindings.findChildViewById(rootView, id);
      if (rvApps == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes after all twelve lookups. A root of another class
      // throws ClassCastException here instead of the missing-view exception.
      return new NotificationManagementBinding((LinearLayout) rootView, ivBack, ivNotificationSwitch, tvNotificationOpenNote, btnSilenceDisable, btnSilenceEnable, layoutSilenceOff, layoutSilenceOn, tvStartTime, tvEndTime, layoutNotifyStayTime, tvNotifyStayTime, rvApps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
