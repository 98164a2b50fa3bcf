/*
 * Binds the linear_card layout, whose root is a LinearLayout holding a ConstraintLayout content
 * area and three text views. Callers use either inflate, which passes no parent, or
 * inflateWithParent. Both end in bind, which finds the four children by id in order and throws
 * with the name of the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class LinearCardBinding implements ViewBinding {
    /**
     * Typed as LinearLayout so that it matches bind's cast and getRoot's return type.
     */
    public final LinearLayout rootView;

    /**
     * A child found by card_content, not the root. The text views are looked up from the root, so
     * they are found anywhere beneath it.
     */
    public final ConstraintLayout content;

    public final TextView text1;

    public final TextView text2;

    public final TextView text3;

    /**
     * Stores the references as given; only bind ensures none is null.
     */
    public LinearCardBinding(final LinearLayout rootView, final ConstraintLayout content,
                             final TextView text1, final TextView text2, final TextView text3) {
        this.rootView = rootView;
        this.content = content;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearCardBinding bind(@NonNull final View rootView) {
        // Holds the id being looked up so a missing view can be reported by name.
        int id;
        id = ViewIds.card_content;
        final ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
        if (content != null) {
            id = ViewIds.card_text_1;
            final TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 != null) {
                id = ViewIds.card_text_2;
                final TextView text2 = ViewBindings.findChildViewById(rootView, id);
                if (text2 != null) {
                    id = ViewIds.card_text_3;
                    final TextView text3 = ViewBindings.findChildViewById(rootView, id);
                    if (text3 != null) {
                        // Cast to LinearLayout; a root of any other type throws ClassCastException
                        // here even though all children were found.
                        return new LinearCardBinding((LinearLayout) rootView, content, text1, text2, text3);
                    }
                }
            }
        }
        // id names the failed step. For example, a missing card_text_2 leaves id at card_text_2,
        // and card_text_3 is never tried.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static LinearCardBinding inflate(@NonNull final LayoutInflater inflater) {
        // attachToParent is false, so addView is never called on the null parent.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static LinearCardBinding inflateWithParent(@NonNull final LayoutInflater inflater,
                                                      @Nullable final ViewGroup parent,
                                                      final boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root itself, which bind then
        // searches.
        final View root = inflater.inflate(LayoutIds.linear_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
