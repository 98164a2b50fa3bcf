/*
 * Holds typed references to the views of the edit_text_form layout: two edit texts, three
 * guidelines and an image under a ConstraintLayout root. inflate creates the layout and hands it
 * to bind. bind looks up each child by id in a fixed order and stops at the first one it cannot
 * find, throwing with that id's resource name. A binding returned by bind therefore has no null
 * view fields, and every field is final and set once in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class EditTextFormBinding implements ViewBinding {
    /**
     * The view that was inflated or passed to bind, cast to ConstraintLayout; getRoot hands out
     * this same object.
     */
    public final ConstraintLayout rootView;

    public final AppCompatEditText etIdentifyLanguage;

    public final AppCompatEditText etTranslateTo;

    public final Guideline guideline1;

    public final Guideline guideline2;

    public final Guideline guideline3;

    public final AppCompatImageView image;

    /**
     * Stores the references as given, without null checks; the non-null guarantee comes from bind,
     * which calls this only after every lookup succeeded.
     */
    public EditTextFormBinding(final ConstraintLayout rootView, final AppCompatEditText etIdentifyLanguage,
                               final AppCompatEditText etTranslateTo, final Guideline guideline1,
                               final Guideline guideline2, final Guideline guideline3,
                               final AppCompatImageView image) {
        this.rootView = rootView;
        this.etIdentifyLanguage = etIdentifyLanguage;
        this.etTranslateTo = etTranslateTo;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.image = image;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView must be a ConstraintLayout with all six ids among its descendants.
     * findChildViewById searches below the root, so the root's own id plays no part.
     */
    @NonNull
    public static EditTextFormBinding bind(@NonNull final View rootView) {
        // Holds the id being looked up so a missing view can be reported by name.
        int id;
        id = ViewIds.form_edit_text_1;
        // findChildViewById returns null when no descendant has the id, which skips every nested
        // check below and falls through to the throw.
        final AppCompatEditText etIdentifyLanguage = ViewBindings.findChildViewById(rootView, id);
        if (etIdentifyLanguage != null) {
            id = ViewIds.form_edit_text_2;
            final AppCompatEditText etTranslateTo = ViewBindings.findChildViewById(rootView, id);
            if (etTranslateTo != null) {
                id = ViewIds.guideline_1;
                final Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
                if (guideline1 != null) {
                    id = ViewIds.guideline_2;
                    final Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
                    if (guideline2 != null) {
                        id = ViewIds.guideline_3;
                        final Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
                        if (guideline3 != null) {
                            id = ViewIds.form_image;
                            final AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
                            if (image != null) {
                                // Reached only when all six lookups found a view. The cast runs
                                // last, so a wrong root type is reported only after all children
                                // were found.
                                return new EditTextFormBinding((ConstraintLayout) rootView, etIdentifyLanguage, etTranslateTo,
                                        guideline1, guideline2, guideline3, image);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the lookup that failed, because later assignments never ran. For example,
        // if form_edit_text_2 is absent, id stays at form_edit_text_2 and the message names that
        // resource.
        final String resourceName = rootView.getResources().getResourceName(id);
        // A missing view ends binding with NullPointerException instead of a partially filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static EditTextFormBinding inflate(@NonNull final LayoutInflater inflater,
                                              @Nullable final ViewGroup parent,
                                              final boolean attachToParent) {
        // Passing parent lets the inflater build layout params suited to it, while false keeps the
        // root detached so the flag below decides attachment.
        final View root = inflater.inflate(LayoutIds.edit_text_form, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // The same id checks apply whether or not the root was attached first.
        return bind(root);
    }
}
