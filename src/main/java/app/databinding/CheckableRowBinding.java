/*
 * Exposes the checkable_row layout as typed fields: a LinearLayout root, one CheckBox, five
 * LinearLayout rows and a title TextView. Callers either use inflate, which builds the view tree
 * from LayoutIds.checkable_row and passes its root to bind, or call bind on a tree they inflated
 * themselves. bind resolves every child by id and either returns a fully populated binding or
 * throws, so an instance built through bind holds no null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import resources.LayoutIds;
import resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CheckableRowBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final CheckBox checkBox;

  public final LinearLayout firstRow;

  public final LinearLayout secondRow;

  public final LinearLayout thirdRow;

  public final LinearLayout fourthRow;

  public final LinearLayout fifthRow;

  public final TextView titleText;

  /**
   * Stores the views exactly as given with no checks; bind is what guarantees each one was found
   * before this runs.
   */
  public CheckableRowBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow,
      @NonNull LinearLayout thirdRow, @NonNull LinearLayout fourthRow,
      @NonNull LinearLayout fifthRow, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so that the inflater returns the layout's own root rather than the
    // parent, which bind needs; the parent is still supplied so the root gets layout params that
    // suit it, and attaching is done by hand below.
    View root = inflater.inflate(LayoutIds.checkable_row, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckableRowBinding bind(@NonNull View rootView) {
    // id always holds the id most recently looked up, so a break out of the block leaves it naming
    // the view that was not found.
    int id;
    missingId: {
      id = ViewIds.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.firstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = ViewIds.secondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = ViewIds.thirdRow;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = ViewIds.fourthRow;
      LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = ViewIds.fifthRow;
      LinearLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }

      // The title field is filled from ViewIds.rowTitle.
      id = ViewIds.rowTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other type fails this cast with a
      // ClassCastException instead of the missing-view error.
      return new CheckableRowBinding((LinearLayout) rootView, checkBox, firstRow, secondRow, thirdRow, fourthRow, fifthRow, titleText);
    }
    // Reached only by a break: if checkBox and firstRow are found but secondRow is not, id equals
    // ViewIds.secondRow and the message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
