/*
 * Binds the multi_image_detail layout: three images, a title, a subtitle and a divider beneath a
 * ConstraintLayout root. bind looks the children up by id in a fixed order, casts the root midway,
 * and throws naming the first id it cannot find. inflate passes no parent and defers to
 * inflateWithParent, which inflates detached, optionally attaches, then binds.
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

/**
 * Binding for multi_image_detail. main is not a child but the root itself, so rootView and
 * main always refer to the same object.
 */
public final class MultiImageDetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Found by detail_image_1. image2 and image3 come from detail_image_2 and detail_image_3.
     */
    public final AppCompatImageView image1;

    public final AppCompatImageView image2;

    public final AppCompatImageView image3;

    @NonNull
    public final ConstraintLayout main;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final View divider;

    /**
     * Stores the references as given, without null checks. A binding returned by bind has every
     * view field set.
     */
    public MultiImageDetailBinding(final ConstraintLayout rootView, final AppCompatImageView image1,
                                   final AppCompatImageView image2, final AppCompatImageView image3,
                                   @NonNull final ConstraintLayout main,
                                   final AppCompatTextView titleText, final AppCompatTextView subtitleText,
                                   final View divider) {
        this.rootView = rootView;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.main = main;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView is a ConstraintLayout holding views with the six looked-up ids.
     * detail_image_1 is tried first and detail_divider last.
     */
    @NonNull
    public static MultiImageDetailBinding bind(@NonNull final View rootView) {
        // Holds the id being looked up so a missing view can be reported by name.
        int id;
        id = ViewIds.detail_image_1;
        final AppCompatImageView image1 = ViewBindings.findChildViewById(rootView, id);
        if (image1 != null) {
            id = ViewIds.detail_image_2;
            final AppCompatImageView image2 = ViewBindings.findChildViewById(rootView, id);
            if (image2 != null) {
                id = ViewIds.detail_image_3;
                final AppCompatImageView image3 = ViewBindings.findChildViewById(rootView, id);
                if (image3 != null) {
                    // The cast comes after the image lookups. A missing image is reported by name,
                    // but a wrong root type with all images present throws ClassCastException
                    // before titleText is searched.
                    final ConstraintLayout main = (ConstraintLayout) rootView;
                    id = ViewIds.title_text;
                    final AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = ViewIds.subtitle_text;
                        // The lookup is by id only, and the result is cast to AppCompatTextView at
                        // assignment. A view with subtitle_text of another class therefore fails
                        // here with ClassCastException.
                        final AppCompatTextView subtitleText = ViewBindings.
                                findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = ViewIds.detail_divider;
                            // The divider is kept as a plain View, so any view class with
                            // detail_divider is accepted.
                            final View divider = ViewBindings.findChildViewById(rootView, id);
                            if (divider != null) {
                                return new MultiImageDetailBinding(main, image1, image2,
                                        image3, main, titleText, subtitleText, divider);
                            }
                        }
                    }
                }
            }
        }
        // id is whatever the last assignment set. For example, if title_text is missing, id equals
        // title_text, and subtitle_text and detail_divider are never tried.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static MultiImageDetailBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static MultiImageDetailBinding inflateWithParent(@NonNull final LayoutInflater inflater,
                                                            @Nullable final ViewGroup parent,
                                                            final boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root itself, which bind needs.
        // Attaching is left to the flag below.
        final View root = inflater.inflate(LayoutIds.multi_image_detail, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
