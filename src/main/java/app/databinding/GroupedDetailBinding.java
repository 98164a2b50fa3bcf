/*
 * Wraps the grouped_detail layout, whose ConstraintLayout root carries two Groups, an icon, four
 * text views and a divider. bind looks each child up by id in a fixed order, with one null check
 * per view, and throws naming the first id it cannot find. inflate creates the layout, optionally
 * attaches it, and then calls bind. The root is exposed twice, as rootView and as container, and
 * bind passes the same cast object for both.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class GroupedDetailBinding implements ViewBinding {
    /**
     * Same object as container when built by bind; getRoot returns it.
     */
    public final ConstraintLayout rootView;

    public final Group group1;

    public final Group group2;

    public final AppCompatImageView icon;

    /**
     * Not looked up by id: bind fills it by casting the root itself, because findChildViewById
     * searches only below the root.
     */
    @NonNull
    public final ConstraintLayout container;

    public final AppCompatTextView text1;

    public final AppCompatTextView text2;

    public final AppCompatTextView text3;

    public final AppCompatTextView text4;

    public final View divider;

    /**
     * Stores each reference as given, with no checks. Arguments are positional, so the four text
     * views must be passed in text1 to text4 order.
     */
    public GroupedDetailBinding(final ConstraintLayout rootView, final Group group1,
                                final Group group2, final AppCompatImageView icon,
                                @NonNull final ConstraintLayout container,
                                final AppCompatTextView text1, final AppCompatTextView text2,
                                final AppCompatTextView text3, final AppCompatTextView text4,
                                final View divider) {
        this.rootView = rootView;
        this.group1 = group1;
        this.group2 = group2;
        this.icon = icon;
        this.container = container;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView must be a ConstraintLayout that contains every looked-up id. Lookups
     * stop at the first miss.
     */
    @NonNull
    public static GroupedDetailBinding bind(@NonNull final View rootView) {
        // Holds the id being looked up so a missing view can be reported by name.
        int id;
        id = ViewIds.grouped_group_1;
        // A Group is a ConstraintLayout helper view found by id like any other. A null here jumps
        // straight to the throw, with grouped_group_1 as the reported id.
        final Group group1 = ViewBindings.findChildViewById(rootView, id);
        if (group1 != null) {
            id = ViewIds.grouped_group_2;
            final Group group2 = ViewBindings.findChildViewById(rootView, id);
            if (group2 != null) {
                id = ViewIds.grouped_icon;
                final AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    // The cast runs after the third lookup. A root of another type passes the
                    // first three checks and then fails with ClassCastException before any text
                    // view is searched.
                    final ConstraintLayout container = (ConstraintLayout) rootView;
                    id = ViewIds.grouped_text_1;
                    final AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
                    if (text1 != null) {
                        id = ViewIds.grouped_text_2;
                        final AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
                        if (text2 != null) {
                            id = ViewIds.grouped_text_3;
                            final AppCompatTextView text3 = ViewBindings.findChildViewById(rootView, id);
                            if (text3 != null) {
                                id = ViewIds.grouped_text_4;
                                final AppCompatTextView text4 = ViewBindings.findChildViewById(rootView, id);
                                if (text4 != null) {
                                    id = ViewIds.grouped_divider;
                                    final View divider = ViewBindings.findChildViewById(rootView, id);
                                    if (divider != null) {
                                        // container is passed twice, filling both rootView and
                                        // container with the root.
                                        return new GroupedDetailBinding(container, group1, group2,
                                                icon, container, text1, text2, text3, text4,
                                                divider);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds its last assigned value, which is the lookup that failed. For example, a
        // missing grouped_text_3 leaves id at grouped_text_3, because grouped_text_4 and
        // grouped_divider were never assigned.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static GroupedDetailBinding inflate(@NonNull final LayoutInflater inflater,
                                               @Nullable final ViewGroup parent,
                                               final boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout's own root rather than parent,
        // and that root is what bind needs to search.
        final View root = inflater.inflate(LayoutIds.grouped_detail, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
