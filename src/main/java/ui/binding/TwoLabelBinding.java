package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

/**
 * Binding class for LayoutIds.two_label layout.
 */
public final class TwoLabelBinding implements ViewBinding {

    /**
     * The root view of this layout.
     */
    public final ConstraintLayout root;
    /**
     * A view with ID ViewIds.two_label_divider_1 and type View.
     */
    public final View divider1;
    /**
     * A view with ID ViewIds.two_label_divider_2 and type View.
     */
    public final View divider2;
    /**
     * A view with ID ViewIds.two_label_title and type AppCompatTextView.
     */
    public final AppCompatTextView title;
    /**
     * A view with ID ViewIds.two_label_subtitle and type AppCompatTextView.
     */
    public final AppCompatTextView subtitle;

    /**
     * Checks nothing; bind makes sure all four children are present and of the declared types.
     */
    public TwoLabelBinding(
            ConstraintLayout root,
            View divider1,
            View divider2,
            AppCompatTextView title,
            AppCompatTextView subtitle
    ) {
        this.root = root;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds a TwoLabelBinding to the view hierarchy starting with the root view.
     *
     * @param rootView The root view.
     * @return A new TwoLabelBinding instance.
     */
    public static TwoLabelBinding bind(View rootView) {
        int id;
        
        // Dividers are typed as plain View, so any view class carrying these IDs is accepted.
        id = ViewIds.two_label_divider_1;
        View divider1 = ViewBindings.findChildViewById(rootView, id);
        if (divider1 == null) break_id(rootView, id);

        id = ViewIds.two_label_divider_2;
        View divider2 = ViewBindings.findChildViewById(rootView, id);
        if (divider2 == null) break_id(rootView, id);

        // title and subtitle must be AppCompatTextView or a subclass. A plain TextView with this
        // ID fails with ClassCastException at the assignment, before the null check runs.
        id = ViewIds.two_label_title;
        AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) break_id(rootView, id);

        id = ViewIds.two_label_subtitle;
        AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
        if (subtitle == null) break_id(rootView, id);

        return new TwoLabelBinding((ConstraintLayout) rootView, divider1, divider2, title, subtitle);
    }

    /**
     * Inflates LayoutIds.two_label and binds the layout to the resulting view.
     *
     * @param inflater An inflater for the layout.
     * @return A new TwoLabelBinding instance.
     */
    public static TwoLabelBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root's layout_* attributes unresolved.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates LayoutIds.two_label and binds the layout to the resulting view.
     *
     * @param inflater An inflater for the layout.
     * @param parent The parent view for the inflated view.
     * @param attachToParent Whether the inflated view should be added to the parent.
     * @return A new TwoLabelBinding instance.
     */
    public static TwoLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is added to parent only when attachToParent is true, which then needs a
        // non-null parent.
        View view = inflater.inflate(LayoutIds.two_label, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Always throws NullPointerException naming the missing ID as package:id/entry.
     */
    private static void break_id(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
