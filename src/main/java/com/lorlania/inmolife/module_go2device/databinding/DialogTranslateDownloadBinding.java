/*
 * Binds dialog_translate_download: a LinearLayout root with two AppCompatTextViews.
 * TranslateDownloadDialog hands DialogTranslateDownloadBinding::inflate to its base dialog and
 * then wires clicks on tvWifi and tvPhone. bind looks the two views up in order and throws, naming
 * the first missing one, instead of returning a partial binding.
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
 * Binding for dialog_translate_download: download through the glasses Wi-Fi or to the phone.
 */
public final class DialogTranslateDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * In TranslateDownloadDialog a tap here dismisses the dialog and reports true.
   */
  @NonNull
  public final AppCompatTextView tvWifi;

  /**
   * In TranslateDownloadDialog a tap here dismisses the dialog and reports false.
   */
  @NonNull
  public final AppCompatTextView tvPhone;

  private DialogTranslateDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvWifi,
      @NonNull AppCompatTextView tvPhone) {
    this.rootView = rootView;
    this.tvWifi = tvWifi;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTranslateDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTranslateDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, which bind expects.
    View root = inflater.inflate(LayoutIds.dialog_translate_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranslateDownloadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      // The Wi-Fi entry is checked before the phone entry; a miss breaks out with its id kept.
      id = ViewIds.translate_download_wifi;
      AppCompatTextView tvWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvWifi == null) {
        break missingId;
      }

      id = ViewIds.translate_download_phone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // Only reached when both entries were found; the cast requires a LinearLayout root.
      return new DialogTranslateDownloadBinding((LinearLayout) rootView, tvWifi, tvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
