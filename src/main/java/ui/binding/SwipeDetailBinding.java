/*
 * Binds the swipe detail layout, the largest here, to final fields: a ConstraintLayout root, a
 * SwipeConstraintLayout panel, three ConstraintLayout sections, three icons, two rows, four labels
 * and three divider views. inflate and inflateAttached inflate that layout and delegate to bind.
 * bind resolves the sixteen children in declaration order and throws on the first missing one,
 * naming its id. After all sixteen are found it casts the root and passes everything to the
 * constructor in the same order.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlania.inmolife.module_gosdevice.views.SwipeConstraintLayout;

import res.IdRes;
import res.LayoutIds;

public final class SwipeDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Typed as SwipeConstraintLayout, so the view with IdRes.swipePanel must be of that class. A
     * plain ConstraintLayout with that id fails the lookup's assignment with ClassCastException.
     */
    @NonNull
    public final SwipeConstraintLayout swipePanel;

    @NonNull
    public final ConstraintLayout topSection;

    @NonNull
    public final ConstraintLayout middleSection;

    @NonNull
    public final ConstraintLayout bottomSection;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final LinearLayout rowTwo;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    /**
     * The dividers are typed as plain View, so any view class with these ids is accepted.
     */
    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    @NonNull
    public final View dividerThree;

    /**
     * Copies all seventeen arguments into fields as given. Only bind's checks ensure they are
     * non-null.
     */
    public SwipeDetailBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SwipeConstraintLayout swipePanel,
            @NonNull ConstraintLayout topSection,
            @NonNull ConstraintLayout middleSection,
            @NonNull ConstraintLayout bottomSection,
            @NonNull ImageView iconOne,
            @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree,
            @NonNull LinearLayout rowOne,
            @NonNull LinearLayout rowTwo,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull View dividerOne,
            @NonNull View dividerTwo,
            @NonNull View dividerThree
    ) {
        this.root = rootView;
        this.swipePanel = swipePanel;
        this.topSection = topSection;
        this.middleSection = middleSection;
        this.bottomSection = bottomSection;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SwipeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static SwipeDetailBinding inflateAttached(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attach false lets the inflater derive layout params from it without
        // adding the view yet.
        View view = inflater.inflate(LayoutIds.swipeDetail, parent, false);
        if (attachToParent) {
            // This call requires parent to be non-null whenever attachToParent is true.
            parent.addView(view);
        }
        // bind runs after any add, so a missing child throws while the view may already be inside
        // parent.
        return bind(view);
    }

    @NonNull
    public static SwipeDetailBinding bind(@NonNull View view) {
        // Holds the id of the lookup in progress so the failure branch can name it.
        int id;

        id = IdRes.swipePanel;
        // The search covers the root's children and their descendants but not the root itself, and
        // the first match is used.
        SwipeConstraintLayout swipePanel = ViewBindings.findChildViewById(view, id);
        if (swipePanel == null) {
            throw missing(view, id);
        }

        id = IdRes.topSection;
        ConstraintLayout topSection = ViewBindings.findChildViewById(view, id);
        if (topSection == null) {
            throw missing(view, id);
        }

        id = IdRes.middleSection;
        ConstraintLayout middleSection = ViewBindings.findChildViewById(view, id);
        if (middleSection == null) {
            throw missing(view, id);
        }

        id = IdRes.bottomSection;
        ConstraintLayout bottomSection = ViewBindings.findChildViewById(view, id);
        if (bottomSection == null) {
            throw missing(view, id);
        }

        id = IdRes.swipeIconOne;
        ImageView iconOne = ViewBindings.findChildViewById(view, id);
        if (iconOne == null) {
            throw missing(view, id);
        }

        id = IdRes.swipeIconTwo;
        ImageView iconTwo = ViewBindings.findChildViewById(view, id);
        if (iconTwo == null) {
            throw missing(view, id);
        }

        id = IdRes.swipeIconThree;
        ImageView iconThree = ViewBindings.findChildViewById(view, id);
        if (iconThree == null) {
            throw missing(view, id);
        }

        id = IdRes.rowOne;
        LinearLayout rowOne = ViewBindings.findChildViewById(view, id);
        if (rowOne == null) {
            throw missing(view, id);
        }

        id = IdRes.rowTwo;
        LinearLayout rowTwo = ViewBindings.findChildViewById(view, id);
        if (rowTwo == null) {
            throw missing(view, id);
        }

        id = IdRes.swipeLabelOne;
        TextView labelOne = ViewBindings.findChildViewById(view, id);
        if (labelOne == null) {
            throw missing(view, id);
        }

        id = IdRes.swipeLabelTwo;
        TextView labelTwo = ViewBindings.findChildViewById(view, id);
        if (labelTwo == null) {
            throw missing(view, id);
        }

        id = IdRes.swipeLabelThree;
        TextView labelThree = ViewBindings.findChildViewById(view, id);
        if (labelThree == null) {
            throw missing(view, id);
        }

        // labelFour is found by IdRes.captionText, the id ProfileCardBinding uses for its
        // captionText field.
        id = IdRes.captionText;
        TextView labelFour = ViewBindings.findChildViewById(view, id);
        if (labelFour == null) {
            throw missing(view, id);
        }

        id = IdRes.dividerOne;
        View dividerOne = ViewBindings.findChildViewById(view, id);
        if (dividerOne == null) {
            throw missing(view, id);
        }

        id = IdRes.dividerTwo;
        View dividerTwo = ViewBindings.findChildViewById(view, id);
        if (dividerTwo == null) {
            throw missing(view, id);
        }

        id = IdRes.dividerThree;
        View dividerThree = ViewBindings.findChildViewById(view, id);
        if (dividerThree == null) {
            throw missing(view, id);
        }

        // The ConstraintLayout cast on the root is the final check. It fails with
        // ClassCastException only after every child lookup succeeded.
        return new SwipeDetailBinding(
                (ConstraintLayout) view,
                swipePanel,
                topSection,
                middleSection,
                bottomSection,
                iconOne,
                iconTwo,
                iconThree,
                rowOne,
                rowTwo,
                labelOne,
                labelTwo,
                labelThree,
                labelFour,
                dividerOne,
                dividerTwo,
                dividerThree
        );
    }

    /**
     * Always throws, so no value is ever returned; the return type exists only so call sites can
     * write throw missing(...). The message carries the resource name that getResourceName finds
     * for id.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View view, int id) {
        throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id)
        );
    }
}
