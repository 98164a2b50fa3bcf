/*
 * Holds the views of the upgrade_guide screen: skip, title and content texts, the guidePictures
 * frame, three images, the indicators layout, three indicator views and the next text. inflate
 * builds the tree and calls bind, which looks up the twelve child ids in a fixed order. It stops
 * at the first absent id and reports it by resource name in a NullPointerException. The root is
 * not looked up: it is cast to SwipeConstraintLayout and stored in both rootView and swipeLayout,
 * so those fields and getRoot return the same object.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlania.inmolife.module_gosdevice.views.SwipeConstraintLayout;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for upgrade_guide: the upgrade guide's steps, dots and buttons.
 */
public final class UpgradeGuideBinding implements ViewBinding {
  @NonNull
  private final SwipeConstraintLayout rootView;

  /** The root, which reports the swipes. */
  @NonNull
  public final SwipeConstraintLayout swipeLayout;

  @NonNull
  public final TextView skipView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final FrameLayout guidePictures;

  @NonNull
  public final ImageView layoutFirst;

  @NonNull
  public final ImageView layoutSecond;

  @NonNull
  public final ImageView layoutLast;

  @NonNull
  public final LinearLayout indicators;

  @NonNull
  public final View indicatorFirst;

  @NonNull
  public final View indicatorSecond;

  @NonNull
  public final View indicatorLast;

  @NonNull
  public final TextView tvNext;

  private UpgradeGuideBinding(@NonNull SwipeConstraintLayout rootView, @NonNull TextView skipView, @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull FrameLayout guidePictures, @NonNull ImageView layoutFirst, @NonNull ImageView layoutSecond, @NonNull ImageView layoutLast, @NonNull LinearLayout indicators, @NonNull View indicatorFirst, @NonNull View indicatorSecond, @NonNull View indicatorLast, @NonNull TextView tvNext) {
    this.rootView = rootView;
    // No id lookup is made for swipeLayout, because findChildViewById searches only the root's
    // children and their subtrees and never returns the root itself.
    this.swipeLayout = rootView;
    this.skipView = skipView;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.guidePictures = guidePictures;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.layoutLast = layoutLast;
    this.indicators = indicators;
    this.indicatorFirst = indicatorFirst;
    this.indicatorSecond = indicatorSecond;
    this.indicatorLast = indicatorLast;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public SwipeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are taken from parent while attaching is left to the next step, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.upgrade_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeGuideBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // For example, if skipView, tvTitle and tvContent are found but guidePictures is not, id
    // equals ViewIds.guidePictures at the break, the message names that entry, and the later views
    // are never checked.
    missingId: {
      id = ViewIds.skipView;
      TextView skipView = ViewBindings.findChildViewById(rootView, id);
      if (skipView == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = ViewIds.guidePictures;
      FrameLayout guidePictures = ViewBindings.findChildViewById(rootView, id);
      if (guidePictures == null) {
        break missingId;
      }

      id = ViewIds.layoutFirst;
      ImageView layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = ViewIds.layoutSecond;
      ImageView layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ViewIds.layoutLast;
      ImageView layoutLast = ViewBindings.findChildViewById(rootView, id);
      if (layoutLast == null) {
        break missingId;
      }

      id = ViewIds.indicators;
      LinearLayout indicators = ViewBindings.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }

      id = ViewIds.indicatorFirst;
      // indicatorFirst, indicatorSecond and indicatorLast are typed as plain View, so any view
      // class under those ids is accepted.
      View indicatorFirst = ViewBindings.findChildViewById(rootView, id);
      if (indicatorFirst == null) {
        break missingId;
      }

      id = ViewIds.indicatorSecond;
      View indicatorSecond = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSecond == null) {
        break missingId;
      }

      id = ViewIds.indicatorLast;
      View indicatorLast = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLast == null) {
        break missingId;
      }

      id = ViewIds.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // This line is reached only when all twelve lookups succeed; the root must be a
      // SwipeConstraintLayout or the cast throws ClassCastException.
      return new UpgradeGuideBinding((SwipeConstraintLayout) rootView, skipView, tvTitle, tvContent, guidePictures, layoutFirst, layoutSecond, layoutLast, indicators, indicatorFirst, indicatorSecond, indicatorLast, tvNext);
    }
    // getResourceName turns the id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
