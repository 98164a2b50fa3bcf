/*
 * Wraps a content screen's root ConstraintLayout together with an icon, a footer LinearLayout and
 * a RecyclerView list, which bind finds by id under the root. bind reports the first missing view
 * by resource name in a NullPointerException. There is no inflate method, so the caller must
 * inflate the layout and pass its root.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class ContentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final RecyclerView list;

    public ContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout, @NonNull ImageView icon,
            @NonNull LinearLayout footerLayout, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.icon = icon;
        this.footerLayout = footerLayout;
        this.list = list;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // contentLayout is the root itself, cast rather than looked up, so it and rootView are
            // the same object. A root that is not a ConstraintLayout fails here with
            // ClassCastException before any lookup.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = ViewIds.content_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.content_list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            return new ContentBinding((ConstraintLayout) rootView, contentLayout, icon,
                    footerLayout, list);
        }
        // Reached only through a break, with id left at the view that was null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
