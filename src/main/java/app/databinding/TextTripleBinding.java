/*
 * Binds the text_triple layout: three text views under a ConstraintLayout root, found by
 * label_text, title_text and subtitle_text in that order. bind returns a binding only when all
 * three exist, and otherwise throws with the first missing id's resource name. inflate passes no
 * parent to inflateWithParent, which inflates detached, attaches only when asked, and then calls
 * bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class TextTripleBinding implements ViewBinding {
    /**
     * The layout's root, cast from the view given to bind; getRoot returns it.
     */
    public final ConstraintLayout rootView;

    public final AppCompatTextView text1;

    public final AppCompatTextView text2;

    public final AppCompatTextView text3;

    /**
     * Stores the references as given, without null checks.
     */
    public TextTripleBinding(final ConstraintLayout rootView, final AppCompatTextView text1,
                             final AppCompatTextView text2, final AppCompatTextView text3) {
        this.rootView = rootView;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextTripleBinding bind(@NonNull final View rootView) {
        // Holds the id being looked up so a missing view can be reported by name.
        int id;
        id = ViewIds.label_text;
        final AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
        if (text1 != null) {
            id = ViewIds.title_text;
            final AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 != null) {
                id = ViewIds.subtitle_text;
                final AppCompatTextView text3 = ViewBindings.findChildViewById(rootView, id);
                if (text3 != null) {
                    // The argument order maps label_text to text1, title_text to text2 and
                    // subtitle_text to text3.
                    return new TextTripleBinding((ConstraintLayout) rootView, text1, text2, text3);
                }
            }
        }
        // id still holds the failed lookup. For example, a missing title_text leaves id at
        // title_text, and subtitle_text is never tried.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static TextTripleBinding inflate(@NonNull final LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root comes back detached and without
        // parent-derived layout params.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static TextTripleBinding inflateWithParent(@NonNull final LayoutInflater inflater,
                                                      @Nullable final ViewGroup parent,
                                                      final boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root itself, which bind then
        // searches.
        final View root = inflater.inflate(LayoutIds.text_triple, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
