/*
 * Binds the recycler_frame layout: a guideline, an image, a RecyclerView, two text views and a
 * FrameLayout under a ConstraintLayout root that also serves as content. bind finds the children
 * by id in a fixed order and throws with the first missing id's resource name. The inflate methods
 * create the layout detached, attach it only on request, and then bind it. Field names differ from
 * the constructor's parameter names: image is stored in ivBack and text1 in tvNext.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class RecyclerFrameBinding implements ViewBinding {
    /**
     * When built by bind, this is the same object as content, since the cast root is passed for
     * both.
     */
    public final ConstraintLayout rootView;

    public final Guideline guideline;

    public final AppCompatImageView ivBack;

    /**
     * Filled with the root itself, not a child, because findChildViewById only searches below the
     * root.
     */
    @NonNull
    public final ConstraintLayout content;

    public final RecyclerView recyclerView;

    public final AppCompatTextView tvNext;

    public final AppCompatTextView text2;

    public final FrameLayout frame;

    /**
     * Parameter image is stored as ivBack and text1 as tvNext. Positional callers must follow this
     * parameter order rather than the field names.
     */
    public RecyclerFrameBinding(final ConstraintLayout rootView, final Guideline guideline,
                                final AppCompatImageView image,
                                @NonNull final ConstraintLayout content,
                                final RecyclerView recyclerView, final AppCompatTextView text1,
                                final AppCompatTextView text2, final FrameLayout frame) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.ivBack = image;
        this.content = content;
        this.recyclerView = recyclerView;
        this.tvNext = text1;
        this.text2 = text2;
        this.frame = frame;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerFrameBinding bind(@NonNull final View rootView) {
        // Holds the id being looked up so a missing view can be reported by name.
        int id;
        // guideline_4 is checked first, so a missing guideline stops binding before any other
        // lookup.
        id = ViewIds.guideline_4;
        final Guideline guideline = ViewBindings.findChildViewById(rootView, id);
        if (guideline != null) {
            id = ViewIds.list_image_2;
            // The view with list_image_2 becomes ivBack through the constructor.
            final AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                // The root cast happens before the RecyclerView lookup. A non-ConstraintLayout
                // root therefore throws ClassCastException even if later children are missing.
                final ConstraintLayout content = (ConstraintLayout) rootView;
                id = ViewIds.frame_recycler;
                final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = ViewIds.frame_text;
                    // Found by frame_text and stored as tvNext.
                    final AppCompatTextView text1 = ViewBindings.
                            findChildViewById(rootView, id);
                    if (text1 != null) {
                        id = ViewIds.subtitle_text;
                        // text2 comes from subtitle_text.
                        final AppCompatTextView text2 = ViewBindings.
                                findChildViewById(rootView, id);
                        if (text2 != null) {
                            id = ViewIds.frame_container;
                            final FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
                            if (frame != null) {
                                // content appears in both root positions, so rootView and content
                                // refer to one object.
                                return new RecyclerFrameBinding(content, guideline, image,
                                        content, recyclerView, text1, text2, frame);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the failed lookup. For example, it is frame_container when only the
        // FrameLayout is absent.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static RecyclerFrameBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent, the root is inflated without parent layout params and left detached.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static RecyclerFrameBinding inflateWithParent(@NonNull final LayoutInflater inflater,
                                                         @Nullable final ViewGroup parent,
                                                         final boolean attachToParent) {
        // attachToRoot false returns the layout root rather than parent, which bind requires.
        final View root = inflater.inflate(LayoutIds.recycler_frame, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
