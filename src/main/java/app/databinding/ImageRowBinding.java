/*
 * Binds the image_row layout: three image views and a title text view under a ConstraintLayout
 * root. bind searches for the four children by id in a fixed order and returns a binding only when
 * all are present. Otherwise it throws with the name of the first missing id. inflate creates the
 * layout detached, attaches it only when asked, then binds it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ImageRowBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout rootView;

    /**
     * Found by row_image_1. ivSetBack and ivSupportOffline follow from row_image_2 and
     * row_image_3, in that order.
     */
    public final AppCompatImageView ivCheck;

    public final AppCompatImageView ivSetBack;

    public final AppCompatImageView ivSupportOffline;

    public final AppCompatTextView title;

    /**
     * Stores the references unchecked. A binding from bind always has all four views set.
     */
    public ImageRowBinding(final ConstraintLayout rootView, final AppCompatImageView ivCheck,
                           final AppCompatImageView ivSetBack, final AppCompatImageView ivSupportOffline,
                           final AppCompatTextView title) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.ivSetBack = ivSetBack;
        this.ivSupportOffline = ivSupportOffline;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageRowBinding bind(@NonNull final View rootView) {
        // Holds the id being looked up so a missing view can be reported by name.
        int id;
        id = ViewIds.row_image_1;
        // The generic lookup result is cast to AppCompatImageView at assignment, so a view with
        // this id of another class throws ClassCastException here.
        final AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
        if (ivCheck != null) {
            id = ViewIds.row_image_2;
            final AppCompatImageView ivSetBack = ViewBindings.findChildViewById(rootView, id);
            if (ivSetBack != null) {
                id = ViewIds.row_image_3;
                final AppCompatImageView ivSupportOffline = ViewBindings.findChildViewById(rootView, id);
                if (ivSupportOffline != null) {
                    id = ViewIds.row_title;
                    final AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        return new ImageRowBinding((ConstraintLayout) rootView, ivCheck, ivSetBack, ivSupportOffline, title);
                    }
                }
            }
        }
        // getResourceName turns the failed id into its full resource name for the message. For
        // example, a missing title gives a name ending in row_title.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ImageRowBinding inflate(@NonNull final LayoutInflater inflater,
                                          @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent's
        // type, while the flag below decides attachment.
        final View root = inflater.inflate(LayoutIds.image_row, parent, false);
        // parent must be non-null when this is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
