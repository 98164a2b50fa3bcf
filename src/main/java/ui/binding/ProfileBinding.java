package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

/**
 * Binding class for LayoutIds.profile layout.
 */
public final class ProfileBinding implements ViewBinding {

    /**
     * The root view of this layout.
     */
    public final ConstraintLayout root;
    /**
     * The root view again, as a ConstraintLayout container.
     */
    public final ConstraintLayout container;
    /**
     * A view with ID ViewIds.profile_header_layout and type ConstraintLayout.
     */
    public final ConstraintLayout headerLayout;
    /**
     * A view with ID ViewIds.profile_footer_layout and type ConstraintLayout.
     */
    public final ConstraintLayout footerLayout;
    /**
     * A view with ID ViewIds.profile_body_layout and type ConstraintLayout.
     */
    public final ConstraintLayout bodyLayout;
    /**
     * A view with ID ViewIds.profile_image_1 and type ImageView.
     */
    public final ImageView image1;
    /**
     * A view with ID ViewIds.shared_image and type ImageView.
     */
    public final ImageView image2;
    /**
     * A view with ID ViewIds.profile_image_3 and type ImageView.
     */
    public final ImageView image3;
    /**
     * A view with ID ViewIds.profile_image_4 and type ImageView.
     */
    public final ImageView image4;
    /**
     * A view with ID ViewIds.profile_relative_layout and type RelativeLayout.
     */
    public final RelativeLayout relativeLayout;
    /**
     * A view with ID ViewIds.profile_image_5 and type ImageView.
     */
    public final ImageView image5;
    /**
     * A view with ID ViewIds.profile_first_include and type include.
     */
    public final FirstIncludeBinding firstInclude;
    /**
     * A view with ID ViewIds.profile_second_include and type include.
     */
    public final SecondIncludeBinding secondInclude;
    /**
     * A view with ID ViewIds.profile_linear_layout and type LinearLayout.
     */
    public final LinearLayout linearLayout;
    /**
     * A view with ID ViewIds.profile_recycler_view and type RecyclerView.
     */
    public final RecyclerView recyclerView;
    /**
     * A view with ID ViewIds.profile_third_include and type include.
     */
    public final SummaryBinding thirdInclude;
    /**
     * A view with ID ViewIds.profile_label_1 and type TextView.
     */
    public final TextView label1;
    /**
     * A view with ID ViewIds.profile_label_2 and type TextView.
     */
    public final TextView label2;
    /**
     * A view with ID ViewIds.profile_label_3 and type TextView.
     */
    public final TextView label3;
    /**
     * A view with ID ViewIds.shared_label and type TextView.
     */
    public final TextView label4;
    /**
     * A view with ID ViewIds.profile_label_5 and type TextView.
     */
    public final TextView label5;
    /**
     * A view with ID ViewIds.profile_label_6 and type TextView.
     */
    public final TextView label6;
    /**
     * A view with ID ViewIds.caption and type TextView.
     */
    public final TextView label7;

    /**
     * root and container receive the same view from bind; they are two names for one
     * ConstraintLayout, not separate views.
     */
    public ProfileBinding(
            ConstraintLayout root,
            ConstraintLayout container,
            ConstraintLayout headerLayout,
            ConstraintLayout footerLayout,
            ConstraintLayout bodyLayout,
            ImageView image1,
            ImageView image2,
            ImageView image3,
            ImageView image4,
            RelativeLayout relativeLayout,
            ImageView image5,
            FirstIncludeBinding firstInclude,
            SecondIncludeBinding secondInclude,
            LinearLayout linearLayout,
            RecyclerView recyclerView,
            SummaryBinding thirdInclude,
            TextView label1,
            TextView label2,
            TextView label3,
            TextView label4,
            TextView label5,
            TextView label6,
            TextView label7
    ) {
        this.root = root;
        this.container = container;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.bodyLayout = bodyLayout;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.relativeLayout = relativeLayout;
        this.image5 = image5;
        this.firstInclude = firstInclude;
        this.secondInclude = secondInclude;
        this.linearLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.thirdInclude = thirdInclude;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds a ProfileBinding to the view hierarchy starting with the root view.
     *
     * @param rootView The root view.
     * @return A new ProfileBinding instance.
     */
    public static ProfileBinding bind(View rootView) {
        int id;
        
        // This cast runs before any lookup, so a wrong root type throws ClassCastException ahead
        // of any missing-view error. The later cast of the same view cannot fail once this one has
        // passed.
        ConstraintLayout container = (ConstraintLayout) rootView;

        id = ViewIds.profile_header_layout;
        ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) break_id(rootView, id);

        id = ViewIds.profile_footer_layout;
        ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
        if (footerLayout == null) break_id(rootView, id);

        id = ViewIds.profile_body_layout;
        ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
        if (bodyLayout == null) break_id(rootView, id);

        id = ViewIds.profile_image_1;
        ImageView image1 = ViewBindings.findChildViewById(rootView, id);
        if (image1 == null) break_id(rootView, id);

        // shared_image is bound to image2 here, while other layouts bind it to their first image;
        // field numbers do not follow the ID.
        id = ViewIds.shared_image;
        ImageView image2 = ViewBindings.findChildViewById(rootView, id);
        if (image2 == null) break_id(rootView, id);

        id = ViewIds.profile_image_3;
        ImageView image3 = ViewBindings.findChildViewById(rootView, id);
        if (image3 == null) break_id(rootView, id);

        id = ViewIds.profile_image_4;
        ImageView image4 = ViewBindings.findChildViewById(rootView, id);
        if (image4 == null) break_id(rootView, id);

        id = ViewIds.profile_relative_layout;
        RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
        if (relativeLayout == null) break_id(rootView, id);

        id = ViewIds.profile_image_5;
        ImageView image5 = ViewBindings.findChildViewById(rootView, id);
        if (image5 == null) break_id(rootView, id);

        // Include views are looked up as plain View, and only their presence is checked here. The
        // nested binding is built right after, so anything it throws stops this bind before the
        // later views are looked up.
        id = ViewIds.profile_first_include;
        View firstInclude = ViewBindings.findChildViewById(rootView, id);
        if (firstInclude == null) break_id(rootView, id);
        FirstIncludeBinding firstIncludeBinding = FirstIncludeBinding.bind(firstInclude);

        id = ViewIds.profile_second_include;
        View secondInclude = ViewBindings.findChildViewById(rootView, id);
        if (secondInclude == null) break_id(rootView, id);
        SecondIncludeBinding secondIncludeBinding = SecondIncludeBinding.bind(secondInclude);

        id = ViewIds.profile_linear_layout;
        LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
        if (linearLayout == null) break_id(rootView, id);

        id = ViewIds.profile_recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) break_id(rootView, id);

        // Unlike the other two includes, this one is bound with SummaryBinding, so the include's
        // content must match that binding, not the naming of its neighbours.
        id = ViewIds.profile_third_include;
        View thirdInclude = ViewBindings.findChildViewById(rootView, id);
        if (thirdInclude == null) break_id(rootView, id);
        SummaryBinding thirdIncludeBinding = SummaryBinding.bind(thirdInclude);

        id = ViewIds.profile_label_1;
        TextView label1 = ViewBindings.findChildViewById(rootView, id);
        if (label1 == null) break_id(rootView, id);

        id = ViewIds.profile_label_2;
        TextView label2 = ViewBindings.findChildViewById(rootView, id);
        if (label2 == null) break_id(rootView, id);

        id = ViewIds.profile_label_3;
        TextView label3 = ViewBindings.findChildViewById(rootView, id);
        if (label3 == null) break_id(rootView, id);

        // shared_label, also used by ButtonPanelBinding, becomes label4 here. The caption ID
        // below, also used by ItemDetailBinding, becomes label7.
        id = ViewIds.shared_label;
        TextView label4 = ViewBindings.findChildViewById(rootView, id);
        if (label4 == null) break_id(rootView, id);

        id = ViewIds.profile_label_5;
        TextView label5 = ViewBindings.findChildViewById(rootView, id);
        if (label5 == null) break_id(rootView, id);

        id = ViewIds.profile_label_6;
        TextView label6 = ViewBindings.findChildViewById(rootView, id);
        if (label6 == null) break_id(rootView, id);

        id = ViewIds.caption;
        TextView label7 = ViewBindings.findChildViewById(rootView, id);
        if (label7 == null) break_id(rootView, id);

        // The first two arguments are the same root view. The order must match the constructor,
        // because many neighbouring parameters share a type and a swap would still compile while
        // binding views to the wrong fields.
        return new ProfileBinding(
                (ConstraintLayout) rootView,
                container,
                headerLayout,
                footerLayout,
                bodyLayout,
                image1,
                image2,
                image3,
                image4,
                relativeLayout,
                image5,
                firstIncludeBinding,
                secondIncludeBinding,
                linearLayout,
                recyclerView,
                thirdIncludeBinding,
                label1,
                label2,
                label3,
                label4,
                label5,
                label6,
                label7
        );
    }

    /**
     * Inflates LayoutIds.profile and binds the layout to the resulting view.
     *
     * @param inflater An inflater for the layout.
     * @return A new ProfileBinding instance.
     */
    public static ProfileBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root's layout_* attributes unresolved until a container adds
        // it.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates LayoutIds.profile and binds the layout to the resulting view.
     *
     * @param inflater An inflater for the layout.
     * @param parent The parent view for the inflated view.
     * @param attachToParent Whether the inflated view should be added to the parent.
     * @return A new ProfileBinding instance.
     */
    public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here; the view is added just when
        // attachToParent is true, which then needs a non-null parent.
        View view = inflater.inflate(LayoutIds.profile, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Always throws, naming the missing ID as package:id/entry; a failure inside a nested include
     * binding is reported by that binding instead.
     */
    private static void break_id(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
