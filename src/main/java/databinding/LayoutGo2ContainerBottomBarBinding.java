/*
 * Inflates or wraps layout_go2_container_bottom_bar and exposes seventeen views under a
 * ConstraintLayout root: a CustomViewPager, a FrameLayout, five ConstraintLayouts, five ImageViews
 * and five TextViews. Four names (Ai, Product, Temp, Translate) each have a ConstraintLayout, an
 * ImageView and a TextView; clBottom, flFloat, ivConnecting, tvConnect and viewPager stand alone.
 * bind resolves the views grouped by field prefix, alphabetical within each group and viewPager
 * last, and the private constructor stores them. LayoutGo2ContainerMainBinding calls bind on its
 * bottomBar view, so this class is also reached without inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlania.inmolife.module_base.views.CustomViewPager;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for layout_go2_container_bottom_bar: the pager, the floating-window area, the connect
 * button and the four tabs.
 */
public final class LayoutGo2ContainerBottomBarBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; in the main container this is the view found
   * under ViewIds.bottomBar.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clAi, ivAi and tvAi share the Ai name, and the same triple holds for Product, Temp and
   * Translate. The binding does not check that each triple sits under its ConstraintLayout,
   * because every lookup starts at rootView.
   */
  @NonNull
  public final ConstraintLayout clAi;

  /**
   * clBottom has no matching ImageView or TextView field.
   */
  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clProduct;

  @NonNull
  public final ConstraintLayout clTemp;

  @NonNull
  public final ConstraintLayout clTranslate;

  @NonNull
  public final FrameLayout flFloat;

  @NonNull
  public final ImageView ivAi;

  /**
   * ivConnecting pairs by name with tvConnect only; neither belongs to a triple with a
   * ConstraintLayout.
   */
  @NonNull
  public final ImageView ivConnecting;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final ImageView ivTemp;

  @NonNull
  public final ImageView ivTranslate;

  @NonNull
  public final TextView tvAi;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvProduct;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvTranslate;

  /**
   * Typed as CustomViewPager, so the view under ViewIds.viewPager must be that class or a
   * subclass; the type check happens at the assignment in bind.
   */
  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Seventeen view parameters in the order bind found them; since they are positional, swapping
   * two of the same type would compile and silently exchange the fields.
   */
  private LayoutGo2ContainerBottomBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAi,
      @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clProduct,
      @NonNull ConstraintLayout clTemp,
      @NonNull ConstraintLayout clTranslate,
      @NonNull FrameLayout flFloat,
      @NonNull ImageView ivAi,
      @NonNull ImageView ivConnecting,
      @NonNull ImageView ivProduct,
      @NonNull ImageView ivTemp,
      @NonNull ImageView ivTranslate,
      @NonNull TextView tvAi,
      @NonNull TextView tvConnect,
      @NonNull TextView tvProduct,
      @NonNull TextView tvTemp,
      @NonNull TextView tvTranslate,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.clAi = clAi;
    this.clBottom = clBottom;
    this.clProduct = clProduct;
    this.clTemp = clTemp;
    this.clTranslate = clTranslate;
    this.flFloat = flFloat;
    this.ivAi = ivAi;
    this.ivConnecting = ivConnecting;
    this.ivProduct = ivProduct;
    this.ivTemp = ivTemp;
    this.ivTranslate = ivTranslate;
    this.tvAi = tvAi;
    this.tvConnect = tvConnect;
    this.tvProduct = tvProduct;
    this.tvTemp = tvTemp;
    this.tvTranslate = tvTranslate;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGo2ContainerBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGo2ContainerBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root, which bind needs to
    // cast to ConstraintLayout.
    View root = inflater.inflate(LayoutIds.layout_go2_container_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGo2ContainerBottomBarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Seventeen lookups follow; each one that fails breaks out with id already naming it, so the
    // exception reports the first missing view in this order, not all of them.
    missingId: {
      id = ViewIds.clAi;
      ConstraintLayout clAi = ViewBindings.findChildViewById(rootView, id);
      if (clAi == null) {
        break missingId;
      }

      id = ViewIds.clBottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = ViewIds.clProduct;
      ConstraintLayout clProduct = ViewBindings.findChildViewById(rootView, id);
      if (clProduct == null) {
        break missingId;
      }

      id = ViewIds.clTemp;
      ConstraintLayout clTemp = ViewBindings.findChildViewById(rootView, id);
      if (clTemp == null) {
        break missingId;
      }

      id = ViewIds.clTranslate;
      ConstraintLayout clTranslate = ViewBindings.findChildViewById(rootView, id);
      if (clTranslate == null) {
        break missingId;
      }

      // flFloat is the only FrameLayout; a view with this id of another type fails with
      // ClassCastException here rather than the missing-view exception.
      id = ViewIds.flFloat;
      FrameLayout flFloat = ViewBindings.findChildViewById(rootView, id);
      if (flFloat == null) {
        break missingId;
      }

      id = ViewIds.ivAi;
      ImageView ivAi = ViewBindings.findChildViewById(rootView, id);
      if (ivAi == null) {
        break missingId;
      }

      id = ViewIds.ivConnecting;
      ImageView ivConnecting = ViewBindings.findChildViewById(rootView, id);
      if (ivConnecting == null) {
        break missingId;
      }

      id = ViewIds.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = ViewIds.ivTemp;
      ImageView ivTemp = ViewBindings.findChildViewById(rootView, id);
      if (ivTemp == null) {
        break missingId;
      }

      id = ViewIds.ivTranslate;
      ImageView ivTranslate = ViewBindings.findChildViewById(rootView, id);
      if (ivTranslate == null) {
        break missingId;
      }

      id = ViewIds.tvAi;
      TextView tvAi = ViewBindings.findChildViewById(rootView, id);
      if (tvAi == null) {
        break missingId;
      }

      id = ViewIds.tvConnect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = ViewIds.tvProduct;
      TextView tvProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvProduct == null) {
        break missingId;
      }

      id = ViewIds.tvTemp;
      TextView tvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp == null) {
        break missingId;
      }

      id = ViewIds.tvTranslate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // Checked last, so a layout missing both viewPager and any earlier view reports the earlier
      // one.
      id = ViewIds.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new LayoutGo2ContainerBottomBarBinding((ConstraintLayout) rootView, clAi, clBottom, clProduct, clTemp, clTranslate, flFloat, ivAi, ivConnecting, ivProduct, ivTemp, ivTranslate, tvAi, tvConnect, tvProduct, tvTemp, tvTranslate, viewPager);
    }
    // getResourceName turns the stored int id back into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
