/*
 * Binds the feed list layout, a LinearLayout root holding a toolbar, a content frame, three icons,
 * header and footer rows, a RecyclerView and three text views, to final public fields. Both
 * inflate paths inflate the layout and hand the result to bind. bind looks up each child under the
 * root in a set order and throws on the first one it cannot find. The constructor then receives
 * the root and the found views in that same order.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdRes;
import res.LayoutIds;

public final class FeedListBinding implements ViewBinding {
    /**
     * Refers to the same object that bind was given, narrowed to LinearLayout; getRoot hands it
     * back unchanged.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final LinearLayout headerRow;

    @NonNull
    public final LinearLayout footerRow;

    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView emptyText;

    /**
     * Assigns each argument to its field as is. The NonNull annotations are not enforced here,
     * only by the lookups in bind.
     */
    public FeedListBinding(
            @NonNull LinearLayout rootView,
            @NonNull ConstraintLayout toolbar,
            @NonNull FrameLayout contentFrame,
            @NonNull ImageView iconOne,
            @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree,
            @NonNull LinearLayout headerRow,
            @NonNull LinearLayout footerRow,
            @NonNull RecyclerView recyclerList,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView emptyText
    ) {
        this.root = rootView;
        this.toolbar = toolbar;
        this.contentFrame = contentFrame;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.headerRow = headerRow;
        this.footerRow = footerRow;
        this.recyclerList = recyclerList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.emptyText = emptyText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FeedListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null as parent means the inflated root has no parent-derived layout params and
        // is never attached.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static FeedListBinding inflateAttached(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attach is always false in this call. Giving parent still lets the inflater produce
        // matching layout params for the root, and the flag below decides whether to add it.
        View view = inflater.inflate(LayoutIds.feedList, parent, false);
        if (attachToParent) {
            // A true flag with a null parent ends in a NullPointerException on this call.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FeedListBinding bind(@NonNull View view) {
        // Reassigned before each lookup so that whichever check fails reports the id that was just
        // tried.
        int id;

        id = IdRes.toolbar;
        // The result type is taken from the assignment target. A child with this id that is not a
        // ConstraintLayout raises ClassCastException here rather than returning null.
        ConstraintLayout toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            throw missing(view, id);
        }

        id = IdRes.contentFrame;
        FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
        if (contentFrame == null) {
            throw missing(view, id);
        }

        id = IdRes.feedIconOne;
        ImageView iconOne = ViewBindings.findChildViewById(view, id);
        if (iconOne == null) {
            throw missing(view, id);
        }

        id = IdRes.feedIconTwo;
        ImageView iconTwo = ViewBindings.findChildViewById(view, id);
        if (iconTwo == null) {
            throw missing(view, id);
        }

        id = IdRes.feedIconThree;
        ImageView iconThree = ViewBindings.findChildViewById(view, id);
        if (iconThree == null) {
            throw missing(view, id);
        }

        id = IdRes.headerRow;
        LinearLayout headerRow = ViewBindings.findChildViewById(view, id);
        if (headerRow == null) {
            throw missing(view, id);
        }

        id = IdRes.footerRow;
        LinearLayout footerRow = ViewBindings.findChildViewById(view, id);
        if (footerRow == null) {
            throw missing(view, id);
        }

        id = IdRes.recyclerList;
        // Only the presence of the RecyclerView is checked here; no adapter or layout manager is
        // set.
        RecyclerView recyclerList = ViewBindings.findChildViewById(view, id);
        if (recyclerList == null) {
            throw missing(view, id);
        }

        id = IdRes.titleText;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missing(view, id);
        }

        id = IdRes.feedSubtitleText;
        TextView subtitleText = ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            throw missing(view, id);
        }

        id = IdRes.emptyText;
        TextView emptyText = ViewBindings.findChildViewById(view, id);
        if (emptyText == null) {
            throw missing(view, id);
        }

        // Casting the root to LinearLayout is the last step, so a root of another type fails only
        // after all eleven children resolved.
        return new FeedListBinding(
                (LinearLayout) view,
                toolbar,
                contentFrame,
                iconOne,
                iconTwo,
                iconThree,
                headerRow,
                footerRow,
                recyclerList,
                titleText,
                subtitleText,
                emptyText
        );
    }

    /**
     * Always throws, so the throw written at each call site is never reached at runtime. It is
     * there so the compiler sees each null branch ending. The message names the resource entry
     * behind id.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View view, int id) {
        throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id)
        );
    }
}
