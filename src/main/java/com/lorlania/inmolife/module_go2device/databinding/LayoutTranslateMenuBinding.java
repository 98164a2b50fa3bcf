/*
 * Binds layout_translate_menu, a LinearLayout root with nine AppCompatTextViews in public final
 * fields. TranslateMenuDialog inflates it through this class and gives each field a click
 * listener: the first four report a position and the other five report a menu item with the
 * current select-all state. bind resolves all nine in field order and throws on the first one
 * missing, so the dialog can wire every field without null checks.
 */
package com.lorlania.inmolife.module_go2device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for layout_translate_menu: the translation menu (display mode, scene, history, download)
 * and the history edit menu (select all, download, delete, share, cancel).
 */
public final class LayoutTranslateMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * TranslateMenuDialog wires this and the next three fields, in this order, to its position
   * listener with indexes 0 to 3; a tap on tvHistory, for example, reports position 2.
   */
  @NonNull
  public final AppCompatTextView tvDisplayMode;

  @NonNull
  public final AppCompatTextView tvScene;

  @NonNull
  public final AppCompatTextView tvHistory;

  @NonNull
  public final AppCompatTextView tvHistoryDownload;

  /**
   * TranslateMenuDialog's setEditMode sets this text to the select-none string when every row is
   * checked and to the select-all string otherwise; a tap flips that state before reporting
   * Select.
   */
  @NonNull
  public final AppCompatTextView tvSelect;

  @NonNull
  public final AppCompatTextView tvDownload;

  @NonNull
  public final AppCompatTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvShare;

  /**
   * In TranslateMenuDialog a tap reports Cancel and then dismisses the dialog, the only entry that
   * closes it.
   */
  @NonNull
  public final AppCompatTextView tvCancel;

  /**
   * Parameter order must stay in step with the call at the end of bind, since all nine share one
   * type and a swap would still compile.
   */
  private LayoutTranslateMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvDisplayMode,
      @NonNull AppCompatTextView tvScene,
      @NonNull AppCompatTextView tvHistory,
      @NonNull AppCompatTextView tvHistoryDownload,
      @NonNull AppCompatTextView tvSelect,
      @NonNull AppCompatTextView tvDownload,
      @NonNull AppCompatTextView tvDelete,
      @NonNull AppCompatTextView tvShare,
      @NonNull AppCompatTextView tvCancel) {
    this.rootView = rootView;
    this.tvDisplayMode = tvDisplayMode;
    this.tvScene = tvScene;
    this.tvHistory = tvHistory;
    this.tvHistoryDownload = tvHistoryDownload;
    this.tvSelect = tvSelect;
    this.tvDownload = tvDownload;
    this.tvDelete = tvDelete;
    this.tvShare = tvShare;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTranslateMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTranslateMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; a null parent with
    // attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(LayoutIds.layout_translate_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTranslateMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      // Nine lookups follow in field order; the first one that returns null leaves its id here and
      // skips every later lookup.
      id = ViewIds.translate_menu_display_mode;
      AppCompatTextView tvDisplayMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayMode == null) {
        break missingId;
      }

      id = ViewIds.translate_menu_scene;
      AppCompatTextView tvScene = ViewBindings.findChildViewById(rootView, id);
      if (tvScene == null) {
        break missingId;
      }

      id = ViewIds.translate_menu_history;
      AppCompatTextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = ViewIds.translate_menu_history_download;
      AppCompatTextView tvHistoryDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryDownload == null) {
        break missingId;
      }

      id = ViewIds.translate_menu_select;
      AppCompatTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = ViewIds.translate_menu_download;
      AppCompatTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = ViewIds.translate_menu_delete;
      AppCompatTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = ViewIds.translate_menu_share;
      AppCompatTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = ViewIds.translate_menu_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast needs a LinearLayout root.
      return new LayoutTranslateMenuBinding((LinearLayout) rootView, tvDisplayMode, tvScene, tvHistory,
          tvHistoryDownload, tvSelect, tvDownload, tvDelete, tvShare, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
