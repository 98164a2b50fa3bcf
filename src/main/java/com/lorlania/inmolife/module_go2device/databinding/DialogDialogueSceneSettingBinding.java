/*
 * Binds the scene settings panel layout, rooted at a ScrollView, to thirty-five final child-view
 * fields that settings code reads and wires up. The inflate overloads build the tree and hand its
 * root to bind. bind looks up each child by its scene_ id in a fixed order, and the first absent
 * one stops the search with a NullPointerException carrying that resource name. When all are
 * found, bind calls the private constructor, whose parameter order differs from the field
 * declaration order, so the call in bind and the constructor signature must be changed together.
 */
package com.lorlania.inmolife.module_go2device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for dialog_dialogue_scene_setting: the translation settings panel (glasses and phone text sizes and spacing, the scene choice, the D/I/O/Q/K switches, volume, offline-mode label and the custom translation row).
 */
public final class DialogDialogueSceneSettingBinding implements ViewBinding {
  /**
   * The scrolling root. bind casts to ScrollView, so the layout's top element must be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * tvSceneFree and tvSceneFace are declared near the top but are the last two constructor
   * parameters and the last two lookups in bind.
   */
  @NonNull
  public final AppCompatTextView tvSceneFree;

  @NonNull
  public final AppCompatTextView tvSceneFace;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvOfflineMode;

  @NonNull
  public final ConstraintLayout clDoubleLanguageCompare;

  /**
   * The switch fields D, I, O, Q and K are typed AppCompatImageView, so they offer image view
   * methods rather than a checked state.
   */
  @NonNull
  public final AppCompatImageView switchOptionD;

  @NonNull
  public final ConstraintLayout clShowYourselfToSpeak;

  @NonNull
  public final AppCompatImageView switchOptionI;

  @NonNull
  public final ConstraintLayout clSoundSourceSeparationAlgorithm;

  @NonNull
  public final AppCompatImageView switchOptionO;

  /**
   * viewFirstAction and viewSecondAction are plain View, so any view class in the layout satisfies
   * their lookups.
   */
  @NonNull
  public final View viewFirstAction;

  @NonNull
  public final View viewSecondAction;

  @NonNull
  public final AppCompatImageView switchOptionQ;

  /**
   * Each adjustable value has a text field plus separate reduce and add image fields. The binding
   * only exposes these views and holds no value or limit itself.
   */
  @NonNull
  public final AppCompatTextView tvWordSpacing;

  @NonNull
  public final AppCompatImageView ivWordSpacingReduce;

  @NonNull
  public final AppCompatImageView ivWordSpacingAdd;

  @NonNull
  public final AppCompatTextView tvLetterSpacing;

  @NonNull
  public final AppCompatImageView ivLetterSpacingReduce;

  @NonNull
  public final AppCompatImageView ivLetterSpacingAdd;

  @NonNull
  public final AppCompatTextView tvTextSize;

  @NonNull
  public final AppCompatImageView ivTextSizeReduce;

  @NonNull
  public final AppCompatImageView ivTextSizeAdd;

  @NonNull
  public final AppCompatTextView tvLineSpacing;

  @NonNull
  public final AppCompatImageView ivLineSpacingReduce;

  @NonNull
  public final AppCompatImageView ivLineSpacingAdd;

  @NonNull
  public final AppCompatTextView tvPublicSettings;

  @NonNull
  public final AppCompatTextView tvBluetoothSpeakersHeadphones;

  @NonNull
  public final ConstraintLayout clPlayVolume;

  @NonNull
  public final AppCompatTextView tvVolume;

  @NonNull
  public final AppCompatImageView ivVolumeReduce;

  @NonNull
  public final AppCompatImageView ivVolumeAdd;

  @NonNull
  public final ConstraintLayout clSwearWordBlocking;

  @NonNull
  public final AppCompatImageView switchOptionK;

  @NonNull
  public final ConstraintLayout clCustomTranslation;

  /**
   * Parameter order is root, ivClose, ivBack, then the remaining views in lookup order, with
   * tvSceneFree and tvSceneFace last. Many parameters share AppCompatImageView or
   * AppCompatTextView, so a reordered argument in bind would compile and silently bind, for
   * example, ivWordSpacingAdd to the reduce view.
   */
  private DialogDialogueSceneSettingBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatTextView tvOfflineMode,
      @NonNull ConstraintLayout clDoubleLanguageCompare,
      @NonNull AppCompatImageView switchOptionD,
      @NonNull ConstraintLayout clShowYourselfToSpeak,
      @NonNull AppCompatImageView switchOptionI,
      @NonNull ConstraintLayout clSoundSourceSeparationAlgorithm,
      @NonNull AppCompatImageView switchOptionO,
      @NonNull View viewFirstAction,
      @NonNull View viewSecondAction,
      @NonNull AppCompatImageView switchOptionQ,
      @NonNull AppCompatTextView tvWordSpacing,
      @NonNull AppCompatImageView ivWordSpacingReduce,
      @NonNull AppCompatImageView ivWordSpacingAdd,
      @NonNull AppCompatTextView tvLetterSpacing,
      @NonNull AppCompatImageView ivLetterSpacingReduce,
      @NonNull AppCompatImageView ivLetterSpacingAdd,
      @NonNull AppCompatTextView tvTextSize,
      @NonNull AppCompatImageView ivTextSizeReduce,
      @NonNull AppCompatImageView ivTextSizeAdd,
      @NonNull AppCompatTextView tvLineSpacing,
      @NonNull AppCompatImageView ivLineSpacingReduce,
      @NonNull AppCompatImageView ivLineSpacingAdd,
      @NonNull AppCompatTextView tvPublicSettings,
      @NonNull AppCompatTextView tvBluetoothSpeakersHeadphones,
      @NonNull ConstraintLayout clPlayVolume,
      @NonNull AppCompatTextView tvVolume,
      @NonNull AppCompatImageView ivVolumeReduce,
      @NonNull AppCompatImageView ivVolumeAdd,
      @NonNull ConstraintLayout clSwearWordBlocking,
      @NonNull AppCompatImageView switchOptionK,
      @NonNull ConstraintLayout clCustomTranslation, @NonNull AppCompatTextView tvSceneFree,
      @NonNull AppCompatTextView tvSceneFace) {
    // Each field is set exactly once here and is final, so a binding never changes which views it
    // refers to.
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivBack = ivBack;
    this.tvOfflineMode = tvOfflineMode;
    this.clDoubleLanguageCompare = clDoubleLanguageCompare;
    this.switchOptionD = switchOptionD;
    this.clShowYourselfToSpeak = clShowYourselfToSpeak;
    this.switchOptionI = switchOptionI;
    this.clSoundSourceSeparationAlgorithm = clSoundSourceSeparationAlgorithm;
    this.switchOptionO = switchOptionO;
    this.viewFirstAction = viewFirstAction;
    this.viewSecondAction = viewSecondAction;
    this.switchOptionQ = switchOptionQ;
    this.tvWordSpacing = tvWordSpacing;
    this.ivWordSpacingReduce = ivWordSpacingReduce;
    this.ivWordSpacingAdd = ivWordSpacingAdd;
    this.tvLetterSpacing = tvLetterSpacing;
    this.ivLetterSpacingReduce = ivLetterSpacingReduce;
    this.ivLetterSpacingAdd = ivLetterSpacingAdd;
    this.tvTextSize = tvTextSize;
    this.ivTextSizeReduce = ivTextSizeReduce;
    this.ivTextSizeAdd = ivTextSizeAdd;
    this.tvLineSpacing = tvLineSpacing;
    this.ivLineSpacingReduce = ivLineSpacingReduce;
    this.ivLineSpacingAdd = ivLineSpacingAdd;
    this.tvPublicSettings = tvPublicSettings;
    this.tvBluetoothSpeakersHeadphones = tvBluetoothSpeakersHeadphones;
    this.clPlayVolume = clPlayVolume;
    this.tvVolume = tvVolume;
    this.ivVolumeReduce = ivVolumeReduce;
    this.ivVolumeAdd = ivVolumeAdd;
    this.clSwearWordBlocking = clSwearWordBlocking;
    this.switchOptionK = switchOptionK;
    this.clCustomTranslation = clCustomTranslation;
    this.tvSceneFree = tvSceneFree;
    this.tvSceneFace = tvSceneFace;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDialogueSceneSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDialogueSceneSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than the inflater, so the returned view is the
    // ScrollView root that bind expects.
    View root = inflater.inflate(LayoutIds.dialog_dialogue_scene_setting, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is tried in turn. If the layout lacked scene_volume, the lookups through
   * scene_play_volume succeed, id becomes ViewIds.scene_volume, and that result is null. The
   * exception then names scene_volume, and the later lookups never run.
   */
  @NonNull
  public static DialogDialogueSceneSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      // Every id in this method differs from its field name, as scene_close does from ivClose.
      // Search the layout by id, not by field name, and expect error messages to use the id.
      id = ViewIds.scene_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.scene_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.scene_offline_mode;
      AppCompatTextView tvOfflineMode = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineMode == null) {
        break missingId;
      }

      id = ViewIds.scene_double_language_compare;
      ConstraintLayout clDoubleLanguageCompare = ViewBindings.findChildViewById(rootView, id);
      if (clDoubleLanguageCompare == null) {
        break missingId;
      }

      id = ViewIds.scene_switch_d;
      AppCompatImageView switchOptionD = ViewBindings.findChildViewById(rootView, id);
      if (switchOptionD == null) {
        break missingId;
      }

      id = ViewIds.scene_show_yourself_to_speak;
      ConstraintLayout clShowYourselfToSpeak = ViewBindings.findChildViewById(rootView, id);
      if (clShowYourselfToSpeak == null) {
        break missingId;
      }

      id = ViewIds.scene_switch_i;
      AppCompatImageView switchOptionI = ViewBindings.findChildViewById(rootView, id);
      if (switchOptionI == null) {
        break missingId;
      }

      id = ViewIds.scene_sound_source_separation;
      ConstraintLayout clSoundSourceSeparationAlgorithm = ViewBindings.findChildViewById(rootView, id);
      if (clSoundSourceSeparationAlgorithm == null) {
        break missingId;
      }

      id = ViewIds.scene_switch_o;
      AppCompatImageView switchOptionO = ViewBindings.findChildViewById(rootView, id);
      if (switchOptionO == null) {
        break missingId;
      }

      id = ViewIds.scene_first_action;
      View viewFirstAction = ViewBindings.findChildViewById(rootView, id);
      if (viewFirstAction == null) {
        break missingId;
      }

      id = ViewIds.scene_second_action;
      View viewSecondAction = ViewBindings.findChildViewById(rootView, id);
      if (viewSecondAction == null) {
        break missingId;
      }

      id = ViewIds.scene_switch_q;
      AppCompatImageView switchOptionQ = ViewBindings.findChildViewById(rootView, id);
      if (switchOptionQ == null) {
        break missingId;
      }

      id = ViewIds.scene_word_spacing;
      AppCompatTextView tvWordSpacing = ViewBindings.findChildViewById(rootView, id);
      if (tvWordSpacing == null) {
        break missingId;
      }

      id = ViewIds.scene_word_spacing_reduce;
      AppCompatImageView ivWordSpacingReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivWordSpacingReduce == null) {
        break missingId;
      }

      id = ViewIds.scene_word_spacing_add;
      AppCompatImageView ivWordSpacingAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivWordSpacingAdd == null) {
        break missingId;
      }

      id = ViewIds.scene_letter_spacing;
      AppCompatTextView tvLetterSpacing = ViewBindings.findChildViewById(rootView, id);
      if (tvLetterSpacing == null) {
        break missingId;
      }

      id = ViewIds.scene_letter_spacing_reduce;
      AppCompatImageView ivLetterSpacingReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivLetterSpacingReduce == null) {
        break missingId;
      }

      id = ViewIds.scene_letter_spacing_add;
      AppCompatImageView ivLetterSpacingAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivLetterSpacingAdd == null) {
        break missingId;
      }

      id = ViewIds.scene_text_size;
      AppCompatTextView tvTextSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSize == null) {
        break missingId;
      }

      id = ViewIds.scene_text_size_reduce;
      AppCompatImageView ivTextSizeReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivTextSizeReduce == null) {
        break missingId;
      }

      id = ViewIds.scene_text_size_add;
      AppCompatImageView ivTextSizeAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivTextSizeAdd == null) {
        break missingId;
      }

      id = ViewIds.scene_line_spacing;
      AppCompatTextView tvLineSpacing = ViewBindings.findChildViewById(rootView, id);
      if (tvLineSpacing == null) {
        break missingId;
      }

      id = ViewIds.scene_line_spacing_reduce;
      AppCompatImageView ivLineSpacingReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivLineSpacingReduce == null) {
        break missingId;
      }

      id = ViewIds.scene_line_spacing_add;
      AppCompatImageView ivLineSpacingAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivLineSpacingAdd == null) {
        break missingId;
      }

      id = ViewIds.scene_public_settings;
      AppCompatTextView tvPublicSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicSettings == null) {
        break missingId;
      }

      // The id scene_bluetooth_speakers is shorter than the field name
      // tvBluetoothSpeakersHeadphones, and a failure message shows the id.
      id = ViewIds.scene_bluetooth_speakers;
      AppCompatTextView tvBluetoothSpeakersHeadphones = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothSpeakersHeadphones == null) {
        break missingId;
      }

      id = ViewIds.scene_play_volume;
      ConstraintLayout clPlayVolume = ViewBindings.findChildViewById(rootView, id);
      if (clPlayVolume == null) {
        break missingId;
      }

      id = ViewIds.scene_volume;
      AppCompatTextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      id = ViewIds.scene_volume_reduce;
      AppCompatImageView ivVolumeReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeReduce == null) {
        break missingId;
      }

      id = ViewIds.scene_volume_add;
      AppCompatImageView ivVolumeAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeAdd == null) {
        break missingId;
      }

      id = ViewIds.scene_swear_word_blocking;
      ConstraintLayout clSwearWordBlocking = ViewBindings.findChildViewById(rootView, id);
      if (clSwearWordBlocking == null) {
        break missingId;
      }

      id = ViewIds.scene_switch_k;
      AppCompatImageView switchOptionK = ViewBindings.findChildViewById(rootView, id);
      if (switchOptionK == null) {
        break missingId;
      }

      id = ViewIds.scene_custom_translation;
      ConstraintLayout clCustomTranslation = ViewBindings.findChildViewById(rootView, id);
      if (clCustomTranslation == null) {
        break missingId;
      }

      // Looked up last, after the custom translation row, which matches their place at the end of
      // the constructor's parameter list.
      id = ViewIds.scene_free;
      AppCompatTextView tvSceneFree = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneFree == null) {
        break missingId;
      }

      id = ViewIds.scene_face;
      AppCompatTextView tvSceneFace = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneFace == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the field declaration order.
      return new DialogDialogueSceneSettingBinding((ScrollView) rootView, ivClose, ivBack, tvOfflineMode, clDoubleLanguageCompare, switchOptionD, clShowYourselfToSpeak, switchOptionI, clSoundSourceSeparationAlgorithm, switchOptionO, viewFirstAction, viewSecondAction, switchOptionQ, tvWordSpacing, ivWordSpacingReduce, ivWordSpacingAdd, tvLetterSpacing, ivLetterSpacingReduce, ivLetterSpacingAdd, tvTextSize, ivTextSizeReduce, ivTextSizeAdd, tvLineSpacing, ivLineSpacingReduce, ivLineSpacingAdd, tvPublicSettings, tvBluetoothSpeakersHeadphones, clPlayVolume, tvVolume, ivVolumeReduce, ivVolumeAdd, clSwearWordBlocking, switchOptionK, clCustomTranslation, tvSceneFree, tvSceneFace);
    }
    // id still holds the value of the failed lookup here. getResourceName throws
    // Resources.NotFoundException if that value is not a valid resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
