/*
 * Binds the translation screen's layout to twenty typed fields covering the title bar, the
 * glasses-side and phone-side language pickers, the transcript list with its tip, and the stop
 * control. inflate builds the view tree and passes it to bind, which finds each child by a
 * translate_ prefixed id and only then calls the private constructor, so a binding never holds a
 * null field. Field names and id names differ, so read bind to see which id feeds which field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_translate: title bar (back, mode, history, settings, play state, auto read-out), the two language pickers with their speaker icons and the swap icon, the transcript list with its empty tip, and the stop button.
 */
public final class ActivityTranslateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All title-bar icons are AppCompatImageView, so each id must sit on that class or a subclass
   * for the cast in bind to succeed.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvTranslationMode;

  @NonNull
  public final AppCompatImageView ivHistoricalRecord;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatImageView ivPlayStatus;

  @NonNull
  public final AppCompatImageView ivAutoTtsBroadcast;

  /**
   * Typed as plain View, so any widget under translate_glasses_language binds; only its absence
   * fails.
   */
  @NonNull
  public final View vGlassesLanguage;

  /**
   * Must be AppCompatTextView or a subclass. The generic lookup casts at the assignment in bind,
   * so a plain TextView there throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final AppCompatTextView glassesLanguageTv;

  @NonNull
  public final AppCompatTextView tvPeopleWearGlasses;

  @NonNull
  public final AppCompatImageView ivGlassesVoiceDefault;

  @NonNull
  public final AppCompatImageView ivGlassesVoiceState;

  @NonNull
  public final AppCompatImageView ivLanguageChanged;

  /**
   * Plain View like vGlassesLanguage, so any widget type under translate_phone_language is
   * accepted.
   */
  @NonNull
  public final View vPhoneLanguage;

  @NonNull
  public final AppCompatTextView phoneLanguageTv;

  @NonNull
  public final AppCompatTextView tvMobilePhoneUsers;

  @NonNull
  public final AppCompatImageView ivPhoneVoiceDefault;

  @NonNull
  public final AppCompatImageView ivPhoneVoiceState;

  /**
   * No adapter or layout manager is set here, so the list shows no rows until the caller provides
   * both.
   */
  @NonNull
  public final RecyclerView rvTranslationContent;

  /**
   * Bound unconditionally; this class sets no visibility for it or for the list.
   */
  @NonNull
  public final AppCompatTextView tvTip;

  /**
   * Bound as a LinearLayout, unlike the AppCompat widgets above, so translate_stop must sit on a
   * LinearLayout or subclass.
   */
  @NonNull
  public final LinearLayout llTranslationStop;

  /**
   * Parameters follow the lookup order in bind. Many share a type, so a reordered pair would still
   * compile and silently bind the wrong views.
   */
  private ActivityTranslateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView tvTranslationMode,
      @NonNull AppCompatImageView ivHistoricalRecord,
      @NonNull AppCompatImageView ivSetting,
      @NonNull AppCompatImageView ivPlayStatus,
      @NonNull AppCompatImageView ivAutoTtsBroadcast,
      @NonNull View vGlassesLanguage,
      @NonNull AppCompatTextView glassesLanguageTv,
      @NonNull AppCompatTextView tvPeopleWearGlasses,
      @NonNull AppCompatImageView ivGlassesVoiceDefault,
      @NonNull AppCompatImageView ivGlassesVoiceState,
      @NonNull AppCompatImageView ivLanguageChanged,
      @NonNull View vPhoneLanguage,
      @NonNull AppCompatTextView phoneLanguageTv,
      @NonNull AppCompatTextView tvMobilePhoneUsers,
      @NonNull AppCompatImageView ivPhoneVoiceDefault,
      @NonNull AppCompatImageView ivPhoneVoiceState,
      @NonNull RecyclerView rvTranslationContent,
      @NonNull AppCompatTextView tvTip,
      @NonNull LinearLayout llTranslationStop) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTranslationMode = tvTranslationMode;
    this.ivHistoricalRecord = ivHistoricalRecord;
    this.ivSetting = ivSetting;
    this.ivPlayStatus = ivPlayStatus;
    this.ivAutoTtsBroadcast = ivAutoTtsBroadcast;
    this.vGlassesLanguage = vGlassesLanguage;
    this.glassesLanguageTv = glassesLanguageTv;
    this.tvPeopleWearGlasses = tvPeopleWearGlasses;
    this.ivGlassesVoiceDefault = ivGlassesVoiceDefault;
    this.ivGlassesVoiceState = ivGlassesVoiceState;
    this.ivLanguageChanged = ivLanguageChanged;
    this.vPhoneLanguage = vPhoneLanguage;
    this.phoneLanguageTv = phoneLanguageTv;
    this.tvMobilePhoneUsers = tvMobilePhoneUsers;
    this.ivPhoneVoiceDefault = ivPhoneVoiceDefault;
    this.ivPhoneVoiceState = ivPhoneVoiceState;
    this.rvTranslationContent = rvTranslationContent;
    this.tvTip = tvTip;
    this.llTranslationStop = llTranslationStop;
  }

  /**
   * Returns the ConstraintLayout root; the binding adds it to a container only when inflate was
   * called with attachToParent true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from its layout_ attributes and is
   * returned unattached.
   */
  @NonNull
  public static ActivityTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to build LayoutParams. When attachToParent is true the root is added by
   * hand, which needs a non-null parent.
   */
  @NonNull
  public static ActivityTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in constructor order and stop at the first miss, and the message names the id
   * resource, not the field. Example: if translate_back is missing, id stays at
   * ViewIds.translate_back, no other lookup runs, and the resource name in the message ends in
   * id/translate_back even though the field is ivBack.
   */
  @NonNull
  public static ActivityTranslateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.translate_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.translate_mode;
      AppCompatTextView tvTranslationMode = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslationMode == null) {
        break missingId;
      }

      id = ViewIds.translate_history;
      AppCompatImageView ivHistoricalRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoricalRecord == null) {
        break missingId;
      }

      id = ViewIds.translate_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = ViewIds.translate_play_status;
      AppCompatImageView ivPlayStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayStatus == null) {
        break missingId;
      }

      id = ViewIds.translate_auto_tts;
      AppCompatImageView ivAutoTtsBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoTtsBroadcast == null) {
        break missingId;
      }

      // Checked before the glasses name text and voice icons, so a layout missing several of these
      // reports this id.
      id = ViewIds.translate_glasses_language;
      View vGlassesLanguage = ViewBindings.findChildViewById(rootView, id);
      if (vGlassesLanguage == null) {
        break missingId;
      }

      id = ViewIds.translate_glasses_language_name;
      AppCompatTextView glassesLanguageTv = ViewBindings.findChildViewById(rootView, id);
      if (glassesLanguageTv == null) {
        break missingId;
      }

      id = ViewIds.translate_people_wear_glasses;
      AppCompatTextView tvPeopleWearGlasses = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleWearGlasses == null) {
        break missingId;
      }

      id = ViewIds.translate_glasses_voice_default;
      AppCompatImageView ivGlassesVoiceDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivGlassesVoiceDefault == null) {
        break missingId;
      }

      id = ViewIds.translate_glasses_voice_state;
      AppCompatImageView ivGlassesVoiceState = ViewBindings.findChildViewById(rootView, id);
      if (ivGlassesVoiceState == null) {
        break missingId;
      }

      id = ViewIds.translate_language_changed;
      AppCompatImageView ivLanguageChanged = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageChanged == null) {
        break missingId;
      }

      // The phone side is looked up after the glasses side and the swap icon, in the same order
      // the constructor takes them.
      id = ViewIds.translate_phone_language;
      View vPhoneLanguage = ViewBindings.findChildViewById(rootView, id);
      if (vPhoneLanguage == null) {
        break missingId;
      }

      id = ViewIds.translate_phone_language_name;
      AppCompatTextView phoneLanguageTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneLanguageTv == null) {
        break missingId;
      }

      id = ViewIds.translate_mobile_phone_users;
      AppCompatTextView tvMobilePhoneUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvMobilePhoneUsers == null) {
        break missingId;
      }

      id = ViewIds.translate_phone_voice_default;
      AppCompatImageView ivPhoneVoiceDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneVoiceDefault == null) {
        break missingId;
      }

      id = ViewIds.translate_phone_voice_state;
      AppCompatImageView ivPhoneVoiceState = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneVoiceState == null) {
        break missingId;
      }

      id = ViewIds.translate_content;
      RecyclerView rvTranslationContent = ViewBindings.findChildViewById(rootView, id);
      if (rvTranslationContent == null) {
        break missingId;
      }

      id = ViewIds.translate_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Twentieth and final lookup; getting past it means every field will be non-null.
      id = ViewIds.translate_stop;
      LinearLayout llTranslationStop = ViewBindings.findChildViewById(rootView, id);
      if (llTranslationStop == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all lookups succeed.
      return new ActivityTranslateBinding((ConstraintLayout) rootView, ivBack, tvTranslationMode, ivHistoricalRecord, ivSetting, ivPlayStatus, ivAutoTtsBroadcast, vGlassesLanguage, glassesLanguageTv, tvPeopleWearGlasses, ivGlassesVoiceDefault, ivGlassesVoiceState, ivLanguageChanged, vPhoneLanguage, phoneLanguageTv, tvMobilePhoneUsers, ivPhoneVoiceDefault, ivPhoneVoiceState, rvTranslationContent, tvTip, llTranslationStop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
