/*
 * Binds the glasses settings screen's views to typed final fields. inflate builds
 * LayoutIds.glasses_settings and passes its root to bind, which finds twenty-two children by id in
 * a fixed order. The binding is built only when all of them are present; the first absent id stops
 * bind with a NullPointerException carrying that id's resource name. The fields are plain
 * references, and the binding sets no values or listeners on any of them.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for glasses_settings: the GO glasses settings: brightness, timed window, wear detection, language, notifications and the rows to other screens.
 */
public final class GlassesSettingsBinding implements ViewBinding {
  /**
   * Root of the layout as passed to bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * sbBrightness and sbSpecialBrightness are separate SeekBar instances; the binding holds no
   * range or progress for either.
   */
  @NonNull
  public final SeekBar sbBrightness;

  @NonNull
  public final TextView btnSpecialBrightnessOff;

  @NonNull
  public final TextView btnSpecialBrightnessOn;

  /**
   * Declared as a plain View, so bind accepts a view of any class under this id without a cast
   * failure; the same holds for specialBrightnessFooter.
   */
  @NonNull
  public final View specialBrightnessHeader;

  @NonNull
  public final SeekBar sbSpecialBrightness;

  @NonNull
  public final LinearLayout layoutSpecialBrightnessTime;

  /**
   * Start and end time each have a LinearLayout field and a TextView field, and bind looks up the
   * LinearLayout first.
   */
  @NonNull
  public final LinearLayout layoutStartTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final LinearLayout layoutEndTime;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final View specialBrightnessFooter;

  @NonNull
  public final ImageView ivWearDetection;

  @NonNull
  public final LinearLayout layoutLanguage;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final ImageView ivNotificationSwitch;

  @NonNull
  public final TextView tvNotificationTip;

  /**
   * Despite the layout prefix this field is a TextView, as are layoutVoiceCommand and
   * layoutAppSetting; code treating them as ViewGroups would not compile.
   */
  @NonNull
  public final TextView layoutNotificationManage;

  @NonNull
  public final TextView layoutVoiceCommand;

  /**
   * Unlike those three, layoutAbout is a LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutAbout;

  @NonNull
  public final TextView tvFirmwareNewVersion;

  @NonNull
  public final TextView layoutAppSetting;

  /**
   * Private and only called by bind, which passes the twenty-two views in the order they were
   * found. Many views share a type, so two same-typed arguments swapped would still compile.
   */
  private GlassesSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull SeekBar sbBrightness, @NonNull TextView btnSpecialBrightnessOff, @NonNull TextView btnSpecialBrightnessOn, @NonNull View specialBrightnessHeader, @NonNull SeekBar sbSpecialBrightness, @NonNull LinearLayout layoutSpecialBrightnessTime, @NonNull LinearLayout layoutStartTime, @NonNull TextView tvStartTime, @NonNull LinearLayout layoutEndTime, @NonNull TextView tvEndTime, @NonNull View specialBrightnessFooter, @NonNull ImageView ivWearDetection, @NonNull LinearLayout layoutLanguage, @NonNull TextView tvLanguage, @NonNull ImageView ivNotificationSwitch, @NonNull TextView tvNotificationTip, @NonNull TextView layoutNotificationManage, @NonNull TextView layoutVoiceCommand, @NonNull LinearLayout layoutAbout, @NonNull TextView tvFirmwareNewVersion, @NonNull TextView layoutAppSetting) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.sbBrightness = sbBrightness;
    this.btnSpecialBrightnessOff = btnSpecialBrightnessOff;
    this.btnSpecialBrightnessOn = btnSpecialBrightnessOn;
    this.specialBrightnessHeader = specialBrightnessHeader;
    this.sbSpecialBrightness = sbSpecialBrightness;
    this.layoutSpecialBrightnessTime = layoutSpecialBrightnessTime;
    this.layoutStartTime = layoutStartTime;
    this.tvStartTime = tvStartTime;
    this.layoutEndTime = layoutEndTime;
    this.tvEndTime = tvEndTime;
    this.specialBrightnessFooter = specialBrightnessFooter;
    this.ivWearDetection = ivWearDetection;
    this.layoutLanguage = layoutLanguage;
    this.tvLanguage = tvLanguage;
    this.ivNotificationSwitch = ivNotificationSwitch;
    this.tvNotificationTip = tvNotificationTip;
    this.layoutNotificationManage = layoutNotificationManage;
    this.layoutVoiceCommand = layoutVoiceCommand;
    this.layoutAbout = layoutAbout;
    this.tvFirmwareNewVersion = tvFirmwareNewVersion;
    this.layoutAppSetting = layoutAppSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlassesSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlassesSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than parent. Attaching,
    // if asked for, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.glasses_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlassesSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Every lookup that fails breaks out of this block with id still set to the view it sought;
    // the return at the end is reached only when all twenty-two were found.
    missingId: {
      id = ViewIds.ivBack;
      // findChildViewById returns null for an absent id. The assignment casts the result, so a
      // view of the wrong class under this id throws ClassCastException instead.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.sbBrightness;
      SeekBar sbBrightness = ViewBindings.findChildViewById(rootView, id);
      if (sbBrightness == null) {
        break missingId;
      }

      id = ViewIds.btnSpecialBrightnessOff;
      TextView btnSpecialBrightnessOff = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecialBrightnessOff == null) {
        break missingId;
      }

      id = ViewIds.btnSpecialBrightnessOn;
      TextView btnSpecialBrightnessOn = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecialBrightnessOn == null) {
        break missingId;
      }

      id = ViewIds.specialBrightnessHeader;
      View specialBrightnessHeader = ViewBindings.findChildViewById(rootView, id);
      if (specialBrightnessHeader == null) {
        break missingId;
      }

      id = ViewIds.sbSpecialBrightness;
      SeekBar sbSpecialBrightness = ViewBindings.findChildViewById(rootView, id);
      if (sbSpecialBrightness == null) {
        break missingId;
      }

      id = ViewIds.layoutSpecialBrightnessTime;
      LinearLayout layoutSpecialBrightnessTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpecialBrightnessTime == null) {
        break missingId;
      }

      id = ViewIds.layoutStartTime;
      LinearLayout layoutStartTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartTime == null) {
        break missingId;
      }

      id = ViewIds.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = ViewIds.layoutEndTime;
      LinearLayout layoutEndTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutEndTime == null) {
        break missingId;
      }

      id = ViewIds.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = ViewIds.specialBrightnessFooter;
      View specialBrightnessFooter = ViewBindings.findChildViewById(rootView, id);
      if (specialBrightnessFooter == null) {
        break missingId;
      }

      // Lookups follow the field order, so with both ivWearDetection and layoutAbout missing, the
      // exception names ivWearDetection.
      id = ViewIds.ivWearDetection;
      ImageView ivWearDetection = ViewBindings.findChildViewById(rootView, id);
      if (ivWearDetection == null) {
        break missingId;
      }

      id = ViewIds.layoutLanguage;
      LinearLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = ViewIds.tvLanguage;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = ViewIds.ivNotificationSwitch;
      ImageView ivNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationSwitch == null) {
        break missingId;
      }

      id = ViewIds.tvNotificationTip;
      TextView tvNotificationTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTip == null) {
        break missingId;
      }

      id = ViewIds.layoutNotificationManage;
      TextView layoutNotificationManage = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationManage == null) {
        break missingId;
      }

      id = ViewIds.layoutVoiceCommand;
      TextView layoutVoiceCommand = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoiceCommand == null) {
        break missingId;
      }

      id = ViewIds.layoutAbout;
      LinearLayout layoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = ViewIds.tvFirmwareNewVersion;
      TextView tvFirmwareNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareNewVersion == null) {
        break missingId;
      }

      // Last lookup; when only this view is absent, id holds ViewIds.layoutAppSetting and that
      // name appears in the message.
      id = ViewIds.layoutAppSetting;
      TextView layoutAppSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppSetting == null) {
        break missingId;
      }

      return new GlassesSettingsBinding((LinearLayout) rootView, ivBack, sbBrightness, btnSpecialBrightnessOff, btnSpecialBrightnessOn, specialBrightnessHeader, sbSpecialBrightness, layoutSpecialBrightnessTime, layoutStartTime, tvStartTime, layoutEndTime, tvEndTime, specialBrightnessFooter, ivWearDetection, layoutLanguage, tvLanguage, ivNotificationSwitch, tvNotificationTip, layoutNotificationManage, layoutVoiceCommand, layoutAbout, tvFirmwareNewVersion, layoutAppSetting);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so the error shows
    // the id's name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
