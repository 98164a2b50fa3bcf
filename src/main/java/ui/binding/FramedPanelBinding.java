/*
 * Binds a framed panel layout: a FrameLayout root holding three included sub-layouts and eleven
 * other views. inflate builds the view tree from LayoutIds.framed_panel and hands the root to
 * bind. bind finds every required child by id, wraps each included layout in its own binding, and
 * only then builds the holder of final fields. A missing view stops bind with a
 * NullPointerException naming its resource, so a caller gets either a fully populated binding or
 * an exception.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.res.IdRes;
import app.res.LayoutIds;

/**
 * View binding for the framed panel layout. It binds three included layouts.
 */
public final class FramedPanelBinding implements ViewBinding {
  @NotNull
  public final FrameLayout rootView;

  /**
   * Header binding built from the view with id framed_included_header; the header's own children
   * are reached through it rather than through fields here.
   */
  @NotNull
  public final IncludedHeaderBinding includedHeader;

  /**
   * Holds a PlainRootBinding, whose contentLayout is the body's root view itself.
   */
  @NotNull
  public final PlainRootBinding includedBody;

  @NotNull
  public final IncludedFooterBinding includedFooter;

  @NotNull
  public final LinearLayout leftPanel;

  @NotNull
  public final LinearLayout centerPanel;

  @NotNull
  public final LinearLayout rightPanel;

  @NotNull
  public final LinearLayout bottomPanel;

  @NotNull
  public final RelativeLayout relativePanel;

  @NotNull
  public final TextView textOne;

  @NotNull
  public final TextView textTwo;

  @NotNull
  public final TextView textThree;

  @NotNull
  public final View viewOne;

  @NotNull
  public final View viewTwo;

  @NotNull
  public final View viewThree;

  public FramedPanelBinding(@NotNull final FrameLayout rootView,
      @NotNull final IncludedHeaderBinding includedHeader,
      @NotNull final PlainRootBinding includedBody,
      @NotNull final IncludedFooterBinding includedFooter, @NotNull final LinearLayout leftPanel,
      @NotNull final LinearLayout centerPanel, @NotNull final LinearLayout rightPanel,
      @NotNull final LinearLayout bottomPanel, @NotNull final RelativeLayout relativePanel,
      @NotNull final TextView textOne, @NotNull final TextView textTwo,
      @NotNull final TextView textThree, @NotNull final View viewOne, @NotNull final View viewTwo,
      @NotNull final View viewThree) {
    this.rootView = rootView;
    this.includedHeader = includedHeader;
    this.includedBody = includedBody;
    this.includedFooter = includedFooter;
    this.leftPanel = leftPanel;
    this.centerPanel = centerPanel;
    this.rightPanel = rightPanel;
    this.bottomPanel = bottomPanel;
    this.relativePanel = relativePanel;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.viewOne = viewOne;
    this.viewTwo = viewTwo;
    this.viewThree = viewThree;
  }

  @Override
  @NotNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static FramedPanelBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without adding the root; adding happens only in the branch below, and there a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(LayoutIds.framed_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static FramedPanelBinding bind(@NotNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order and each sets id before searching, so after a break id holds the
    // first missing view: if only framed_left_panel is absent, the three included layouts are
    // already bound and the message names framed_left_panel.
    missingId: {
      id = IdRes.framed_included_header;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // The header is bound as soon as it is found, before later siblings are checked, so a
      // failure inside its own bind surfaces ahead of any missing sibling.
      IncludedHeaderBinding binding_includedHeader = IncludedHeaderBinding.bind(includedHeader);

      id = IdRes.framed_included_body;
      View includedBody = ViewBindings.findChildViewById(rootView, id);
      if (includedBody == null) {
        break missingId;
      }
      PlainRootBinding binding_includedBody = PlainRootBinding.bind(includedBody);

      id = IdRes.framed_included_footer;
      View includedFooter = ViewBindings.findChildViewById(rootView, id);
      if (includedFooter == null) {
        break missingId;
      }
      IncludedFooterBinding binding_includedFooter = IncludedFooterBinding.bind(includedFooter);

      id = IdRes.framed_left_panel;
      // findChildViewById is generic, so the LinearLayout type is enforced by the cast at this
      // assignment; a view of another type under this id throws ClassCastException instead of
      // being reported missing.
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = IdRes.framed_center_panel;
      LinearLayout centerPanel = ViewBindings.findChildViewById(rootView, id);
      if (centerPanel == null) {
        break missingId;
      }

      id = IdRes.framed_right_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = IdRes.framed_bottom_panel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = IdRes.framed_relative_panel;
      RelativeLayout relativePanel = ViewBindings.findChildViewById(rootView, id);
      if (relativePanel == null) {
        break missingId;
      }

      id = IdRes.framed_text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = IdRes.framed_text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = IdRes.framed_text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = IdRes.framed_view_one;
      View viewOne = ViewBindings.findChildViewById(rootView, id);
      if (viewOne == null) {
        break missingId;
      }

      id = IdRes.framed_view_two;
      View viewTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewTwo == null) {
        break missingId;
      }

      id = IdRes.framed_view_three;
      View viewThree = ViewBindings.findChildViewById(rootView, id);
      if (viewThree == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every lookup succeeded, so a wrong root
      // type is reported only when no child is missing.
      return new FramedPanelBinding((FrameLayout) rootView, binding_includedHeader,
          binding_includedBody, binding_includedFooter, leftPanel, centerPanel, rightPanel,
          bottomPanel, relativePanel, textOne, textTwo, textThree, viewOne, viewTwo, viewThree);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // read from the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
