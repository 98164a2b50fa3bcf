/*
 * Binds the dialog_choice layout: a LinearLayout root with three AppCompatTextView options. The
 * field names differ from their ids: firstOption, secondOption and thirdOption come from
 * choice_first, choice_second and choice_third. Code that looks these views up by id must use the
 * id names. bind checks them in that order and throws NullPointerException naming the first
 * missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for dialog_choice: three options.
 */
public final class DialogChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView firstOption;

  @NonNull
  public final AppCompatTextView secondOption;

  @NonNull
  public final AppCompatTextView thirdOption;

  /**
   * All three options come from bind's checked lookups, and the constructor is private, so no
   * binding exists with a null option.
   */
  private DialogChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView firstOption,
      @NonNull AppCompatTextView secondOption,
      @NonNull AppCompatTextView thirdOption) {
    this.rootView = rootView;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches during inflation, which keeps the returned view as the layout root
    // that bind casts to LinearLayout. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.dialog_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChoiceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    missingId: {
      id = ViewIds.choice_first;
      AppCompatTextView firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = ViewIds.choice_second;
      AppCompatTextView secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = ViewIds.choice_third;
      AppCompatTextView thirdOption = ViewBindings.findChildViewById(rootView, id);
      if (thirdOption == null) {
        break missingId;
      }

      return new DialogChoiceBinding((LinearLayout) rootView, firstOption, secondOption, thirdOption);
    }
    // Reached only after a break; id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
