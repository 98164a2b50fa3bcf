/*
 * Binds the voice_detail screen. The constructor looks up seven top-level views, then builds three
 * nested holders, LanguageBar, TimeBar and RecordBar, each searching the same root for its own
 * ids. Every lookup goes through find, which returns the typed view or throws a
 * NullPointerException naming the missing resource, so the first absent id in constructor order
 * stops construction. find is static and package-private, which lets SwipeItemBinding reuse it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for voice_detail, the GO listen-translate screen: back, title and settings, the record's
 * title and end time, the rows, and its three bars: the language pair, the remaining time with the
 * redeem button, and the record button with its state.
 */
public final class VoiceDetailBinding implements ViewBinding {
  /** The source and target language with the swap button. */
  public static final class LanguageBar {
    @NonNull public final LinearLayout layoutLanguage;
    @NonNull public final LinearLayout layoutFrom;
    @NonNull public final TextView tvFrom;
    @NonNull public final ImageView ivFrom;
    @NonNull public final ImageView btnSwitch;
    @NonNull public final LinearLayout layoutTo;
    @NonNull public final TextView tvTo;
    @NonNull public final ImageView ivTo;

    /**
     * root is the screen root, so each id is searched across the whole tree rather than only
     * inside layoutLanguage.
     */
    LanguageBar(View root) {
      layoutLanguage = find(root, ViewIds.voice_layout_language);
      layoutFrom = find(root, ViewIds.voice_layout_from);
      tvFrom = find(root, ViewIds.voice_tv_from);
      ivFrom = find(root, ViewIds.voice_iv_from);
      btnSwitch = find(root, ViewIds.voice_btn_switch);
      layoutTo = find(root, ViewIds.voice_layout_to);
      tvTo = find(root, ViewIds.voice_tv_to);
      ivTo = find(root, ViewIds.voice_iv_to);
    }
  }

  /** The remaining time (hours, minutes, seconds) and the redeem button. */
  public static final class TimeBar {
    @NonNull public final LinearLayout layoutTime;
    @NonNull public final TextView tvHours;
    @NonNull public final TextView tvMinutes;
    @NonNull public final TextView tvSeconds;
    @NonNull public final TextView btnRecharge;

    /**
     * The ids are looked up under the same screen root, and layoutTime is found first, so its
     * absence is reported before any of the time texts.
     */
    TimeBar(View root) {
      layoutTime = find(root, ViewIds.voice_layout_time);
      tvHours = find(root, ViewIds.voice_tv_hours);
      tvMinutes = find(root, ViewIds.voice_tv_minutes);
      tvSeconds = find(root, ViewIds.voice_tv_seconds);
      btnRecharge = find(root, ViewIds.voice_btn_recharge);
    }
  }

  /** The record button and the state beside it. */
  public static final class RecordBar {
    @NonNull public final LinearLayout layoutRecord;
    @NonNull public final LinearLayout stateBackground;
    @NonNull public final TextView tvState;
    @NonNull public final ImageView btnRecord;

    RecordBar(View root) {
      layoutRecord = find(root, ViewIds.voice_layout_record);
      stateBackground = find(root, ViewIds.voice_state_background);
      tvState = find(root, ViewIds.voice_tv_state);
      btnRecord = find(root, ViewIds.voice_btn_record);
    }
  }

  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ImageView btnBack;
  @NonNull public final ImageView btnSetting;
  @NonNull public final TextView tvTitle;
  @NonNull public final LinearLayout layoutInfo;
  @NonNull public final TextView tvInfo;
  @NonNull public final TextView tvEndTime;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final LanguageBar languageBar;
  @NonNull public final TimeBar timeBar;
  @NonNull public final RecordBar recordBar;

  private VoiceDetailBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    btnBack = find(rootView, ViewIds.voice_btn_back);
    btnSetting = find(rootView, ViewIds.voice_btn_setting);
    tvTitle = find(rootView, ViewIds.voice_tv_title);
    layoutInfo = find(rootView, ViewIds.voice_layout_info);
    tvInfo = find(rootView, ViewIds.voice_tv_info);
    tvEndTime = find(rootView, ViewIds.voice_tv_end_time);
    recyclerView = find(rootView, ViewIds.voice_recycler_view);
    // The bars are built after the top-level views, so a missing top-level id is reported before
    // any bar id, and the language bar is checked before the time and record bars.
    languageBar = new LanguageBar(rootView);
    timeBar = new TimeBar(rootView);
    recordBar = new RecordBar(rootView);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with a null parent and never attached, so the caller must place the
    // root, and its layout_ attributes have no parent to resolve against.
    return bind(inflater.inflate(LayoutIds.voice_detail, null, false));
  }

  @NonNull
  public static VoiceDetailBinding bind(@NonNull View rootView) {
    // The root must be a ConstraintLayout; otherwise the cast fails before any lookup runs.
    return new VoiceDetailBinding((ConstraintLayout) rootView);
  }

  /** The view with id under root; a missing one is named in the exception. */
  @NonNull
  static <T extends View> T find(View root, int id) {
    // T is inferred from the caller's target, so a view of the wrong class surfaces as a
    // ClassCastException at the caller's assignment rather than here.
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      String missingId = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
