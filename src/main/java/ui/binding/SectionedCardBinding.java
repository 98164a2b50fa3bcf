/*
 * Binds the sectioned card layout: a ConstraintLayout root with three LinearLayout sections and a
 * title TextView. Callers inflate through inflate or inflateAttached, or pass an existing tree to
 * bind. bind checks the four children in order and throws on the first missing one before building
 * the holder.
 */
package ui.binding;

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

import res.IdRes;
import res.LayoutIds;

public final class SectionedCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayout sectionOne;

    @NonNull
    public final LinearLayout sectionTwo;

    @NonNull
    public final LinearLayout sectionThree;

    @NonNull
    public final TextView title;

    /**
     * Stores the arguments without any checks. Views that come through bind are all non-null.
     */
    public SectionedCardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout sectionOne,
            @NonNull LinearLayout sectionTwo,
            @NonNull LinearLayout sectionThree,
            @NonNull TextView title
    ) {
        this.root = rootView;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SectionedCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static SectionedCardBinding inflateAttached(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attach is false here even when the caller wants attachment, so parent only supplies
        // layout params at this point.
        View view = inflater.inflate(LayoutIds.sectionedCard, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent throws a NullPointerException on this call.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SectionedCardBinding bind(@NonNull View view) {
        int id;

        // Lookups search only beneath the root. If the same id appears twice, the first child
        // subtree containing it wins.
        id = IdRes.sectionOne;
        LinearLayout sectionOne = ViewBindings.findChildViewById(view, id);
        if (sectionOne == null) {
            throw missing(view, id);
        }

        id = IdRes.sectionTwo;
        LinearLayout sectionTwo = ViewBindings.findChildViewById(view, id);
        if (sectionTwo == null) {
            throw missing(view, id);
        }

        id = IdRes.sectionThree;
        LinearLayout sectionThree = ViewBindings.findChildViewById(view, id);
        if (sectionThree == null) {
            throw missing(view, id);
        }

        id = IdRes.title;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) {
            throw missing(view, id);
        }

        // The root is cast last, so a root of another type fails only after all four children were
        // found.
        return new SectionedCardBinding(
                (ConstraintLayout) view,
                sectionOne,
                sectionTwo,
                sectionThree,
                title
        );
    }

    /**
     * Throws instead of returning; call sites still write throw so each failed branch visibly
     * ends.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View view, int id) {
        throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id)
        );
    }
}
