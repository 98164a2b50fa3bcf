/*
 * Binds a list screen: a ConstraintLayout root holding a RecyclerView, several layout containers,
 * two icons, five TextViews and one included row layout. inflate creates the tree from
 * LayoutIds.recycler_screen and forwards it to bind, which resolves all fifteen children in a
 * fixed order and wraps the included row in an IncludedRowBinding. Nothing is returned until every
 * lookup succeeds; the first absent view raises a NullPointerException carrying its resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.res.IdRes;
import app.res.LayoutIds;

/**
 * View binding for the recycler screen layout. It binds one included row layout.
 */
public final class RecyclerScreenBinding implements ViewBinding {
  @NotNull
  public final ConstraintLayout rootView;

  @NotNull
  public final Guideline guideline;

  @NotNull
  public final ConstraintLayout contentLayout;

  @NotNull
  public final ConstraintLayout footerLayout;

  @NotNull
  public final ImageView iconStart;

  @NotNull
  public final ImageView iconEnd;

  @NotNull
  public final LinearLayout leftPanel;

  @NotNull
  public final LinearLayout rightPanel;

  /**
   * This binding only finds the RecyclerView; it sets no adapter or layout manager on it.
   */
  @NotNull
  public final RecyclerView itemList;

  @NotNull
  public final RelativeLayout headerPanel;

  /**
   * Nested binding for the included row, through which the row's own children are reached.
   */
  @NotNull
  public final IncludedRowBinding includedRow;

  @NotNull
  public final TextView titleText;

  @NotNull
  public final TextView subtitleText;

  @NotNull
  public final TextView detailText;

  @NotNull
  public final TextView statusText;

  @NotNull
  public final TextView actionText;

  public RecyclerScreenBinding(@NotNull final ConstraintLayout rootView,
      @NotNull final Guideline guideline, @NotNull final ConstraintLayout contentLayout,
      @NotNull final ConstraintLayout footerLayout, @NotNull final ImageView iconStart,
      @NotNull final ImageView iconEnd, @NotNull final LinearLayout leftPanel,
      @NotNull final LinearLayout rightPanel, @NotNull final RecyclerView itemList,
      @NotNull final RelativeLayout headerPanel, @NotNull final IncludedRowBinding includedRow,
      @NotNull final TextView titleText, @NotNull final TextView subtitleText,
      @NotNull final TextView detailText, @NotNull final TextView statusText,
      @NotNull final TextView actionText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.iconStart = iconStart;
    this.iconEnd = iconEnd;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.itemList = itemList;
    this.headerPanel = headerPanel;
    this.includedRow = includedRow;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.statusText = statusText;
    this.actionText = actionText;
  }

  @Override
  @NotNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static RecyclerScreenBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; the root is added in the branch below, which throws
    // NullPointerException if parent is null while attachToParent is true.
    View root = inflater.inflate(LayoutIds.recycler_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static RecyclerScreenBinding bind(@NotNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The included row sits mid-order: if recycler_header_panel exists but recycler_included_row
    // does not, nine views have already been found and the message names recycler_included_row.
    missingId: {
      id = IdRes.recycler_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = IdRes.recycler_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = IdRes.recycler_footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = IdRes.recycler_icon_start;
      ImageView iconStart = ViewBindings.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = IdRes.recycler_icon_end;
      ImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = IdRes.recycler_left_panel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = IdRes.recycler_right_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = IdRes.recycler_item_list;
      // The RecyclerView type is enforced by the assignment cast, so a view of another type under
      // this id throws ClassCastException rather than counting as missing.
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = IdRes.recycler_header_panel;
      RelativeLayout headerPanel = ViewBindings.findChildViewById(rootView, id);
      if (headerPanel == null) {
        break missingId;
      }

      id = IdRes.recycler_included_row;
      View includedRow = ViewBindings.findChildViewById(rootView, id);
      if (includedRow == null) {
        break missingId;
      }
      // Binding the row immediately means an error from the row's own bind is raised before the
      // five TextViews after it are checked.
      IncludedRowBinding binding_includedRow = IncludedRowBinding.bind(includedRow);

      id = IdRes.recycler_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.recycler_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdRes.recycler_detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = IdRes.recycler_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = IdRes.recycler_action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all fifteen lookups succeed.
      return new RecyclerScreenBinding((ConstraintLayout) rootView, guideline, contentLayout,
          footerLayout, iconStart, iconEnd, leftPanel, rightPanel, itemList, headerPanel,
          binding_includedRow, titleText, subtitleText, detailText, statusText, actionText);
    }
    // Builds the error text from the full resource name of whichever id the break left behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
