/*
 * Holds typed references to the views of the detail panel layout so callers avoid repeated id
 * lookups. inflate and inflateAttached both inflate the layout and end in bind, which can also
 * take an existing view tree. bind resolves each required child by id in a fixed order and stops
 * at the first absent one with a NullPointerException naming that id. Only then does it cast the
 * root and build the immutable holder.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdRes;
import res.LayoutIds;

public final class DetailPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final RelativeLayout actionBar;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelFive;

    @NonNull
    public final TextView labelSix;

    @NonNull
    public final TextView labelSeven;

    @NonNull
    public final TextView labelEight;

    /**
     * Stores the views without checking them. bind is what guarantees each one is non-null, so a
     * direct caller must ensure that itself.
     */
    public DetailPanelBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView imageOne,
            @NonNull ImageView imageTwo,
            @NonNull RelativeLayout actionBar,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull TextView labelFive,
            @NonNull TextView labelSix,
            @NonNull TextView labelSeven,
            @NonNull TextView labelEight
    ) {
        this.root = rootView;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.actionBar = actionBar;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static DetailPanelBinding inflateAttached(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates against parent with attach set to false. The inflater can then use parent to
        // build the root's layout params, while the add itself happens below under the caller's
        // flag.
        View view = inflater.inflate(LayoutIds.detailPanel, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because addView is called on
            // it directly.
            parent.addView(view);
        }
        // Binding runs after the optional add, so a missing child throws even though the view may
        // already sit inside parent.
        return bind(view);
    }

    @NonNull
    public static DetailPanelBinding bind(@NonNull View view) {
        int id;

        id = IdRes.image;
        // findChildViewById searches the children of view, not view itself, and returns the first
        // match. A view found with this id but of another class fails this assignment with a
        // ClassCastException.
        ImageView imageOne = ViewBindings.findChildViewById(view, id);
        if (imageOne == null) {
            throw missing(view, id);
        }

        id = IdRes.imageTwo;
        ImageView imageTwo = ViewBindings.findChildViewById(view, id);
        if (imageTwo == null) {
            throw missing(view, id);
        }

        id = IdRes.actionBar;
        RelativeLayout actionBar = ViewBindings.findChildViewById(view, id);
        if (actionBar == null) {
            throw missing(view, id);
        }

        id = IdRes.detailLabelOne;
        TextView labelOne = ViewBindings.findChildViewById(view, id);
        if (labelOne == null) {
            throw missing(view, id);
        }

        id = IdRes.detailLabelTwo;
        TextView labelTwo = ViewBindings.findChildViewById(view, id);
        if (labelTwo == null) {
            throw missing(view, id);
        }

        id = IdRes.detailLabelThree;
        TextView labelThree = ViewBindings.findChildViewById(view, id);
        if (labelThree == null) {
            throw missing(view, id);
        }

        id = IdRes.valueText;
        // labelFour is looked up by IdRes.valueText rather than a detailLabel id.
        // ProfileCardBinding reads the same id for its valueText field.
        TextView labelFour = ViewBindings.findChildViewById(view, id);
        if (labelFour == null) {
            throw missing(view, id);
        }

        id = IdRes.detailLabelFive;
        TextView labelFive = ViewBindings.findChildViewById(view, id);
        if (labelFive == null) {
            throw missing(view, id);
        }

        id = IdRes.detailLabelSix;
        TextView labelSix = ViewBindings.findChildViewById(view, id);
        if (labelSix == null) {
            throw missing(view, id);
        }

        id = IdRes.detailLabelSeven;
        TextView labelSeven = ViewBindings.findChildViewById(view, id);
        if (labelSeven == null) {
            throw missing(view, id);
        }

        id = IdRes.detailLabelEight;
        TextView labelEight = ViewBindings.findChildViewById(view, id);
        if (labelEight == null) {
            throw missing(view, id);
        }

        // The root cast comes after every lookup, so a root that is not a LinearLayout shows up as
        // a ClassCastException only once all children were found.
        return new DetailPanelBinding(
                (LinearLayout) view,
                imageOne,
                imageTwo,
                actionBar,
                labelOne,
                labelTwo,
                labelThree,
                labelFour,
                labelFive,
                labelSix,
                labelSeven,
                labelEight
        );
    }

    /**
     * Throws the exception itself instead of returning it. The return type lets callers write
     * throw missing(...) so the compiler treats the branch as ending. getResourceName turns the
     * integer id into its readable resource name for the message.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View view, int id) {
        throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id)
        );
    }
}
