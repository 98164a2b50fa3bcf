/*
 * Wraps the dialog_translation_history layout's ConstraintLayout root with typed references to two
 * guidelines, two images, a RecyclerView, a Space and a label. Either inflate builds the tree from
 * LayoutIds.dialog_translation_history and forwards its root to bind, or callers hand bind a root
 * they already have. bind creates the binding only after every lookup has succeeded, so callers
 * never see a partly filled instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import resources.LayoutIds;
import resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for dialog_translation_history (the translation history panel). All seven children are required, and bind throws on the first one
 * absent.
 */
public final class RecyclerScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Guideline startGuideline;

  /**
   * Filled from ViewIds.secondGuideline, not from an id named after this field.
   */
  public final Guideline endGuideline;

  public final AppCompatImageView startImage;

  public final AppCompatImageView endImage;

  public final RecyclerView recyclerView;

  public final Space spacer;

  /**
   * Filled from ViewIds.screenLabel.
   */
  public final AppCompatTextView labelText;

  /**
   * Assigns the arguments unchecked; the non-null guarantee comes from bind, which calls this only
   * after every lookup has returned a view.
   */
  public RecyclerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
      @NonNull AppCompatImageView startImage, @NonNull AppCompatImageView endImage,
      @NonNull RecyclerView recyclerView, @NonNull Space spacer,
      @NonNull AppCompatTextView labelText) {
    this.rootView = rootView;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.startImage = startImage;
    this.endImage = endImage;
    this.recyclerView = recyclerView;
    this.spacer = spacer;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning this layout's root instead of the parent, so bind
    // receives the right view; parent must be non-null when attachToParent is true because addView
    // is called on it.
    View root = inflater.inflate(LayoutIds.dialog_translation_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a break leaves the block it still holds the id of the
    // view that was not found.
    int id;
    missingId: {
      id = ViewIds.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ViewIds.secondGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ViewIds.startImage;
      AppCompatImageView startImage = ViewBindings.findChildViewById(rootView, id);
      if (startImage == null) {
        break missingId;
      }

      id = ViewIds.endImage;
      AppCompatImageView endImage = ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // The label is looked up last; if only it is absent, all six earlier lookups still run
      // before the exception.
      id = ViewIds.screenLabel;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException rather
      // than the missing-view error.
      return new RecyclerScreenBinding((ConstraintLayout) rootView, startGuideline, endGuideline,
          startImage, endImage, recyclerView, spacer, labelText);
    }
    // For example, a layout without the spacer leaves id equal to ViewIds.spacer, and
    // getResourceName turns that into the resource name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
