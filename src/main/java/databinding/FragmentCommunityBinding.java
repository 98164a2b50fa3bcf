/*
 * Binds fragment_community: a LinearLayout root with three tabs, an info ImageView and three page
 * containers. Each tab is bound as a LinearLayout, a TextView and an indicator View. bind resolves
 * the ten plain views and then the three page views in order. Each page view goes to the matching
 * page binding's bind, so one CommunityTutorialsPageBinding and two CommunityEmptyPageBinding
 * instances end up nested inside this one. The whole tree is checked before the constructor runs,
 * so every field of a returned binding is non-null.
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
import androidx.viewbinding.ViewBindings;
import databinding.CommunityEmptyPageBinding;
import databinding.CommunityTutorialsPageBinding;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for fragment_community: add-device tutorials tab: three tabs, the info button and a page each.
 */
public final class FragmentCommunityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutTabFirst;

  @NonNull
  public final TextView tvTabFirst;

  @NonNull
  public final View indicatorTabFirst;

  @NonNull
  public final LinearLayout layoutTabSecond;

  @NonNull
  public final TextView tvTabSecond;

  @NonNull
  public final View indicatorTabSecond;

  @NonNull
  public final LinearLayout layoutTabThird;

  @NonNull
  public final TextView tvTabThird;

  @NonNull
  public final View indicatorTabThird;

  @NonNull
  public final ImageView btnInfo;

  /**
   * Nested binding of the first page's subtree. Its views are reached through it, as
   * pageFirst.rvTutorial and so on, not as fields of this class.
   */
  @NonNull
  public final CommunityTutorialsPageBinding pageFirst;

  /**
   * pageSecond and pageThird share the CommunityEmptyPageBinding type but bind separate subtrees,
   * so each has its own content TextView.
   */
  @NonNull
  public final CommunityEmptyPageBinding pageSecond;

  @NonNull
  public final CommunityEmptyPageBinding pageThird;

  /**
   * Private; bind supplies all fourteen arguments only after every lookup and nested bind has
   * succeeded.
   */
  private FragmentCommunityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutTabFirst, @NonNull TextView tvTabFirst, @NonNull View indicatorTabFirst, @NonNull LinearLayout layoutTabSecond, @NonNull TextView tvTabSecond, @NonNull View indicatorTabSecond, @NonNull LinearLayout layoutTabThird, @NonNull TextView tvTabThird, @NonNull View indicatorTabThird, @NonNull ImageView btnInfo, @NonNull CommunityTutorialsPageBinding pageFirst, @NonNull CommunityEmptyPageBinding pageSecond, @NonNull CommunityEmptyPageBinding pageThird) {
    this.rootView = rootView;
    this.layoutTabFirst = layoutTabFirst;
    this.tvTabFirst = tvTabFirst;
    this.indicatorTabFirst = indicatorTabFirst;
    this.layoutTabSecond = layoutTabSecond;
    this.tvTabSecond = tvTabSecond;
    this.indicatorTabSecond = indicatorTabSecond;
    this.layoutTabThird = layoutTabThird;
    this.tvTabThird = tvTabThird;
    this.indicatorTabThird = indicatorTabThird;
    this.btnInfo = btnInfo;
    this.pageFirst = pageFirst;
    this.pageSecond = pageSecond;
    this.pageThird = pageThird;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached by addView if asked. A null parent with attachToParent true
    // fails there.
    View root = inflater.inflate(LayoutIds.fragment_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Lookups run the tabs first, then btnInfo, then the three pages. id is reassigned before each
    // one, so the exception names the first missing view in this order.
    missingId: {
      id = ViewIds.layoutTabFirst;
      LinearLayout layoutTabFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabFirst == null) {
        break missingId;
      }

      id = ViewIds.tvTabFirst;
      TextView tvTabFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvTabFirst == null) {
        break missingId;
      }

      id = ViewIds.indicatorTabFirst;
      View indicatorTabFirst = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabFirst == null) {
        break missingId;
      }

      id = ViewIds.layoutTabSecond;
      LinearLayout layoutTabSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabSecond == null) {
        break missingId;
      }

      id = ViewIds.tvTabSecond;
      TextView tvTabSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSecond == null) {
        break missingId;
      }

      id = ViewIds.indicatorTabSecond;
      View indicatorTabSecond = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabSecond == null) {
        break missingId;
      }

      id = ViewIds.layoutTabThird;
      LinearLayout layoutTabThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabThird == null) {
        break missingId;
      }

      id = ViewIds.tvTabThird;
      TextView tvTabThird = ViewBindings.findChildViewById(rootView, id);
      if (tvTabThird == null) {
        break missingId;
      }

      id = ViewIds.indicatorTabThird;
      View indicatorTabThird = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabThird == null) {
        break missingId;
      }

      id = ViewIds.btnInfo;
      ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = ViewIds.pageFirst;
      // Only the page's own view is looked up here; its inner views are checked by the nested bind
      // below.
      View pageFirstView = ViewBindings.findChildViewById(rootView, id);
      if (pageFirstView == null) {
        break missingId;
      }
      // The nested bind searches only under pageFirstView and requires it to be a FrameLayout. A
      // missing inner view throws from inside that bind with that view's name, bypassing this
      // method's break and throw.
      CommunityTutorialsPageBinding pageFirst = CommunityTutorialsPageBinding.bind(pageFirstView);

      id = ViewIds.pageSecond;
      View pageSecondView = ViewBindings.findChildViewById(rootView, id);
      if (pageSecondView == null) {
        break missingId;
      }
      // ViewIds.content is looked up in every page, but each nested bind is scoped to its own page
      // view. So pageSecond gets the TextView under pageSecondView, not a content view from
      // another page.
      CommunityEmptyPageBinding pageSecond = CommunityEmptyPageBinding.bind(pageSecondView);

      id = ViewIds.pageThird;
      View pageThirdView = ViewBindings.findChildViewById(rootView, id);
      if (pageThirdView == null) {
        break missingId;
      }
      // Same scoping as pageSecond: a separate instance bound to pageThirdView.
      CommunityEmptyPageBinding pageThird = CommunityEmptyPageBinding.bind(pageThirdView);

      // The root must be a LinearLayout for this cast.
      return new FragmentCommunityBinding((LinearLayout) rootView, layoutTabFirst, tvTabFirst, indicatorTabFirst, layoutTabSecond, tvTabSecond, indicatorTabSecond, layoutTabThird, tvTabThird, indicatorTabThird, btnInfo, pageFirst, pageSecond, pageThird);
    }
    // Reached only on a break; a failure inside a nested page bind never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
