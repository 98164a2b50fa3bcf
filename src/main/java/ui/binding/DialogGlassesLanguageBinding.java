/*
 * Gives the glasses language dialog typed access to its views. inflate builds the view tree from
 * LayoutIds.dialog_glasses_language and passes its root to bind. bind finds the close button and
 * the nine language rows, each with its image view, by id and stores them in final fields. It
 * either returns a complete binding or throws a NullPointerException naming the first id it could
 * not find, so a binding never holds a null view. The object keeps no other state and sets no
 * listeners; callers read the public fields after construction.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for dialog_glasses_language: the glasses language picker's nine rows, their icons and the close button.
 */
public final class DialogGlassesLanguageBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the view passed to bind, cast to
   * LinearLayout, not one found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the language rows, the close control is typed as an ImageView rather than a
   * LinearLayout.
   */
  @NonNull
  public final ImageView btnClose;

  /**
   * Each language is a LinearLayout row field followed by an ImageView field; the nine pairs are
   * declared, looked up and passed to the constructor in the same order, Chinese through French.
   */
  @NonNull
  public final LinearLayout btnChinese;

  @NonNull
  public final ImageView ivLoadingChinese;

  @NonNull
  public final LinearLayout btnTraChinese;

  @NonNull
  public final ImageView ivLoadingTraChinese;

  @NonNull
  public final LinearLayout btnEnglish;

  @NonNull
  public final ImageView ivLoadingEnglish;

  @NonNull
  public final LinearLayout btnJapanese;

  @NonNull
  public final ImageView ivLoadingJapanese;

  @NonNull
  public final LinearLayout btnKorean;

  /**
   * Paired with btnKorean by position, though its suffix is Korea rather than Korean; bind looks
   * it up as ViewIds.ivLoadingKorea.
   */
  @NonNull
  public final ImageView ivLoadingKorea;

  @NonNull
  public final LinearLayout btnSpanish;

  @NonNull
  public final ImageView ivLoadingSpanish;

  @NonNull
  public final LinearLayout btnRussian;

  @NonNull
  public final ImageView ivLoadingRussian;

  @NonNull
  public final LinearLayout btnPortuguese;

  /**
   * Paired with btnPortuguese; the short suffix matches ViewIds.ivLoadingPt, which bind looks up
   * under this exact name.
   */
  @NonNull
  public final ImageView ivLoadingPt;

  @NonNull
  public final LinearLayout btnFrench;

  /**
   * Last view looked up by bind, so it is reported as missing only when every earlier id was
   * found.
   */
  @NonNull
  public final ImageView ivLoadingFra;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor itself only copies references.
   */
  private DialogGlassesLanguageBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull LinearLayout btnChinese, @NonNull ImageView ivLoadingChinese, @NonNull LinearLayout btnTraChinese, @NonNull ImageView ivLoadingTraChinese, @NonNull LinearLayout btnEnglish, @NonNull ImageView ivLoadingEnglish, @NonNull LinearLayout btnJapanese, @NonNull ImageView ivLoadingJapanese, @NonNull LinearLayout btnKorean, @NonNull ImageView ivLoadingKorea, @NonNull LinearLayout btnSpanish, @NonNull ImageView ivLoadingSpanish, @NonNull LinearLayout btnRussian, @NonNull ImageView ivLoadingRussian, @NonNull LinearLayout btnPortuguese, @NonNull ImageView ivLoadingPt, @NonNull LinearLayout btnFrench, @NonNull ImageView ivLoadingFra) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnChinese = btnChinese;
    this.ivLoadingChinese = ivLoadingChinese;
    this.btnTraChinese = btnTraChinese;
    this.ivLoadingTraChinese = ivLoadingTraChinese;
    this.btnEnglish = btnEnglish;
    this.ivLoadingEnglish = ivLoadingEnglish;
    this.btnJapanese = btnJapanese;
    this.ivLoadingJapanese = ivLoadingJapanese;
    this.btnKorean = btnKorean;
    this.ivLoadingKorea = ivLoadingKorea;
    this.btnSpanish = btnSpanish;
    this.ivLoadingSpanish = ivLoadingSpanish;
    this.btnRussian = btnRussian;
    this.ivLoadingRussian = ivLoadingRussian;
    this.btnPortuguese = btnPortuguese;
    this.ivLoadingPt = ivLoadingPt;
    this.btnFrench = btnFrench;
    this.ivLoadingFra = ivLoadingFra;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, whether or not it was attached to a
   * parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static DialogGlassesLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGlassesLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent; parent, when given, only supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(LayoutIds.dialog_glasses_language, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a lookup fails the exception comes after the root is
    // already in parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. The root must be a LinearLayout, or the cast before
   * construction throws ClassCastException after all lookups succeed.
   */
  @NonNull
  public static DialogGlassesLanguageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it; the block's only
    // normal exit is the return at its end, so code past it runs only for a missing view.
    missingId: {
      id = ViewIds.btnClose;
      // findChildViewById returns null when no view has the id; the result is cast to ImageView on
      // assignment, so a view of another type under this id fails with ClassCastException rather
      // than the missing-view error.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewIds.btnChinese;
      LinearLayout btnChinese = ViewBindings.findChildViewById(rootView, id);
      if (btnChinese == null) {
        break missingId;
      }

      id = ViewIds.ivLoadingChinese;
      ImageView ivLoadingChinese = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingChinese == null) {
        break missingId;
      }

      id = ViewIds.btnTraChinese;
      LinearLayout btnTraChinese = ViewBindings.findChildViewById(rootView, id);
      if (btnTraChinese == null) {
        break missingId;
      }

      id = ViewIds.ivLoadingTraChinese;
      ImageView ivLoadingTraChinese = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingTraChinese == null) {
        break missingId;
      }

      id = ViewIds.btnEnglish;
      LinearLayout btnEnglish = ViewBindings.findChildViewById(rootView, id);
      if (btnEnglish == null) {
        break missingId;
      }

      id = ViewIds.ivLoadingEnglish;
      ImageView ivLoadingEnglish = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingEnglish == null) {
        break missingId;
      }

      id = ViewIds.btnJapanese;
      LinearLayout btnJapanese = ViewBindings.findChildViewById(rootView, id);
      if (btnJapanese == null) {
        break missingId;
      }

      id = ViewIds.ivLoadingJapanese;
      ImageView ivLoadingJapanese = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingJapanese == null) {
        break missingId;
      }

      id = ViewIds.btnKorean;
      LinearLayout btnKorean = ViewBindings.findChildViewById(rootView, id);
      if (btnKorean == null) {
        break missingId;
      }

      id = ViewIds.ivLoadingKorea;
      ImageView ivLoadingKorea = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingKorea == null) {
        break missingId;
      }

      id = ViewIds.btnSpanish;
      LinearLayout btnSpanish = ViewBindings.findChildViewById(rootView, id);
      if (btnSpanish == null) {
        break missingId;
      }

      id = ViewIds.ivLoadingSpanish;
      ImageView ivLoadingSpanish = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingSpanish == null) {
        break missingId;
      }

      id = ViewIds.btnRussian;
      LinearLayout btnRussian = ViewBindings.findChildViewById(rootView, id);
      if (btnRussian == null) {
        break missingId;
      }

      id = ViewIds.ivLoadingRussian;
      ImageView ivLoadingRussian = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingRussian == null) {
        break missingId;
      }

      id = ViewIds.btnPortuguese;
      LinearLayout btnPortuguese = ViewBindings.findChildViewById(rootView, id);
      if (btnPortuguese == null) {
        break missingId;
      }

      id = ViewIds.ivLoadingPt;
      ImageView ivLoadingPt = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingPt == null) {
        break missingId;
      }

      id = ViewIds.btnFrench;
      LinearLayout btnFrench = ViewBindings.findChildViewById(rootView, id);
      if (btnFrench == null) {
        break missingId;
      }

      id = ViewIds.ivLoadingFra;
      ImageView ivLoadingFra = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingFra == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; views share types in pairs, so
      // swapping two same-typed arguments would still compile and bind the wrong views.
      return new DialogGlassesLanguageBinding((LinearLayout) rootView, btnClose, btnChinese, ivLoadingChinese, btnTraChinese, ivLoadingTraChinese, btnEnglish, ivLoadingEnglish, btnJapanese, ivLoadingJapanese, btnKorean, ivLoadingKorea, btnSpanish, ivLoadingSpanish, btnRussian, ivLoadingRussian, btnPortuguese, ivLoadingPt, btnFrench, ivLoadingFra);
    }
    // id still holds the value set just before the failing break; for example, if ivLoadingChinese
    // is absent this is ViewIds.ivLoadingChinese, and getResourceName turns it into the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no throws clause; the message is the
    // fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
