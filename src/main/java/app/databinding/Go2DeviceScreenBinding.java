/*
 * Holds typed references to the views of the go2_device_screen layout, so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, both of which end in bind, or passes an already inflated root view straight to bind.
 * bind looks up each required child by id in a fixed order. It stops at the first one that is
 * absent and throws a NullPointerException naming it; otherwise it hands every view to the
 * constructor, which stores them in final fields. Once built, the object holds no other state, and
 * getRoot returns the view that was passed to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import res.ViewIds;
import res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlania.inmolife.module_go2device.views.seekbar.TextSeekBar;
import com.lorlania.inmolife.module_go2device.views.textview.VisibleAreaEditText;

/**
 * The binding cannot change after construction: every field is final, and each is declared
 * non-null because bind calls the constructor only after every lookup has succeeded. Many field
 * names do not match the resource ids they are bound from (ivBack comes from image_one, clDetail
 * from panel_layout), so search the layout for the id used in bind, not for the field name.
 */
public final class Go2DeviceScreenBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * contentLayout and the other layout fields are found among the descendants of the root through
   * ViewBindings.findChildViewById, not by matching the root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Bound from the panel_layout id; it is a different view from the panel field, which is the
   * root.
   */
  @NonNull
  public final ConstraintLayout clDetail;

  @NonNull
  public final ConstraintLayout sectionLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout leftLayout;

  @NonNull
  public final ConstraintLayout rightLayout;

  /**
   * Bound from the input_edit id.
   */
  @NonNull
  public final AppCompatEditText etZalvalixTitle;

  /**
   * groupManual and groupAuto are bound from group_one and group_two. Although they are
   * ConstraintLayout helpers rather than drawn views, bind still fails if either is missing from
   * the layout.
   */
  @NonNull
  public final Group groupManual;

  @NonNull
  public final Group groupAuto;

  @NonNull
  public final Guideline guideline;

  /**
   * Bound from image_one. imageTwo through imageSix come from image_two through image_six in the
   * same order, with ivTriangles taking image_five.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final AppCompatImageView imageFour;

  @NonNull
  public final AppCompatImageView ivTriangles;

  @NonNull
  public final AppCompatImageView imageSix;

  @NonNull
  public final View divider;

  /**
   * llCancel through llDetailed are bound from row_one through row_six in that order, and rowSeven
   * from row_seven.
   */
  @NonNull
  public final LinearLayoutCompat llCancel;

  @NonNull
  public final LinearLayoutCompat llRedo;

  @NonNull
  public final LinearLayoutCompat llHalfSentenceBranch;

  @NonNull
  public final LinearLayoutCompat llSentenceBreak;

  @NonNull
  public final LinearLayoutCompat llWholeBranch;

  @NonNull
  public final LinearLayoutCompat llDetailed;

  @NonNull
  public final LinearLayoutCompat rowSeven;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so in a binding built by
   * bind, panel and root are the same object.
   */
  @NonNull
  public final ConstraintLayout panel;

  /**
   * Bound from the spacer id.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextSeekBar seekBarOne;

  /**
   * Bound from seek_bar_two, between seekBarOne from seek_bar_one and seekBarThree from
   * seek_bar_three.
   */
  @NonNull
  public final TextSeekBar tsbAutoPlaySpeed;

  @NonNull
  public final TextSeekBar seekBarThree;

  @NonNull
  public final TextView labelOne;

  /**
   * Bound from text_one. tvPreviewArea comes from text_two, and textThree through textEight from
   * text_three through text_eight.
   */
  @NonNull
  public final AppCompatTextView tvUploadToGlasses;

  @NonNull
  public final AppCompatTextView tvPreviewArea;

  @NonNull
  public final AppCompatTextView textThree;

  @NonNull
  public final AppCompatTextView textFour;

  @NonNull
  public final AppCompatTextView textFive;

  @NonNull
  public final AppCompatTextView textSix;

  @NonNull
  public final AppCompatTextView textSeven;

  @NonNull
  public final AppCompatTextView textEight;

  @NonNull
  public final TextView labelTwo;

  /**
   * tvManual, tvAuto, tvTurnThePage and tvTurnALine are bound from text_nine through text_twelve
   * in that order.
   */
  @NonNull
  public final AppCompatTextView tvManual;

  @NonNull
  public final AppCompatTextView tvAuto;

  @NonNull
  public final AppCompatTextView tvTurnThePage;

  @NonNull
  public final AppCompatTextView tvTurnALine;

  /**
   * The four manual display fields, numbered 6 to 9 in their names, take text_thirteen through
   * text_sixteen.
   */
  @NonNull
  public final AppCompatTextView tvManualDisplayNumber6;

  @NonNull
  public final AppCompatTextView tvManualDisplayNumber7;

  @NonNull
  public final AppCompatTextView tvManualDisplayNumber8;

  @NonNull
  public final AppCompatTextView tvManualDisplayNumber9;

  /**
   * The four auto display fields take text_seventeen through text_twenty.
   */
  @NonNull
  public final AppCompatTextView tvAutoDisplayNumber6;

  @NonNull
  public final AppCompatTextView tvAutoDisplayNumber7;

  @NonNull
  public final AppCompatTextView tvAutoDisplayNumber8;

  @NonNull
  public final AppCompatTextView tvAutoDisplayNumber9;

  @NonNull
  public final View separator;

  /**
   * Bound from the visible_input id; it is the last view checked in bind.
   */
  @NonNull
  public final VisibleAreaEditText visibleAreaEdit;

  /**
   * Stores each argument as given, with no checks of its own. The non-null guarantee comes from
   * bind, so a direct caller must supply every view itself and keep the same argument order.
   */
  public Go2DeviceScreenBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull ConstraintLayout footerLayout, @NonNull ConstraintLayout clDetail,
      @NonNull ConstraintLayout sectionLayout, @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout leftLayout, @NonNull ConstraintLayout rightLayout,
      @NonNull AppCompatEditText etZalvalixTitle, @NonNull Group groupManual, @NonNull Group groupAuto,
      @NonNull Guideline guideline, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView imageTwo, @NonNull AppCompatImageView imageThree,
      @NonNull AppCompatImageView imageFour, @NonNull AppCompatImageView ivTriangles,
      @NonNull AppCompatImageView imageSix, @NonNull View divider,
      @NonNull LinearLayoutCompat llCancel, @NonNull LinearLayoutCompat llRedo,
      @NonNull LinearLayoutCompat llHalfSentenceBranch, @NonNull LinearLayoutCompat llSentenceBreak,
      @NonNull LinearLayoutCompat llWholeBranch, @NonNull LinearLayoutCompat llDetailed,
      @NonNull LinearLayoutCompat rowSeven, @NonNull ConstraintLayout panel, @NonNull Space space,
      @NonNull TextSeekBar seekBarOne, @NonNull TextSeekBar tsbAutoPlaySpeed,
      @NonNull TextSeekBar seekBarThree, @NonNull TextView labelOne,
      @NonNull AppCompatTextView tvUploadToGlasses, @NonNull AppCompatTextView tvPreviewArea,
      @NonNull AppCompatTextView textThree, @NonNull AppCompatTextView textFour,
      @NonNull AppCompatTextView textFive, @NonNull AppCompatTextView textSix,
      @NonNull AppCompatTextView textSeven, @NonNull AppCompatTextView textEight,
      @NonNull TextView labelTwo, @NonNull AppCompatTextView tvManual,
      @NonNull AppCompatTextView tvAuto, @NonNull AppCompatTextView tvTurnThePage,
      @NonNull AppCompatTextView tvTurnALine, @NonNull AppCompatTextView tvManualDisplayNumber6,
      @NonNull AppCompatTextView tvManualDisplayNumber7, @NonNull AppCompatTextView tvManualDisplayNumber8,
      @NonNull AppCompatTextView tvManualDisplayNumber9, @NonNull AppCompatTextView tvAutoDisplayNumber6,
      @NonNull AppCompatTextView tvAutoDisplayNumber7, @NonNull AppCompatTextView tvAutoDisplayNumber8,
      @NonNull AppCompatTextView tvAutoDisplayNumber9, @NonNull View separator,
      @NonNull VisibleAreaEditText visibleAreaEdit) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.clDetail = clDetail;
    this.sectionLayout = sectionLayout;
    this.bottomLayout = bottomLayout;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.etZalvalixTitle = etZalvalixTitle;
    this.groupManual = groupManual;
    this.groupAuto = groupAuto;
    this.guideline = guideline;
    this.ivBack = ivBack;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.ivTriangles = ivTriangles;
    this.imageSix = imageSix;
    this.divider = divider;
    this.llCancel = llCancel;
    this.llRedo = llRedo;
    this.llHalfSentenceBranch = llHalfSentenceBranch;
    this.llSentenceBreak = llSentenceBreak;
    this.llWholeBranch = llWholeBranch;
    this.llDetailed = llDetailed;
    this.rowSeven = rowSeven;
    this.panel = panel;
    this.space = space;
    this.seekBarOne = seekBarOne;
    this.tsbAutoPlaySpeed = tsbAutoPlaySpeed;
    this.seekBarThree = seekBarThree;
    this.labelOne = labelOne;
    this.tvUploadToGlasses = tvUploadToGlasses;
    this.tvPreviewArea = tvPreviewArea;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.labelTwo = labelTwo;
    this.tvManual = tvManual;
    this.tvAuto = tvAuto;
    this.tvTurnThePage = tvTurnThePage;
    this.tvTurnALine = tvTurnALine;
    this.tvManualDisplayNumber6 = tvManualDisplayNumber6;
    this.tvManualDisplayNumber7 = tvManualDisplayNumber7;
    this.tvManualDisplayNumber8 = tvManualDisplayNumber8;
    this.tvManualDisplayNumber9 = tvManualDisplayNumber9;
    this.tvAutoDisplayNumber6 = tvAutoDisplayNumber6;
    this.tvAutoDisplayNumber7 = tvAutoDisplayNumber7;
    this.tvAutoDisplayNumber8 = tvAutoDisplayNumber8;
    this.tvAutoDisplayNumber9 = tvAutoDisplayNumber9;
    this.separator = separator;
    this.visibleAreaEdit = visibleAreaEdit;
  }

  /**
   * For a binding built by bind, this is the view passed to bind, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Same as inflate(inflater, null, false). The layout is inflated with no parent, so its root
   * gets no layout params from one and stays detached.
   */
  @NonNull
  public static Go2DeviceScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Go2DeviceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout root itself rather than the parent. A
    // non-null parent still supplies layout params for that root, and any attaching is done by
    // hand below.
    View root = inflater.inflate(LayoutIds.go2_device_screen, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException for a missing child. Throws ClassCastException if rootView is not
   * a ConstraintLayout, or if a found view is not of its field's type.
   */
  @NonNull
  public static Go2DeviceScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id must be assigned before each lookup, because the code after the block reports whatever
      // id holds when the break happens. For example, if content_layout is found but header_layout
      // is not, id holds header_layout and the message names that resource.
      id = ViewIds.content_layout;
      // The cast runs before the null check; casting null is allowed, so only a view of the wrong
      // type fails here.
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.header_layout;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.footer_layout;
      ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.panel_layout;
      ConstraintLayout clDetail = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clDetail == null) {
        break missingId;
      }

      id = ViewIds.section_layout;
      ConstraintLayout sectionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = ViewIds.bottom_layout;
      ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.left_layout;
      ConstraintLayout leftLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = ViewIds.right_layout;
      ConstraintLayout rightLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = ViewIds.input_edit;
      AppCompatEditText etZalvalixTitle = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (etZalvalixTitle == null) {
        break missingId;
      }

      id = ViewIds.group_one;
      Group groupManual = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupManual == null) {
        break missingId;
      }

      id = ViewIds.group_two;
      Group groupAuto = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupAuto == null) {
        break missingId;
      }

      id = ViewIds.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.image_one;
      AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.image_two;
      AppCompatImageView imageTwo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ViewIds.image_three;
      AppCompatImageView imageThree = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = ViewIds.image_four;
      AppCompatImageView imageFour = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = ViewIds.image_five;
      AppCompatImageView ivTriangles = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTriangles == null) {
        break missingId;
      }

      id = ViewIds.image_six;
      AppCompatImageView imageSix = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      // divider and separator are typed as plain View, so no cast is made and a view of any type
      // with these ids is accepted.
      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.row_one;
      LinearLayoutCompat llCancel = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = ViewIds.row_two;
      LinearLayoutCompat llRedo = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llRedo == null) {
        break missingId;
      }

      id = ViewIds.row_three;
      LinearLayoutCompat llHalfSentenceBranch = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llHalfSentenceBranch == null) {
        break missingId;
      }

      id = ViewIds.row_four;
      LinearLayoutCompat llSentenceBreak = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llSentenceBreak == null) {
        break missingId;
      }

      id = ViewIds.row_five;
      LinearLayoutCompat llWholeBranch = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llWholeBranch == null) {
        break missingId;
      }

      id = ViewIds.row_six;
      LinearLayoutCompat llDetailed = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llDetailed == null) {
        break missingId;
      }

      id = ViewIds.row_seven;
      LinearLayoutCompat rowSeven = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (rowSeven == null) {
        break missingId;
      }

      // No lookup and no null check here. This line runs only after every earlier lookup has
      // succeeded, so a missing earlier view is reported before a root of the wrong type fails
      // with ClassCastException at this cast.
      ConstraintLayout panel = (ConstraintLayout) rootView;

      id = ViewIds.spacer;
      Space space = (Space) ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The three seek bars are cast to TextSeekBar, so the layout must declare that class, or a
      // subclass of it, at seek_bar_one through seek_bar_three.
      id = ViewIds.seek_bar_one;
      TextSeekBar seekBarOne = (TextSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarOne == null) {
        break missingId;
      }

      id = ViewIds.seek_bar_two;
      TextSeekBar tsbAutoPlaySpeed = (TextSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (tsbAutoPlaySpeed == null) {
        break missingId;
      }

      id = ViewIds.seek_bar_three;
      TextSeekBar seekBarThree = (TextSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarThree == null) {
        break missingId;
      }

      // labelOne and labelTwo are cast only to TextView, so any TextView type fits there, unlike
      // the AppCompatTextView fields around them.
      id = ViewIds.label_one;
      TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.text_one;
      AppCompatTextView tvUploadToGlasses = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUploadToGlasses == null) {
        break missingId;
      }

      id = ViewIds.text_two;
      AppCompatTextView tvPreviewArea = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewArea == null) {
        break missingId;
      }

      id = ViewIds.text_three;
      AppCompatTextView textThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = ViewIds.text_four;
      AppCompatTextView textFour = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = ViewIds.text_five;
      AppCompatTextView textFive = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = ViewIds.text_six;
      AppCompatTextView textSix = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = ViewIds.text_seven;
      AppCompatTextView textSeven = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = ViewIds.text_eight;
      AppCompatTextView textEight = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = ViewIds.label_two;
      TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.text_nine;
      AppCompatTextView tvManual = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvManual == null) {
        break missingId;
      }

      id = ViewIds.text_ten;
      AppCompatTextView tvAuto = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAuto == null) {
        break missingId;
      }

      id = ViewIds.text_eleven;
      AppCompatTextView tvTurnThePage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTurnThePage == null) {
        break missingId;
      }

      id = ViewIds.text_twelve;
      AppCompatTextView tvTurnALine = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTurnALine == null) {
        break missingId;
      }

      // The manual display views occupy text_thirteen through text_sixteen, and the auto ones
      // follow in text_seventeen through text_twenty.
      id = ViewIds.text_thirteen;
      AppCompatTextView tvManualDisplayNumber6 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvManualDisplayNumber6 == null) {
        break missingId;
      }

      id = ViewIds.text_fourteen;
      AppCompatTextView tvManualDisplayNumber7 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvManualDisplayNumber7 == null) {
        break missingId;
      }

      id = ViewIds.text_fifteen;
      AppCompatTextView tvManualDisplayNumber8 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvManualDisplayNumber8 == null) {
        break missingId;
      }

      id = ViewIds.text_sixteen;
      AppCompatTextView tvManualDisplayNumber9 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvManualDisplayNumber9 == null) {
        break missingId;
      }

      id = ViewIds.text_seventeen;
      AppCompatTextView tvAutoDisplayNumber6 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDisplayNumber6 == null) {
        break missingId;
      }

      id = ViewIds.text_eighteen;
      AppCompatTextView tvAutoDisplayNumber7 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDisplayNumber7 == null) {
        break missingId;
      }

      id = ViewIds.text_nineteen;
      AppCompatTextView tvAutoDisplayNumber8 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDisplayNumber8 == null) {
        break missingId;
      }

      id = ViewIds.text_twenty;
      AppCompatTextView tvAutoDisplayNumber9 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDisplayNumber9 == null) {
        break missingId;
      }

      id = ViewIds.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Once this last lookup succeeds, the block ends in the return below and the throw after the
      // block is skipped.
      id = ViewIds.visible_input;
      VisibleAreaEditText visibleAreaEdit = (VisibleAreaEditText) ViewBindings.findChildViewById(rootView, id);
      if (visibleAreaEdit == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. Many parameters
      // share a type, so a swap would still compile but would store views in the wrong fields.
      // rootView ends up in two fields: as root through this cast and as panel.
      return new Go2DeviceScreenBinding((ConstraintLayout) rootView, contentLayout, headerLayout,
          footerLayout, clDetail, sectionLayout, bottomLayout, leftLayout, rightLayout, etZalvalixTitle,
          groupManual, groupAuto, guideline, ivBack, imageTwo, imageThree, imageFour, ivTriangles,
          imageSix, divider, llCancel, llRedo, llHalfSentenceBranch, llSentenceBreak, llWholeBranch, llDetailed, rowSeven, panel,
          space, seekBarOne, tsbAutoPlaySpeed, seekBarThree, labelOne, tvUploadToGlasses, tvPreviewArea, textThree,
          textFour, textFive, textSix, textSeven, textEight, labelTwo, tvManual, tvAuto,
          tvTurnThePage, tvTurnALine, tvManualDisplayNumber6, tvManualDisplayNumber7, tvManualDisplayNumber8, tvManualDisplayNumber9,
          tvAutoDisplayNumber6, tvAutoDisplayNumber7, tvAutoDisplayNumber8, tvAutoDisplayNumber9, separator, visibleAreaEdit);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package-qualified resource name for the message, and itself throws
    // Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing header_layout produces this prefix followed by the full resource name
    // of header_layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
