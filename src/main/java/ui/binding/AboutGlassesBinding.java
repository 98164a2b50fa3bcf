/*
 * Binds the about_glasses layout to typed view fields for a screen to use. inflate inflates the
 * layout without attaching it, adds it to parent only when asked, and passes the root to bind.
 * bind looks up each of the thirteen child views by id and builds the binding only when all of
 * them are found. A missing view stops the lookup at once and throws with that view's resource
 * name, so a layout that has lost an id fails on the first bind rather than later.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for about_glasses: about the GO glasses: title bar, device details, language, firmware upgrade and factory reset rows.
 */
public final class AboutGlassesBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot; every field below is found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is non-null once bind returns, because bind throws before constructing the
   * binding if any lookup fails.
   */
  @NonNull
  public final TextView notConnectedLayout;

  @NonNull
  public final LinearLayout deviceInfoLayout;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final TextView snText;

  @NonNull
  public final TextView macText;

  @NonNull
  public final TextView modelText;

  @NonNull
  public final LinearLayout languageItem;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final LinearLayout firmwareUpgradeItem;

  @NonNull
  public final TextView newVersionText;

  @NonNull
  public final TextView factoryResetItem;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final ImageView backButton;

  /**
   * Private, so instances come only from bind, which has already found every view.
   */
  private AboutGlassesBinding(@NonNull FrameLayout rootView, @NonNull TextView notConnectedLayout, @NonNull LinearLayout deviceInfoLayout, @NonNull TextView deviceNameText, @NonNull TextView snText, @NonNull TextView macText, @NonNull TextView modelText, @NonNull LinearLayout languageItem, @NonNull TextView languageText, @NonNull LinearLayout firmwareUpgradeItem, @NonNull TextView newVersionText, @NonNull TextView factoryResetItem, @NonNull RelativeLayout titleBar, @NonNull ImageView backButton) {
    this.rootView = rootView;
    this.notConnectedLayout = notConnectedLayout;
    this.deviceInfoLayout = deviceInfoLayout;
    this.deviceNameText = deviceNameText;
    this.snText = snText;
    this.macText = macText;
    this.modelText = modelText;
    this.languageItem = languageItem;
    this.languageText = languageText;
    this.firmwareUpgradeItem = firmwareUpgradeItem;
    this.newVersionText = newVersionText;
    this.factoryResetItem = factoryResetItem;
    this.titleBar = titleBar;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutGlassesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML have no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutGlassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false and the view is added by hand below. inflate then returns
    // the layout's own root rather than the parent, and that root is what bind needs.
    View root = inflater.inflate(LayoutIds.about_glasses, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because it is used here without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutGlassesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // A labelled block: any failed lookup breaks out to the throw after it and skips construction.
    missingId: {
      id = ViewIds.notConnectedLayout;
      // findChildViewById searches the views below rootView, not rootView itself.
      TextView notConnectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (notConnectedLayout == null) {
        break missingId;
      }

      // Lookups run in field order, so when several views are missing, the first one in that order
      // is the one reported.
      id = ViewIds.deviceInfoLayout;
      LinearLayout deviceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLayout == null) {
        break missingId;
      }

      id = ViewIds.deviceNameText;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = ViewIds.snText;
      TextView snText = ViewBindings.findChildViewById(rootView, id);
      if (snText == null) {
        break missingId;
      }

      id = ViewIds.macText;
      TextView macText = ViewBindings.findChildViewById(rootView, id);
      if (macText == null) {
        break missingId;
      }

      id = ViewIds.modelText;
      TextView modelText = ViewBindings.findChildViewById(rootView, id);
      if (modelText == null) {
        break missingId;
      }

      id = ViewIds.languageItem;
      LinearLayout languageItem = ViewBindings.findChildViewById(rootView, id);
      if (languageItem == null) {
        break missingId;
      }

      id = ViewIds.languageText;
      TextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      id = ViewIds.firmwareUpgradeItem;
      LinearLayout firmwareUpgradeItem = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpgradeItem == null) {
        break missingId;
      }

      id = ViewIds.newVersionText;
      TextView newVersionText = ViewBindings.findChildViewById(rootView, id);
      if (newVersionText == null) {
        break missingId;
      }

      // factoryResetItem is looked up as a TextView, so the layout must give this id to a TextView
      // or one of its subclasses.
      id = ViewIds.factoryResetItem;
      TextView factoryResetItem = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetItem == null) {
        break missingId;
      }

      id = ViewIds.titleBar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The last lookup; once it succeeds, every argument of the constructor below is non-null.
      id = ViewIds.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; binding any other root throws
      // ClassCastException.
      return new AboutGlassesBinding((FrameLayout) rootView, notConnectedLayout, deviceInfoLayout, deviceNameText, snText, macText, modelText, languageItem, languageText, firmwareUpgradeItem, newVersionText, factoryResetItem, titleBar, backButton);
    }
    // Reached only through a break, so id still holds the view that was not found. getResourceName
    // gives its full name in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
