/*
 * Gives typed access to the views of activity_autocompleting_v2. inflate creates the tree, bind
 * looks up each of the twenty-three required children in a fixed order, and the private
 * constructor stores them beside the RelativeLayout root. bind stops at the first child it can't
 * find and throws a NullPointerException carrying that child's resource name, so a binding is only
 * built with every field set. Callers reach the views through the public final fields and getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlania.inmolife.module_gosdevice.views.CustomRecyclerView;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_autocompleting_v2: the GO teleprompter reader's pages, reading line, top buttons, page hints and settings panel.
 */
public final class ActivityAutocompletingV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the module's CustomRecyclerView, so the view under this id must be of that class, or
   * bind's assignment throws ClassCastException.
   */
  @NonNull
  public final CustomRecyclerView pageRecyclerView;

  /**
   * Kept as a plain View: bind needs only that a view with this id exists, not any particular
   * widget type.
   */
  @NonNull
  public final View readingLine;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView exitButton;

  @NonNull
  public final TextView backToFirstPageButton;

  @NonNull
  public final TextView promptDisplayButton;

  @NonNull
  public final TextView previousPageHint;

  @NonNull
  public final TextView continueHint;

  @NonNull
  public final TextView nextPageHint;

  /**
   * settingsPanel and speedSettingLayout are containers, but the buttons and seek bar are looked
   * up from the root, not from inside them. They are therefore found at any depth under the root.
   */
  @NonNull
  public final LinearLayout settingsPanel;

  @NonNull
  public final TextView manualPageModeButton;

  @NonNull
  public final TextView autoPageModeButton;

  @NonNull
  public final LinearLayout speedSettingLayout;

  /**
   * The binding keeps the seek bar and speedText as separate fields and does not connect them to
   * each other.
   */
  @NonNull
  public final SeekBar speedSeekBar;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView fontSize22Button;

  @NonNull
  public final TextView fontSize26Button;

  @NonNull
  public final TextView fontSize30Button;

  @NonNull
  public final TextView fontSize34Button;

  /**
   * The four layout-type buttons, like the page-mode pair and the font-size buttons, are plain
   * TextViews. The binding keeps no selection state among them.
   */
  @NonNull
  public final TextView normalTypeButton;

  @NonNull
  public final TextView twoSectionTypeButton;

  @NonNull
  public final TextView fullScreenTypeButton;

  @NonNull
  public final TextView wordSpacingTypeButton;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so none of the
   * arguments is null.
   */
  private ActivityAutocompletingV2Binding(@NonNull RelativeLayout rootView, @NonNull CustomRecyclerView pageRecyclerView, @NonNull View readingLine, @NonNull LinearLayout topBar, @NonNull TextView exitButton, @NonNull TextView backToFirstPageButton, @NonNull TextView promptDisplayButton, @NonNull TextView previousPageHint, @NonNull TextView continueHint, @NonNull TextView nextPageHint, @NonNull LinearLayout settingsPanel, @NonNull TextView manualPageModeButton, @NonNull TextView autoPageModeButton, @NonNull LinearLayout speedSettingLayout, @NonNull SeekBar speedSeekBar, @NonNull TextView speedText, @NonNull TextView fontSize22Button, @NonNull TextView fontSize26Button, @NonNull TextView fontSize30Button, @NonNull TextView fontSize34Button, @NonNull TextView normalTypeButton, @NonNull TextView twoSectionTypeButton, @NonNull TextView fullScreenTypeButton, @NonNull TextView wordSpacingTypeButton) {
    this.rootView = rootView;
    this.pageRecyclerView = pageRecyclerView;
    this.readingLine = readingLine;
    this.topBar = topBar;
    this.exitButton = exitButton;
    this.backToFirstPageButton = backToFirstPageButton;
    this.promptDisplayButton = promptDisplayButton;
    this.previousPageHint = previousPageHint;
    this.continueHint = continueHint;
    this.nextPageHint = nextPageHint;
    this.settingsPanel = settingsPanel;
    this.manualPageModeButton = manualPageModeButton;
    this.autoPageModeButton = autoPageModeButton;
    this.speedSettingLayout = speedSettingLayout;
    this.speedSeekBar = speedSeekBar;
    this.speedText = speedText;
    this.fontSize22Button = fontSize22Button;
    this.fontSize26Button = fontSize26Button;
    this.fontSize30Button = fontSize30Button;
    this.fontSize34Button = fontSize34Button;
    this.normalTypeButton = normalTypeButton;
    this.twoSectionTypeButton = twoSectionTypeButton;
    this.fullScreenTypeButton = fullScreenTypeButton;
    this.wordSpacingTypeButton = wordSpacingTypeButton;
  }

  /**
   * Returns the RelativeLayout that bind cast and passed to the constructor.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutocompletingV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutocompletingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. attachToParent is passed as false here and
    // handled below.
    View root = inflater.inflate(LayoutIds.activity_autocompleting_v2, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutocompletingV2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code after it. A run
    // where every lookup succeeds returns from inside the block.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id of the view
      // that was missing.
      id = ViewIds.pageRecyclerView;
      CustomRecyclerView pageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pageRecyclerView == null) {
        break missingId;
      }

      // The order decides which missing view gets reported: with readingLine and topBar both
      // absent, the error names readingLine.
      id = ViewIds.readingLine;
      View readingLine = ViewBindings.findChildViewById(rootView, id);
      if (readingLine == null) {
        break missingId;
      }

      id = ViewIds.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = ViewIds.exitButton;
      TextView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = ViewIds.backToFirstPageButton;
      TextView backToFirstPageButton = ViewBindings.findChildViewById(rootView, id);
      if (backToFirstPageButton == null) {
        break missingId;
      }

      id = ViewIds.promptDisplayButton;
      TextView promptDisplayButton = ViewBindings.findChildViewById(rootView, id);
      if (promptDisplayButton == null) {
        break missingId;
      }

      id = ViewIds.previousPageHint;
      TextView previousPageHint = ViewBindings.findChildViewById(rootView, id);
      if (previousPageHint == null) {
        break missingId;
      }

      id = ViewIds.continueHint;
      TextView continueHint = ViewBindings.findChildViewById(rootView, id);
      if (continueHint == null) {
        break missingId;
      }

      id = ViewIds.nextPageHint;
      TextView nextPageHint = ViewBindings.findChildViewById(rootView, id);
      if (nextPageHint == null) {
        break missingId;
      }

      id = ViewIds.settingsPanel;
      LinearLayout settingsPanel = ViewBindings.findChildViewById(rootView, id);
      if (settingsPanel == null) {
        break missingId;
      }

      id = ViewIds.manualPageModeButton;
      TextView manualPageModeButton = ViewBindings.findChildViewById(rootView, id);
      if (manualPageModeButton == null) {
        break missingId;
      }

      id = ViewIds.autoPageModeButton;
      TextView autoPageModeButton = ViewBindings.findChildViewById(rootView, id);
      if (autoPageModeButton == null) {
        break missingId;
      }

      id = ViewIds.speedSettingLayout;
      LinearLayout speedSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedSettingLayout == null) {
        break missingId;
      }

      id = ViewIds.speedSeekBar;
      SeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speedSeekBar == null) {
        break missingId;
      }

      id = ViewIds.speedText;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = ViewIds.fontSize22Button;
      TextView fontSize22Button = ViewBindings.findChildViewById(rootView, id);
      if (fontSize22Button == null) {
        break missingId;
      }

      id = ViewIds.fontSize26Button;
      TextView fontSize26Button = ViewBindings.findChildViewById(rootView, id);
      if (fontSize26Button == null) {
        break missingId;
      }

      id = ViewIds.fontSize30Button;
      TextView fontSize30Button = ViewBindings.findChildViewById(rootView, id);
      if (fontSize30Button == null) {
        break missingId;
      }

      id = ViewIds.fontSize34Button;
      TextView fontSize34Button = ViewBindings.findChildViewById(rootView, id);
      if (fontSize34Button == null) {
        break missingId;
      }

      id = ViewIds.normalTypeButton;
      TextView normalTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (normalTypeButton == null) {
        break missingId;
      }

      id = ViewIds.twoSectionTypeButton;
      TextView twoSectionTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (twoSectionTypeButton == null) {
        break missingId;
      }

      id = ViewIds.fullScreenTypeButton;
      TextView fullScreenTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenTypeButton == null) {
        break missingId;
      }

      id = ViewIds.wordSpacingTypeButton;
      TextView wordSpacingTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (wordSpacingTypeButton == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here. A root of another type throws ClassCastException
      // rather than the missing-view error.
      return new ActivityAutocompletingV2Binding((RelativeLayout) rootView, pageRecyclerView, readingLine, topBar, exitButton, backToFirstPageButton, promptDisplayButton, previousPageHint, continueHint, nextPageHint, settingsPanel, manualPageModeButton, autoPageModeButton, speedSettingLayout, speedSeekBar, speedText, fontSize22Button, fontSize26Button, fontSize30Button, fontSize34Button, normalTypeButton, twoSectionTypeButton, fullScreenTypeButton, wordSpacingTypeButton);
    }
    // getResourceName turns the failing id into its full name, in the form package:id/name, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The fixed prefix and that name are joined with concat to form the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
