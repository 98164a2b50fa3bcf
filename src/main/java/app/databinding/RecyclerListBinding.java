/*
 * Binds the recycler_list layout: a Group, four guidelines, three images, a RecyclerView, a Space
 * and seven text views under a ConstraintLayout root that also fills content. bind runs seventeen
 * id lookups in a fixed nested order, one null check each, and only the innermost branch builds
 * the binding. Any miss falls out of every level to a single throw that names the id last
 * assigned. The inflate methods create the layout detached, optionally attach it, then pass it to
 * bind, so every binding they return has all nineteen view fields non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class RecyclerListBinding implements ViewBinding {
    /**
     * When built by bind, this is the same object as content; getRoot returns it.
     */
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group helper, found by list_group and checked first. A layout without it
     * fails before any other lookup.
     */
    public final Group groupDefault;

    /**
     * guideline1 to guideline4 come from guideline_1 to guideline_4, in that order.
     */
    public final Guideline guideline1;

    public final Guideline guideline2;

    public final Guideline guideline3;

    public final Guideline guideline4;

    /**
     * Found by list_image_1. ivAdd and image3 follow from list_image_2 and list_image_3.
     */
    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivAdd;

    public final AppCompatImageView image3;

    /**
     * Not looked up: bind assigns the cast root here, since findChildViewById searches only the
     * root's descendants.
     */
    @NonNull
    public final ConstraintLayout content;

    /**
     * Found by list_recycler; this is the first lookup after the root cast.
     */
    public final RecyclerView recyclerView;

    /**
     * A Space found by list_space. It is required like every other view, so its absence fails
     * binding.
     */
    public final Space spacer;

    /**
     * text1 to text3 come from list_text_1 to list_text_3, and text5 to text7 from list_text_5 to
     * list_text_7.
     */
    public final AppCompatTextView text1;

    public final AppCompatTextView text2;

    public final AppCompatTextView text3;

    /**
     * Unlike its neighbours, text4 is found by subtitle_text, not by a list_text id.
     */
    public final AppCompatTextView text4;

    public final AppCompatTextView text5;

    public final AppCompatTextView text6;

    public final AppCompatTextView text7;

    /**
     * Stores nineteen references as given. The arguments are positional, so swapping two of the
     * same type, such as two guidelines or two text views, compiles but puts the views in the
     * wrong fields.
     */
    public RecyclerListBinding(final ConstraintLayout rootView, final Group groupDefault,
                               final Guideline guideline1, final Guideline guideline2,
                               final Guideline guideline3, final Guideline guideline4,
                               final AppCompatImageView ivBack, final AppCompatImageView ivAdd,
                               final AppCompatImageView image3,
                               @NonNull final ConstraintLayout content,
                               final RecyclerView recyclerView, final Space spacer,
                               final AppCompatTextView text1, final AppCompatTextView text2,
                               final AppCompatTextView text3, final AppCompatTextView text4,
                               final AppCompatTextView text5, final AppCompatTextView text6,
                               final AppCompatTextView text7) {
        this.rootView = rootView;
        this.groupDefault = groupDefault;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.ivBack = ivBack;
        this.ivAdd = ivAdd;
        this.image3 = image3;
        this.content = content;
        this.recyclerView = recyclerView;
        this.spacer = spacer;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull final View rootView) {
        // Holds the id being looked up so a missing view can be reported by name.
        int id;
        // Each step reassigns id before searching, so when a search returns null, id names exactly
        // that step.
        id = ViewIds.list_group;
        final Group groupDefault = ViewBindings.findChildViewById(rootView, id);
        if (groupDefault != null) {
            id = ViewIds.guideline_1;
            // The four guideline lookups run back to back. A layout lacking guideline_3 fails
            // there and reports guideline_3, and no image is searched.
            final Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
            if (guideline1 != null) {
                id = ViewIds.guideline_2;
                final Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
                if (guideline2 != null) {
                    id = ViewIds.guideline_3;
                    final Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
                    if (guideline3 != null) {
                        id = ViewIds.guideline_4;
                        final Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
                        if (guideline4 != null) {
                            id = ViewIds.list_image_1;
                            final AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
                            if (ivBack != null) {
                                id = ViewIds.list_image_2;
                                final AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
                                if (ivAdd != null) {
                                    id = ViewIds.list_image_3;
                                    final AppCompatImageView image3 = ViewBindings.findChildViewById(rootView, id);
                                    if (image3 != null) {
                                        // The root is cast after eight lookups. A root of another
                                        // type passes those eight and then throws
                                        // ClassCastException before list_recycler is searched.
                                        final ConstraintLayout content = (ConstraintLayout) rootView;
                                        id = ViewIds.list_recycler;
                                        // findChildViewById is generic, so the result is cast to
                                        // the declared type at assignment. A view with this id but
                                        // another class throws ClassCastException here rather than
                                        // reaching the throw below.
                                        final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                        if (recyclerView != null) {
                                            id = ViewIds.list_space;
                                            final Space spacer = ViewBindings.findChildViewById(rootView, id);
                                            if (spacer != null) {
                                                id = ViewIds.list_text_1;
                                                final AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
                                                if (text1 != null) {
                                                    id = ViewIds.list_text_2;
                                                    final AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
                                                    if (text2 != null) {
                                                        id = ViewIds.list_text_3;
                                                        final AppCompatTextView text3 = ViewBindings.findChildViewById(rootView, id);
                                                        if (text3 != null) {
                                                            // text4 is looked up by subtitle_text, which breaks
                                                            // the list_text sequence at this step.
                                                            id = ViewIds.subtitle_text;
                                                            final AppCompatTextView text4 = ViewBindings.
                                                                    findChildViewById(rootView, id);
                                                            if (text4 != null) {
                                                                id = ViewIds.list_text_5;
                                                                final AppCompatTextView text5 = ViewBindings.
                                                                        findChildViewById(rootView, id);
                                                                if (text5 != null) {
                                                                    id = ViewIds.list_text_6;
                                                                    final AppCompatTextView text6 = ViewBindings.
                                                                            findChildViewById(rootView, id);
                                                                    if (text6 != null) {
                                                                        id = ViewIds.list_text_7;
                                                                        final AppCompatTextView text7 = ViewBindings.
                                                                                findChildViewById(rootView, id);
                                                                        if (text7 != null) {
                                                                            // content fills both the rootView and content
                                                                            // positions, so getRoot and content return one
                                                                            // object. The remaining arguments follow the
                                                                            // constructor's order exactly.
                                                                            return new RecyclerListBinding(content, groupDefault, guideline1, guideline2, guideline3, guideline4, ivBack, ivAdd, image3, content, recyclerView, spacer, text1, text2, text3, text4, text5, text6, text7);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. For example, if list_text_5 is missing, id equals
        // list_text_5, because list_text_6 and list_text_7 were never assigned, and
        // getResourceName gives its full resource name.
        final String resourceName = rootView.getResources().getResourceName(id);
        // No partial binding is ever returned; callers get NullPointerException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static RecyclerListBinding inflateWithParent(@NonNull final LayoutInflater inflater,
                                                        @Nullable final ViewGroup parent,
                                                        final boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root, which is what bind must
        // receive.
        final View root = inflater.inflate(LayoutIds.recycler_list, parent, false);
        // When this is true, parent must be non-null. The root is then added as the parent's last
        // child before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
