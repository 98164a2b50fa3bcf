/*
 * Exposes the list_item row layout as typed fields: a ConstraintLayout root with two icons, two
 * Space views, three text views and two plain Views. inflate builds the tree from
 * LayoutIds.list_item and hands its root to bind, which looks up each child by id in a fixed order
 * and throws on the first one absent. The main field is not a separate child: bind assigns it the
 * root itself, so main and rootView point to the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import resources.LayoutIds;
import resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView ivWifiLocked;

  public final AppCompatImageView rightIcon;

  public final ConstraintLayout main;

  public final Space spaceTop;

  public final Space spaceBottom;

  public final AppCompatTextView tvWifiBand;

  public final AppCompatTextView tvWifiConnectState;

  public final AppCompatTextView detailText;

  public final View vConfiguredBg;

  public final View vNoConfiguredBg;

  /**
   * Parameter names differ from the field names; each argument goes to the field assigned on its
   * own line below, so the argument order in bind's constructor call must match this list exactly.
   */
  public ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView leftIcon,
      @NonNull AppCompatImageView rightIcon, @NonNull ConstraintLayout contentLayout,
      @NonNull Space topSpace, @NonNull Space bottomSpace, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView detailText,
      @NonNull View divider, @NonNull View footer) {
    this.rootView = rootView;
    this.ivWifiLocked = leftIcon;
    this.rightIcon = rightIcon;
    this.main = contentLayout;
    this.spaceTop = topSpace;
    this.spaceBottom = bottomSpace;
    this.tvWifiBand = titleText;
    this.tvWifiConnectState = subtitleText;
    this.detailText = detailText;
    this.vConfiguredBg = divider;
    this.vNoConfiguredBg = footer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to addView so that inflate returns the row root rather than the parent,
    // which bind needs; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.leftIcon;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.rightIcon;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // No lookup happens for this one: the root is reused as the content layout, so it can never
      // be the view named in the exception below.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.topSpace;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = ViewIds.bottomSpace;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      // The three text views are found under ViewIds.itemTitle, itemSubtitle and itemDetail and
      // are stored in tvWifiBand, tvWifiConnectState and detailText respectively.
      id = ViewIds.itemTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.itemSubtitle;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.itemDetail;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // These two plain Views, found under ViewIds.divider and ViewIds.footer, end up in
      // vConfiguredBg and vNoConfiguredBg.
      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type fails here with a
      // ClassCastException after all lookups have succeeded.
      return new ListItemBinding((ConstraintLayout) rootView, leftIcon, rightIcon, contentLayout,
          topSpace, bottomSpace, titleText, subtitleText, detailText, divider, footer);
    }
    // Reached only through a break: if itemSubtitle is absent, id still equals
    // ViewIds.itemSubtitle and getResourceName turns it into that resource's name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
