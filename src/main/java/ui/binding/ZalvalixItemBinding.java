/*
 * Binds a zalvalix_item row, exposing four text views, a delete image, a select CheckBox and the
 * RelativeLayout rlItemSlide under a FrameLayout root. inflate builds the tree, and bind looks up
 * the seven child ids in a fixed order. bind stops at the first absent id and names it in a
 * NullPointerException. Only when all seven are found does it build the holder, whose fields are
 * final and non-null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for zalvalix_item: one GO teleprompter script: title, text, length and start, sliding over its delete button.
 */
public final class ZalvalixItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvZalvalixTitle;

  @NonNull
  public final TextView tvZalvalixDetail;

  @NonNull
  public final TextView tvZalvalixNumber;

  @NonNull
  public final TextView tvZalvalixStart;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final CheckBox ckSelect;

  @NonNull
  public final RelativeLayout rlItemSlide;

  private ZalvalixItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvZalvalixTitle, @NonNull TextView tvZalvalixDetail, @NonNull TextView tvZalvalixNumber, @NonNull TextView tvZalvalixStart, @NonNull ImageView ivDelete, @NonNull CheckBox ckSelect, @NonNull RelativeLayout rlItemSlide) {
    this.rootView = rootView;
    this.tvZalvalixTitle = tvZalvalixTitle;
    this.tvZalvalixDetail = tvZalvalixDetail;
    this.tvZalvalixNumber = tvZalvalixNumber;
    this.tvZalvalixStart = tvZalvalixStart;
    this.ivDelete = ivDelete;
    this.ckSelect = ckSelect;
    this.rlItemSlide = rlItemSlide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalvalixItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the row is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZalvalixItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout params without adding the root, so
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.zalvalix_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalvalixItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Order matters for the message. For example, if the four texts and ivDelete are found but
    // ckSelect is not, id is ViewIds.ckSelect at the break and rlItemSlide is never searched.
    missingId: {
      id = ViewIds.tvZalvalixTitle;
      TextView tvZalvalixTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvZalvalixTitle == null) {
        break missingId;
      }

      id = ViewIds.tvZalvalixDetail;
      TextView tvZalvalixDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvZalvalixDetail == null) {
        break missingId;
      }

      id = ViewIds.tvZalvalixNumber;
      TextView tvZalvalixNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvZalvalixNumber == null) {
        break missingId;
      }

      id = ViewIds.tvZalvalixStart;
      TextView tvZalvalixStart = ViewBindings.findChildViewById(rootView, id);
      if (tvZalvalixStart == null) {
        break missingId;
      }

      id = ViewIds.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = ViewIds.ckSelect;
      // ckSelect is typed as CheckBox, so a different view class under this id throws
      // ClassCastException at this assignment.
      CheckBox ckSelect = ViewBindings.findChildViewById(rootView, id);
      if (ckSelect == null) {
        break missingId;
      }

      id = ViewIds.rlItemSlide;
      RelativeLayout rlItemSlide = ViewBindings.findChildViewById(rootView, id);
      if (rlItemSlide == null) {
        break missingId;
      }

      // This line is reached only after all seven lookups succeed; the root must be a FrameLayout
      // or the cast throws ClassCastException.
      return new ZalvalixItemBinding((FrameLayout) rootView, tvZalvalixTitle, tvZalvalixDetail, tvZalvalixNumber, tvZalvalixStart, ivDelete, ckSelect, rlItemSlide);
    }
    // getResourceName yields the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
