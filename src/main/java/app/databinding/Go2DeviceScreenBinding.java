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
 * Holds typed references to the views of the go2_device_screen layout. Every field is marked
 * non-null, and bind throws rather than return a binding with a missing view. panel and root refer
 * to the same object, the root view.
 */
public final class Go2DeviceScreenBinding implements ViewBinding {
  /**
   * The root view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ConstraintLayout panelLayout;

  @NonNull
  public final ConstraintLayout sectionLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout leftLayout;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final AppCompatEditText inputEdit;

  @NonNull
  public final Group groupOne;

  @NonNull
  public final Group groupTwo;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final AppCompatImageView imageFour;

  @NonNull
  public final AppCompatImageView imageFive;

  @NonNull
  public final AppCompatImageView imageSix;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayoutCompat rowOne;

  @NonNull
  public final LinearLayoutCompat rowTwo;

  @NonNull
  public final LinearLayoutCompat rowThree;

  @NonNull
  public final LinearLayoutCompat rowFour;

  @NonNull
  public final LinearLayoutCompat rowFive;

  @NonNull
  public final LinearLayoutCompat rowSix;

  @NonNull
  public final LinearLayoutCompat rowSeven;

  /**
   * Same object as root, because bind passes the root view for both.
   */
  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextSeekBar seekBarOne;

  @NonNull
  public final TextSeekBar seekBarTwo;

  @NonNull
  public final TextSeekBar seekBarThree;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final AppCompatTextView textOne;

  @NonNull
  public final AppCompatTextView textTwo;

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

  @NonNull
  public final AppCompatTextView textNine;

  @NonNull
  public final AppCompatTextView textTen;

  @NonNull
  public final AppCompatTextView textEleven;

  @NonNull
  public final AppCompatTextView textTwelve;

  @NonNull
  public final AppCompatTextView textThirteen;

  @NonNull
  public final AppCompatTextView textFourteen;

  @NonNull
  public final AppCompatTextView textFifteen;

  @NonNull
  public final AppCompatTextView textSixteen;

  @NonNull
  public final AppCompatTextView textSeventeen;

  @NonNull
  public final AppCompatTextView textEighteen;

  @NonNull
  public final AppCompatTextView textNineteen;

  @NonNull
  public final AppCompatTextView textTwenty;

  @NonNull
  public final View separator;

  @NonNull
  public final VisibleAreaEditText visibleInput;

  /**
   * Stores the views exactly as given, with no checks. The non-null promise rests on the caller,
   * and bind keeps it by checking every lookup first.
   */
  public Go2DeviceScreenBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull ConstraintLayout footerLayout, @NonNull ConstraintLayout panelLayout,
      @NonNull ConstraintLayout sectionLayout, @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout leftLayout, @NonNull ConstraintLayout rightLayout,
      @NonNull AppCompatEditText inputEdit, @NonNull Group groupOne, @NonNull Group groupTwo,
      @NonNull Guideline guideline, @NonNull AppCompatImageView imageOne,
      @NonNull AppCompatImageView imageTwo, @NonNull AppCompatImageView imageThree,
      @NonNull AppCompatImageView imageFour, @NonNull AppCompatImageView imageFive,
      @NonNull AppCompatImageView imageSix, @NonNull View divider,
      @NonNull LinearLayoutCompat rowOne, @NonNull LinearLayoutCompat rowTwo,
      @NonNull LinearLayoutCompat rowThree, @NonNull LinearLayoutCompat rowFour,
      @NonNull LinearLayoutCompat rowFive, @NonNull LinearLayoutCompat rowSix,
      @NonNull LinearLayoutCompat rowSeven, @NonNull ConstraintLayout panel, @NonNull Space spacer,
      @NonNull TextSeekBar seekBarOne, @NonNull TextSeekBar seekBarTwo,
      @NonNull TextSeekBar seekBarThree, @NonNull TextView labelOne,
      @NonNull AppCompatTextView textOne, @NonNull AppCompatTextView textTwo,
      @NonNull AppCompatTextView textThree, @NonNull AppCompatTextView textFour,
      @NonNull AppCompatTextView textFive, @NonNull AppCompatTextView textSix,
      @NonNull AppCompatTextView textSeven, @NonNull AppCompatTextView textEight,
      @NonNull TextView labelTwo, @NonNull AppCompatTextView textNine,
      @NonNull AppCompatTextView textTen, @NonNull AppCompatTextView textEleven,
      @NonNull AppCompatTextView textTwelve, @NonNull AppCompatTextView textThirteen,
      @NonNull AppCompatTextView textFourteen, @NonNull AppCompatTextView textFifteen,
      @NonNull AppCompatTextView textSixteen, @NonNull AppCompatTextView textSeventeen,
      @NonNull AppCompatTextView textEighteen, @NonNull AppCompatTextView textNineteen,
      @NonNull AppCompatTextView textTwenty, @NonNull View separator,
      @NonNull VisibleAreaEditText visibleInput) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.panelLayout = panelLayout;
    this.sectionLayout = sectionLayout;
    this.bottomLayout = bottomLayout;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.inputEdit = inputEdit;
    this.groupOne = groupOne;
    this.groupTwo = groupTwo;
    this.guideline = guideline;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.divider = divider;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.rowSix = rowSix;
    this.rowSeven = rowSeven;
    this.panel = panel;
    this.spacer = spacer;
    this.seekBarOne = seekBarOne;
    this.seekBarTwo = seekBarTwo;
    this.seekBarThree = seekBarThree;
    this.labelOne = labelOne;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.labelTwo = labelTwo;
    this.textNine = textNine;
    this.textTen = textTen;
    this.textEleven = textEleven;
    this.textTwelve = textTwelve;
    this.textThirteen = textThirteen;
    this.textFourteen = textFourteen;
    this.textFifteen = textFifteen;
    this.textSixteen = textSixteen;
    this.textSeventeen = textSeventeen;
    this.textEighteen = textEighteen;
    this.textNineteen = textNineteen;
    this.textTwenty = textTwenty;
    this.separator = separator;
    this.visibleInput = visibleInput;
  }

  /**
   * Returns the root view of the layout, the same ConstraintLayout held in root and panel.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so no layout params are built for the root's layout_ attributes and
   * they are not applied. The result is never attached.
   */
  @NonNull
  public static Go2DeviceScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Go2DeviceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root and not the
    // parent. Any parent given only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(LayoutIds.go2_device_screen, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws while the root is already added to
    // parent.
    return bind(root);
  }

  /**
   * Looks up every required view in a fixed order and returns a binding that holds them. The first
   * null lookup result ends the search, and the exception names only that id. Any other missing
   * views stay unreported until that one is present. A view of the wrong class throws
   * ClassCastException from its cast instead.
   */
  @NonNull
  public static Go2DeviceScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed.
    missingId: {
      id = ViewIds.content_layout;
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
      ConstraintLayout panelLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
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
      AppCompatEditText inputEdit = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = ViewIds.group_one;
      Group groupOne = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupOne == null) {
        break missingId;
      }

      id = ViewIds.group_two;
      Group groupTwo = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupTwo == null) {
        break missingId;
      }

      id = ViewIds.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.image_one;
      AppCompatImageView imageOne = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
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
      AppCompatImageView imageFive = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = ViewIds.image_six;
      AppCompatImageView imageSix = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // Kept as a plain View with no cast, so any view class is accepted here. The same holds for
      // separator.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.row_one;
      LinearLayoutCompat rowOne = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = ViewIds.row_two;
      LinearLayoutCompat rowTwo = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = ViewIds.row_three;
      LinearLayoutCompat rowThree = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = ViewIds.row_four;
      LinearLayoutCompat rowFour = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = ViewIds.row_five;
      LinearLayoutCompat rowFive = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (rowFive == null) {
        break missingId;
      }

      id = ViewIds.row_six;
      LinearLayoutCompat rowSix = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (rowSix == null) {
        break missingId;
      }

      id = ViewIds.row_seven;
      LinearLayoutCompat rowSeven = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (rowSeven == null) {
        break missingId;
      }

      // The root view itself serves as panel and is not looked up by id. The cast happens here,
      // midway through the checks. A root that is not a ConstraintLayout therefore throws
      // ClassCastException even when a view checked later is missing.
      ConstraintLayout panel = (ConstraintLayout) rootView;

      id = ViewIds.spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = ViewIds.seek_bar_one;
      TextSeekBar seekBarOne = (TextSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarOne == null) {
        break missingId;
      }

      id = ViewIds.seek_bar_two;
      TextSeekBar seekBarTwo = (TextSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarTwo == null) {
        break missingId;
      }

      id = ViewIds.seek_bar_three;
      TextSeekBar seekBarThree = (TextSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarThree == null) {
        break missingId;
      }

      id = ViewIds.label_one;
      TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.text_one;
      AppCompatTextView textOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ViewIds.text_two;
      AppCompatTextView textTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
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
      AppCompatTextView textNine = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textNine == null) {
        break missingId;
      }

      id = ViewIds.text_ten;
      AppCompatTextView textTen = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTen == null) {
        break missingId;
      }

      id = ViewIds.text_eleven;
      AppCompatTextView textEleven = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textEleven == null) {
        break missingId;
      }

      id = ViewIds.text_twelve;
      AppCompatTextView textTwelve = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTwelve == null) {
        break missingId;
      }

      id = ViewIds.text_thirteen;
      AppCompatTextView textThirteen = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textThirteen == null) {
        break missingId;
      }

      id = ViewIds.text_fourteen;
      AppCompatTextView textFourteen = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textFourteen == null) {
        break missingId;
      }

      id = ViewIds.text_fifteen;
      AppCompatTextView textFifteen = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textFifteen == null) {
        break missingId;
      }

      id = ViewIds.text_sixteen;
      AppCompatTextView textSixteen = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textSixteen == null) {
        break missingId;
      }

      id = ViewIds.text_seventeen;
      AppCompatTextView textSeventeen = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textSeventeen == null) {
        break missingId;
      }

      id = ViewIds.text_eighteen;
      AppCompatTextView textEighteen = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textEighteen == null) {
        break missingId;
      }

      id = ViewIds.text_nineteen;
      AppCompatTextView textNineteen = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textNineteen == null) {
        break missingId;
      }

      id = ViewIds.text_twenty;
      AppCompatTextView textTwenty = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTwenty == null) {
        break missingId;
      }

      id = ViewIds.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = ViewIds.visible_input;
      VisibleAreaEditText visibleInput = (VisibleAreaEditText) ViewBindings.findChildViewById(rootView, id);
      if (visibleInput == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. rootView is cast again for root, the
      // same object as panel.
      return new Go2DeviceScreenBinding((ConstraintLayout) rootView, contentLayout, headerLayout,
          footerLayout, panelLayout, sectionLayout, bottomLayout, leftLayout, rightLayout, inputEdit,
          groupOne, groupTwo, guideline, imageOne, imageTwo, imageThree, imageFour, imageFive,
          imageSix, divider, rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix, rowSeven, panel,
          spacer, seekBarOne, seekBarTwo, seekBarThree, labelOne, textOne, textTwo, textThree,
          textFour, textFive, textSix, textSeven, textEight, labelTwo, textNine, textTen,
          textEleven, textTwelve, textThirteen, textFourteen, textFifteen, textSixteen,
          textSeventeen, textEighteen, textNineteen, textTwenty, separator, visibleInput);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so a caller that does not catch it fails on a layout missing
    // any required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
