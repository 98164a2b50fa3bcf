/*
 * Binds activity_gos_container. bind checks seventeen children under the LinearLayout root in
 * order: the title, the view pager and, for each of five tabs, a container, an icon and a label.
 * The private constructor stores them and also looks up three more views itself. A checked child
 * that is missing ends bind with a NullPointerException naming its id. The three views looked up
 * in the constructor use findViewById on the root and are outside that check.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorlania.inmolife.module_gosdevice.views.StateView;
import androidx.viewbinding.ViewBindings;
import com.lorlania.inmolife.module_base.views.CustomViewPager;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for activity_gos_container: GO dashboard: title, the tab pages and the bottom bar of five tabs.
 */
public final class ActivityGosContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /** The links to the glasses settings and the "me" page. */
  @NonNull
  public final TextView tvGlassesSettings;

  /**
   * Set in the constructor by findViewById with the id of the same name, not by bind.
   */
  @NonNull
  public final TextView tvMine;

  /**
   * Typed as the base module's CustomViewPager, so the layout must use that class under this id.
   */
  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Each tab is looked up as a trio in the order container, icon, label. The five trios follow the
   * order translate, tutorial, teleprompter, chart, music.
   */
  @NonNull
  public final LinearLayout tabTranslate;

  @NonNull
  public final ImageView ivTranslate;

  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final LinearLayout tabTutorial;

  @NonNull
  public final ImageView ivTutorial;

  @NonNull
  public final TextView tvTutorial;

  @NonNull
  public final LinearLayout tabTeleprompter;

  @NonNull
  public final ImageView ivTeleprompter;

  @NonNull
  public final TextView tvTeleprompter;

  @NonNull
  public final LinearLayout tabChart;

  @NonNull
  public final ImageView ivChart;

  @NonNull
  public final TextView tvChart;

  @NonNull
  public final LinearLayout tabMusic;

  @NonNull
  public final ImageView ivMusic;

  @NonNull
  public final TextView tvMusic;

  /** The notice that notification access is off; the notification-access prompt resets it. */
  @NonNull
  public final StateView stateView;

  /**
   * Takes the seventeen views that bind found. tvGlassesSettings, tvMine and stateView are not
   * parameters; they are fetched from rootView here.
   */
  private ActivityGosContainerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull CustomViewPager viewPager, @NonNull LinearLayout tabTranslate, @NonNull ImageView ivTranslate, @NonNull TextView tvTranslate, @NonNull LinearLayout tabTutorial, @NonNull ImageView ivTutorial, @NonNull TextView tvTutorial, @NonNull LinearLayout tabTeleprompter, @NonNull ImageView ivTeleprompter, @NonNull TextView tvTeleprompter, @NonNull LinearLayout tabChart, @NonNull ImageView ivChart, @NonNull TextView tvChart, @NonNull LinearLayout tabMusic, @NonNull ImageView ivMusic, @NonNull TextView tvMusic) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    // findViewById searches the root's tree for this id, and its result is stored as is, without
    // the missing-view check that bind applies.
    this.tvGlassesSettings = rootView.findViewById(ViewIds.tvGlassesSettings);
    this.tvMine = rootView.findViewById(ViewIds.tvMine);
    this.viewPager = viewPager;
    this.tabTranslate = tabTranslate;
    this.ivTranslate = ivTranslate;
    this.tvTranslate = tvTranslate;
    this.tabTutorial = tabTutorial;
    this.ivTutorial = ivTutorial;
    this.tvTutorial = tvTutorial;
    this.tabTeleprompter = tabTeleprompter;
    this.ivTeleprompter = ivTeleprompter;
    this.tvTeleprompter = tvTeleprompter;
    this.tabChart = tabChart;
    this.ivChart = ivChart;
    this.tvChart = tvChart;
    this.tabMusic = tabMusic;
    this.ivMusic = ivMusic;
    this.tvMusic = tvMusic;
    // stateView, the last field set, is also fetched by findViewById on the root.
    this.stateView = rootView.findViewById(ViewIds.stateView);
  }

  /**
   * Returns the LinearLayout that bind cast and passed in.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGosContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGosContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; attachToParent is handled below.
    View root = inflater.inflate(LayoutIds.activity_gos_container, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must be non-null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGosContainerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // A break jumps past the constructor call to the error lines after this block.
    missingId: {
      // id is set before each lookup so the error can name the view that was missing.
      id = ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Example: if the tutorial and music tabs were both missing, the error would name
      // tabTutorial, because it is looked up earlier.
      id = ViewIds.tabTranslate;
      LinearLayout tabTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tabTranslate == null) {
        break missingId;
      }

      id = ViewIds.ivTranslate;
      ImageView ivTranslate = ViewBindings.findChildViewById(rootView, id);
      if (ivTranslate == null) {
        break missingId;
      }

      id = ViewIds.tvTranslate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      id = ViewIds.tabTutorial;
      LinearLayout tabTutorial = ViewBindings.findChildViewById(rootView, id);
      if (tabTutorial == null) {
        break missingId;
      }

      id = ViewIds.ivTutorial;
      ImageView ivTutorial = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorial == null) {
        break missingId;
      }

      id = ViewIds.tvTutorial;
      TextView tvTutorial = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorial == null) {
        break missingId;
      }

      id = ViewIds.tabTeleprompter;
      LinearLayout tabTeleprompter = ViewBindings.findChildViewById(rootView, id);
      if (tabTeleprompter == null) {
        break missingId;
      }

      id = ViewIds.ivTeleprompter;
      ImageView ivTeleprompter = ViewBindings.findChildViewById(rootView, id);
      if (ivTeleprompter == null) {
        break missingId;
      }

      id = ViewIds.tvTeleprompter;
      TextView tvTeleprompter = ViewBindings.findChildViewById(rootView, id);
      if (tvTeleprompter == null) {
        break missingId;
      }

      id = ViewIds.tabChart;
      LinearLayout tabChart = ViewBindings.findChildViewById(rootView, id);
      if (tabChart == null) {
        break missingId;
      }

      id = ViewIds.ivChart;
      ImageView ivChart = ViewBindings.findChildViewById(rootView, id);
      if (ivChart == null) {
        break missingId;
      }

      id = ViewIds.tvChart;
      TextView tvChart = ViewBindings.findChildViewById(rootView, id);
      if (tvChart == null) {
        break missingId;
      }

      id = ViewIds.tabMusic;
      LinearLayout tabMusic = ViewBindings.findChildViewById(rootView, id);
      if (tabMusic == null) {
        break missingId;
      }

      id = ViewIds.ivMusic;
      ImageView ivMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivMusic == null) {
        break missingId;
      }

      id = ViewIds.tvMusic;
      TextView tvMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMusic == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityGosContainerBinding((LinearLayout) rootView, tvTitle, viewPager, tabTranslate, ivTranslate, tvTranslate, tabTutorial, ivTutorial, tvTutorial, tabTeleprompter, ivTeleprompter, tvTeleprompter, tabChart, ivChart, tvChart, tabMusic, ivMusic, tvMusic);
    }
    // Turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
