/*
 * Wraps select_language, a ConstraintLayout screen, and exposes its children as non-null fields:
 * two text-and-icon pairs, a swap image and two RecyclerViews. inflate creates the view tree, and
 * bind looks up the seven children in a fixed order, building the binding only when all are
 * present. A missing child stops the lookups at that view, and its resource name goes into the
 * thrown exception. The view ids differ from the field names, so the mapping between them exists
 * only in bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for select_language: the glasses and phone language tabs, the swap button and one list per side.
 */
public final class SelectLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvGlassesLanguage;

  @NonNull
  public final AppCompatImageView ivGlassesLanguage;

  /**
   * btnChange is an AppCompatImageView found under select_language_change, not a Button.
   */
  @NonNull
  public final AppCompatImageView btnChange;

  @NonNull
  public final AppCompatTextView tvPhoneLanguage;

  @NonNull
  public final AppCompatImageView ivPhoneLanguage;

  @NonNull
  public final RecyclerView rvGlassesLanguage;

  @NonNull
  public final RecyclerView rvPhoneLanguage;

  /**
   * The two RecyclerViews share a type, as do the three image views, so a misordered argument
   * still compiles. Each argument must sit in the position of the field it feeds, and bind passes
   * them in lookup order.
   */
  private SelectLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvGlassesLanguage,
      @NonNull AppCompatImageView ivGlassesLanguage,
      @NonNull AppCompatImageView btnChange,
      @NonNull AppCompatTextView tvPhoneLanguage,
      @NonNull AppCompatImageView ivPhoneLanguage,
      @NonNull RecyclerView rvGlassesLanguage,
      @NonNull RecyclerView rvPhoneLanguage) {
    this.rootView = rootView;
    this.tvGlassesLanguage = tvGlassesLanguage;
    this.ivGlassesLanguage = ivGlassesLanguage;
    this.btnChange = btnChange;
    this.tvPhoneLanguage = tvPhoneLanguage;
    this.ivPhoneLanguage = ivPhoneLanguage;
    this.rvGlassesLanguage = rvGlassesLanguage;
    this.rvPhoneLanguage = rvPhoneLanguage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller supplies layout params when it adds the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below when requested, and then
    // needs a non-null parent.
    View root = inflater.inflate(LayoutIds.select_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectLanguageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Lookups go glasses text, glasses icon, swap image, phone text, phone icon, then the glasses
    // and phone lists. The first null ends the block, and id names that view.
    missingId: {
      id = ViewIds.select_language_glasses;
      AppCompatTextView tvGlassesLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvGlassesLanguage == null) {
        break missingId;
      }

      id = ViewIds.select_language_glasses_icon;
      AppCompatImageView ivGlassesLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivGlassesLanguage == null) {
        break missingId;
      }

      id = ViewIds.select_language_change;
      AppCompatImageView btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = ViewIds.select_language_phone;
      AppCompatTextView tvPhoneLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneLanguage == null) {
        break missingId;
      }

      id = ViewIds.select_language_phone_icon;
      AppCompatImageView ivPhoneLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneLanguage == null) {
        break missingId;
      }

      // The two list lookups return the same type, so a swapped id here would still compile and
      // bind each field to the other list.
      id = ViewIds.select_language_glasses_list;
      RecyclerView rvGlassesLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvGlassesLanguage == null) {
        break missingId;
      }

      id = ViewIds.select_language_phone_list;
      RecyclerView rvPhoneLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoneLanguage == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root must be a ConstraintLayout.
      return new SelectLanguageBinding((ConstraintLayout) rootView, tvGlassesLanguage, ivGlassesLanguage, btnChange, tvPhoneLanguage, ivPhoneLanguage, rvGlassesLanguage, rvPhoneLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
