/*
 * Exposes the section_header layout as typed fields: a ConstraintLayout root with a guideline, an
 * image, a LinearLayout container, two text views and three nested sections, each wrapped in its
 * own binding object. inflate builds the tree from LayoutIds.section_header and passes its root to
 * bind. For each section, bind first finds the section's view under this root and then passes that
 * view to the nested class's bind, so the nested lookups run partway through this one, before the
 * container and text views are checked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import resources.LayoutIds;
import resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SectionHeaderBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Guideline guideline;

  public final ImageView imageView;

  /**
   * Built by SectionOneBinding.bind from the view found under ViewIds.firstSection; the views
   * inside that section are reached through this object.
   */
  public final SectionOneBinding firstSection;

  public final SectionTwoBinding secondSection;

  /**
   * Typed as ConstraintRootBinding and built from the view found under ViewIds.thirdSection.
   */
  public final ConstraintRootBinding thirdSection;

  public final LinearLayout container;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Stores arguments as given; bind is the path that ensures each plain view was found and each
   * nested binding was built.
   */
  public SectionHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView imageView, @NonNull SectionOneBinding firstSection,
      @NonNull SectionTwoBinding secondSection, @NonNull ConstraintRootBinding thirdSection,
      @NonNull LinearLayout container, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageView = imageView;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets this layout's root rather than the parent; parent must be
    // non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(LayoutIds.section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so a break leaves it naming the absent view.
    int id;
    missingId: {
      id = ViewIds.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Only the section view's presence is checked here; any exception the nested bind throws
      // propagates out of this method unchanged, bypassing the missing-id message below.
      id = ViewIds.firstSection;
      View firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found, so a later missing view, such
      // as the container, is reported only after all three nested binds have run.
      SectionOneBinding binding_firstSection = SectionOneBinding.bind(firstSection);

      id = ViewIds.secondSection;
      View secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }
      SectionTwoBinding binding_secondSection = SectionTwoBinding.bind(secondSection);

      id = ViewIds.thirdSection;
      View thirdSection = ViewBindings.findChildViewById(rootView, id);
      if (thirdSection == null) {
        break missingId;
      }
      ConstraintRootBinding binding_thirdSection = ConstraintRootBinding.bind(thirdSection);

      id = ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws a ClassCastException.
      return new SectionHeaderBinding((ConstraintLayout) rootView, guideline, imageView,
          binding_firstSection, binding_secondSection, binding_thirdSection, container, titleText,
          subtitleText);
    }
    // Example: if the three sections bind but ViewIds.container is absent, id equals
    // ViewIds.container and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
