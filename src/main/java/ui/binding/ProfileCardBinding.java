/*
 * Binds the profile card layout, whose root is a ConstraintLayout, to final fields for its
 * container, guideline, two images and four text views. inflate and inflateAttached create the
 * view and both delegate to bind. bind looks up each child beneath the root, throws on the first
 * one absent, and finally casts the root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdRes;
import res.LayoutIds;

public final class ProfileCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView captionText;

    public ProfileCardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout container,
            @NonNull Guideline guideline,
            @NonNull ImageView avatar,
            @NonNull ImageView badge,
            @NonNull TextView nameText,
            @NonNull TextView subtitleText,
            @NonNull TextView valueText,
            @NonNull TextView captionText
    ) {
        this.root = rootView;
        this.container = container;
        this.guideline = guideline;
        this.avatar = avatar;
        this.badge = badge;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.captionText = captionText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ProfileCardBinding inflateAttached(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Parent, when present, only shapes the root's layout params here, since attach is false.
        // Attachment happens in the next step.
        View view = inflater.inflate(LayoutIds.profileCard, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ProfileCardBinding bind(@NonNull View view) {
        int id;

        id = IdRes.container;
        LinearLayout container = ViewBindings.findChildViewById(view, id);
        if (container == null) {
            throw missing(view, id);
        }

        id = IdRes.guideline;
        // The Guideline must be found like any other child, so a layout without it fails binding.
        Guideline guideline = ViewBindings.findChildViewById(view, id);
        if (guideline == null) {
            throw missing(view, id);
        }

        // avatar uses IdRes.image, the same id DetailPanelBinding resolves for imageOne.
        id = IdRes.image;
        ImageView avatar = ViewBindings.findChildViewById(view, id);
        if (avatar == null) {
            throw missing(view, id);
        }

        id = IdRes.badge;
        ImageView badge = ViewBindings.findChildViewById(view, id);
        if (badge == null) {
            throw missing(view, id);
        }

        id = IdRes.nameText;
        TextView nameText = ViewBindings.findChildViewById(view, id);
        if (nameText == null) {
            throw missing(view, id);
        }

        id = IdRes.subtitleText;
        TextView subtitleText = ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            throw missing(view, id);
        }

        // valueText and captionText use ids that other bindings here also read: DetailPanelBinding
        // for labelFour and SwipeDetailBinding for labelFour.
        id = IdRes.valueText;
        TextView valueText = ViewBindings.findChildViewById(view, id);
        if (valueText == null) {
            throw missing(view, id);
        }

        id = IdRes.captionText;
        TextView captionText = ViewBindings.findChildViewById(view, id);
        if (captionText == null) {
            throw missing(view, id);
        }

        // The root cast is last, so a non-ConstraintLayout root causes a ClassCastException after
        // all eight lookups pass.
        return new ProfileCardBinding(
                (ConstraintLayout) view,
                container,
                guideline,
                avatar,
                badge,
                nameText,
                subtitleText,
                valueText,
                captionText
        );
    }

    /**
     * Raises the exception directly; its return type only lets call sites write throw
     * missing(...).
     */
    @NonNull
    private static NullPointerException missing(@NonNull View view, int id) {
        throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id)
        );
    }
}
