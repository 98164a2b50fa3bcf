/*
 * Exposes the main_screen layout as typed fields: a ConstraintLayout root, twenty-nine children
 * located by id, and contentLayout, which is the root itself. inflate builds the tree from
 * LayoutIds.main_screen and passes its root to bind, while bind can also wrap a tree inflated
 * elsewhere. bind checks the children one after another and stops at the first absent one,
 * throwing with that view's resource name, so a returned binding has every field set. Many field
 * names differ from the ids they are bound from, so the mapping below is the guide to which view
 * each field holds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import resources.LayoutIds;
import resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Holds the Group found under ViewIds.groupA.
   */
  public final Group groupConnectedDevice;

  public final Group groupB;

  public final Guideline guidelineStart;

  /**
   * Holds the Guideline found under ViewIds.secondGuideline.
   */
  public final Guideline guidelineMiddle;

  /**
   * Holds the Guideline found under ViewIds.guideline.
   */
  public final Guideline guidelineEnd;

  /**
   * ivBack, ivStartDiscovery, ivLoading, ivDeviceAddLoading and ivLink hold the views found under
   * ViewIds.imageView, imageTwo, imageThree, imageFour and imageFive, in that order.
   */
  public final AppCompatImageView ivBack;

  public final AppCompatImageView ivStartDiscovery;

  /**
   * Typed as a plain ImageView, unlike the AppCompatImageView fields around it, so code using it
   * cannot rely on AppCompat-only methods.
   */
  public final ImageView ivLoading;

  public final AppCompatImageView ivDeviceAddLoading;

  public final AppCompatImageView ivLink;

  public final AppCompatImageView imageSix;

  public final AppCompatImageView imageSeven;

  /**
   * Not a child lookup: bind assigns the root itself here, so this and rootView are the same
   * object.
   */
  public final ConstraintLayout contentLayout;

  /**
   * Holds the RelativeLayout found under ViewIds.relativeOne.
   */
  public final RelativeLayout rlDeviceAddLoading;

  public final RelativeLayout relativeTwo;

  /**
   * Holds the RecyclerView found under ViewIds.list.
   */
  public final RecyclerView rvBtDevice;

  /**
   * This field and the four after it come from ViewIds.textOne through textFive in order.
   */
  public final AppCompatTextView tvConnectHelp;

  public final AppCompatTextView tvConnectHelpTips1;

  public final AppCompatTextView tvConnectHelpTips2;

  public final AppCompatTextView tvDeviceAdd;

  public final AppCompatTextView tvUnbind;

  public final AppCompatTextView textSix;

  public final AppCompatTextView textSeven;

  /**
   * Comes from ViewIds.textEight and is typed as a plain TextView, matching the type used for its
   * lookup in bind.
   */
  public final TextView tvNext;

  /**
   * Comes from ViewIds.textNine.
   */
  public final AppCompatTextView tvNoFindLinkTips;

  public final AppCompatTextView textTen;

  public final AppCompatTextView textEleven;

  public final AppCompatTextView textTwelve;

  public final AppCompatTextView textThirteen;

  public final View footerView;

  /**
   * Each argument is stored in the field assigned on its matching line below. Many adjacent
   * parameters share a type, so a reordering here or in the call at the end of bind still compiles
   * but puts views into the wrong fields.
   */
  public MainScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupA,
      @NonNull Group groupB, @NonNull Guideline guidelineStart, @NonNull Guideline guidelineMiddle,
      @NonNull Guideline guidelineEnd, @NonNull AppCompatImageView imageOne,
      @NonNull AppCompatImageView imageTwo, @NonNull ImageView imageThree,
      @NonNull AppCompatImageView imageFour, @NonNull AppCompatImageView imageFive,
      @NonNull AppCompatImageView imageSix, @NonNull AppCompatImageView imageSeven,
      @NonNull ConstraintLayout contentLayout, @NonNull RelativeLayout relativeOne,
      @NonNull RelativeLayout relativeTwo, @NonNull RecyclerView list,
      @NonNull AppCompatTextView textOne, @NonNull AppCompatTextView textTwo,
      @NonNull AppCompatTextView textThree, @NonNull AppCompatTextView textFour,
      @NonNull AppCompatTextView textFive, @NonNull AppCompatTextView textSix,
      @NonNull AppCompatTextView textSeven, @NonNull TextView textEight,
      @NonNull AppCompatTextView textNine, @NonNull AppCompatTextView textTen,
      @NonNull AppCompatTextView textEleven, @NonNull AppCompatTextView textTwelve,
      @NonNull AppCompatTextView textThirteen, @NonNull View footerView) {
    this.rootView = rootView;
    this.groupConnectedDevice = groupA;
    this.groupB = groupB;
    this.guidelineStart = guidelineStart;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineEnd = guidelineEnd;
    this.ivBack = imageOne;
    this.ivStartDiscovery = imageTwo;
    this.ivLoading = imageThree;
    this.ivDeviceAddLoading = imageFour;
    this.ivLink = imageFive;
    this.imageSix = imageSix;
    this.imageSeven = imageSeven;
    this.contentLayout = contentLayout;
    this.rlDeviceAddLoading = relativeOne;
    this.relativeTwo = relativeTwo;
    this.rvBtDevice = list;
    this.tvConnectHelp = textOne;
    this.tvConnectHelpTips1 = textTwo;
    this.tvConnectHelpTips2 = textThree;
    this.tvDeviceAdd = textFour;
    this.tvUnbind = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.tvNext = textEight;
    this.tvNoFindLinkTips = textNine;
    this.textTen = textTen;
    this.textEleven = textEleven;
    this.textTwelve = textTwelve;
    this.textThirteen = textThirteen;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the screen's own root, which bind needs; the parent
    // only provides layout params, and must be non-null when attachToParent is true because
    // addView is called on it.
    View root = inflater.inflate(LayoutIds.main_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after any break it identifies the child that was
    // not found.
    int id;
    missingId: {
      // Lookups run in field order; the first null skips the constructor call entirely and falls
      // through to the exception below.
      id = ViewIds.groupA;
      Group groupA = ViewBindings.findChildViewById(rootView, id);
      if (groupA == null) {
        break missingId;
      }

      id = ViewIds.groupB;
      Group groupB = ViewBindings.findChildViewById(rootView, id);
      if (groupB == null) {
        break missingId;
      }

      id = ViewIds.startGuideline;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = ViewIds.secondGuideline;
      Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddle == null) {
        break missingId;
      }

      id = ViewIds.guideline;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      AppCompatImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ViewIds.imageTwo;
      AppCompatImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ViewIds.imageThree;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = ViewIds.imageFour;
      AppCompatImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = ViewIds.imageFive;
      AppCompatImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = ViewIds.imageSix;
      AppCompatImageView imageSix = ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = ViewIds.imageSeven;
      AppCompatImageView imageSeven = ViewBindings.findChildViewById(rootView, id);
      if (imageSeven == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so contentLayout can never be the view reported
      // as missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.relativeOne;
      RelativeLayout relativeOne = ViewBindings.findChildViewById(rootView, id);
      if (relativeOne == null) {
        break missingId;
      }

      id = ViewIds.relativeTwo;
      RelativeLayout relativeTwo = ViewBindings.findChildViewById(rootView, id);
      if (relativeTwo == null) {
        break missingId;
      }

      id = ViewIds.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.textOne;
      AppCompatTextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ViewIds.textTwo;
      AppCompatTextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = ViewIds.textThree;
      AppCompatTextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = ViewIds.textFour;
      AppCompatTextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = ViewIds.textFive;
      AppCompatTextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = ViewIds.textSix;
      AppCompatTextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = ViewIds.textSeven;
      AppCompatTextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      // Looked up as a TextView, so the view under ViewIds.textEight need not be an
      // AppCompatTextView.
      id = ViewIds.textEight;
      TextView textEight = ViewBindings.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      id = ViewIds.textNine;
      AppCompatTextView textNine = ViewBindings.findChildViewById(rootView, id);
      if (textNine == null) {
        break missingId;
      }

      id = ViewIds.textTen;
      AppCompatTextView textTen = ViewBindings.findChildViewById(rootView, id);
      if (textTen == null) {
        break missingId;
      }

      id = ViewIds.textEleven;
      AppCompatTextView textEleven = ViewBindings.findChildViewById(rootView, id);
      if (textEleven == null) {
        break missingId;
      }

      id = ViewIds.textTwelve;
      AppCompatTextView textTwelve = ViewBindings.findChildViewById(rootView, id);
      if (textTwelve == null) {
        break missingId;
      }

      id = ViewIds.textThirteen;
      AppCompatTextView textThirteen = ViewBindings.findChildViewById(rootView, id);
      if (textThirteen == null) {
        break missingId;
      }

      id = ViewIds.footerView;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with a
      // ClassCastException only after all twenty-nine lookups have passed.
      return new MainScreenBinding((ConstraintLayout) rootView, groupA, groupB, guidelineStart,
          guidelineMiddle, guidelineEnd, imageOne, imageTwo, imageThree, imageFour, imageFive,
          imageSix, imageSeven, contentLayout, relativeOne, relativeTwo, list, textOne, textTwo,
          textThree, textFour, textFive, textSix, textSeven, textEight, textNine, textTen,
          textEleven, textTwelve, textThirteen, footerView);
    }
    // Example: if every image is found but ViewIds.relativeOne is absent, id still equals
    // ViewIds.relativeOne and the message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
