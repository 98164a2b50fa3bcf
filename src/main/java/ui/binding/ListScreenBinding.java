package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

/**
 * Binding class for LayoutIds.list_screen.
 */
public final class ListScreenBinding implements ViewBinding {

    /**
     * The root view of this layout.
     */
    public final ConstraintLayout root;
    /**
     * A view with ID ViewIds.list_content_layout and type ConstraintLayout.
     */
    public final ConstraintLayout contentLayout;
    /**
     * A view with ID ViewIds.list_frame and type FrameLayout.
     */
    public final FrameLayout frame;
    /**
     * A view with ID ViewIds.guideline and type Guideline.
     */
    public final Guideline guideline;
    /**
     * A view with ID ViewIds.shared_image and type ImageView.
     */
    public final ImageView image1;
    /**
     * A view with ID ViewIds.list_image_2 and type ImageView.
     */
    public final ImageView image2;
    /**
     * A view with ID ViewIds.list_image_3 and type ImageView.
     */
    public final ImageView image3;
    /**
     * A view with ID ViewIds.list_image_4 and type ImageView.
     */
    public final ImageView image4;
    /**
     * A view with ID ViewIds.list_linear_layout and type LinearLayout.
     */
    public final LinearLayout linearLayout;
    /**
     * A view with ID ViewIds.list_recycler_view_1 and type RecyclerView.
     */
    public final RecyclerView recyclerView1;
    /**
     * A view with ID ViewIds.list_recycler_view_2 and type RecyclerView.
     */
    public final RecyclerView recyclerView2;
    /**
     * A view with ID ViewIds.list_label_1 and type TextView.
     */
    public final TextView label1;
    /**
     * A view with ID ViewIds.list_label_2 and type TextView.
     */
    public final TextView label2;
    /**
     * A view with ID ViewIds.list_label_3 and type TextView.
     */
    public final TextView label3;
    /**
     * A view with ID ViewIds.list_label_4 and type TextView.
     */
    public final TextView label4;
    /**
     * A view with ID ViewIds.list_label_5 and type TextView.
     */
    public final TextView label5;

    /**
     * Stores the views exactly as given and checks none of them; bind is the path that makes each
     * one non-null and of its declared type. All fields are final, so a binding always refers to
     * the views it was built with.
     */
    public ListScreenBinding(
            ConstraintLayout root,
            ConstraintLayout contentLayout,
            FrameLayout frame,
            Guideline guideline,
            ImageView image1,
            ImageView image2,
            ImageView image3,
            ImageView image4,
            LinearLayout linearLayout,
            RecyclerView recyclerView1,
            RecyclerView recyclerView2,
            TextView label1,
            TextView label2,
            TextView label3,
            TextView label4,
            TextView label5
    ) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.frame = frame;
        this.guideline = guideline;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.linearLayout = linearLayout;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds a ListScreenBinding to the view hierarchy starting with the root view.
     *
     * @param rootView The root view.
     * @return A new ListScreenBinding instance.
     */
    public static ListScreenBinding bind(View rootView) {
        // Lookups run in field order and stop at the first missing view, so only that one ID is
        // reported even if several are absent. Each lookup searches below rootView, not rootView
        // itself. A view with the right ID but another class fails with ClassCastException at the
        // assignment, before its null check.
        int id;
        
        id = ViewIds.list_content_layout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) break_id(rootView, id);

        id = ViewIds.list_frame;
        FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
        if (frame == null) break_id(rootView, id);

        id = ViewIds.guideline;
        Guideline guideline = ViewBindings.findChildViewById(rootView, id);
        if (guideline == null) break_id(rootView, id);

        // shared_image is also used by other layouts; here it must resolve to an ImageView inside
        // this hierarchy.
        id = ViewIds.shared_image;
        ImageView image1 = ViewBindings.findChildViewById(rootView, id);
        if (image1 == null) break_id(rootView, id);

        id = ViewIds.list_image_2;
        ImageView image2 = ViewBindings.findChildViewById(rootView, id);
        if (image2 == null) break_id(rootView, id);

        id = ViewIds.list_image_3;
        ImageView image3 = ViewBindings.findChildViewById(rootView, id);
        if (image3 == null) break_id(rootView, id);

        id = ViewIds.list_image_4;
        ImageView image4 = ViewBindings.findChildViewById(rootView, id);
        if (image4 == null) break_id(rootView, id);

        id = ViewIds.list_linear_layout;
        LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
        if (linearLayout == null) break_id(rootView, id);

        id = ViewIds.list_recycler_view_1;
        RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView1 == null) break_id(rootView, id);

        id = ViewIds.list_recycler_view_2;
        RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView2 == null) break_id(rootView, id);

        id = ViewIds.list_label_1;
        TextView label1 = ViewBindings.findChildViewById(rootView, id);
        if (label1 == null) break_id(rootView, id);

        id = ViewIds.list_label_2;
        TextView label2 = ViewBindings.findChildViewById(rootView, id);
        if (label2 == null) break_id(rootView, id);

        id = ViewIds.list_label_3;
        TextView label3 = ViewBindings.findChildViewById(rootView, id);
        if (label3 == null) break_id(rootView, id);

        id = ViewIds.list_label_4;
        TextView label4 = ViewBindings.findChildViewById(rootView, id);
        if (label4 == null) break_id(rootView, id);

        id = ViewIds.list_label_5;
        TextView label5 = ViewBindings.findChildViewById(rootView, id);
        if (label5 == null) break_id(rootView, id);

        // The root is cast only after every child was found, so a root of the wrong type throws
        // ClassCastException rather than a missing-view error.
        return new ListScreenBinding(
                (ConstraintLayout) rootView,
                contentLayout,
                frame,
                guideline,
                image1,
                image2,
                image3,
                image4,
                linearLayout,
                recyclerView1,
                recyclerView2,
                label1,
                label2,
                label3,
                label4,
                label5
        );
    }

    /**
     * Inflates LayoutIds.list_screen and binds the layout to the resulting view.
     *
     * @param inflater An inflater for the layout.
     * @return A new ListScreenBinding instance.
     */
    public static ListScreenBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout_* attributes are not resolved, so its layout params
        // come from the container that adds it later.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates LayoutIds.list_screen and binds the layout to the resulting view.
     *
     * @param inflater An inflater for the layout.
     * @param parent The parent view for the inflated view.
     * @param attachToParent Whether the inflated view should be added to the parent.
     * @return A new ListScreenBinding instance.
     */
    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params for the
        // parent's type without adding the view; the add happens below. A true attachToParent with
        // a null parent makes addView throw NullPointerException.
        View view = inflater.inflate(LayoutIds.list_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Always throws, so bind never goes on with a null view. The name is looked up only on this
     * failure path and reads as package:id/entry after the message prefix.
     */
    private static void break_id(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
