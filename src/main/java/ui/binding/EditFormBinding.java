package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

/**
 * Binding class for LayoutIds.edit_form layout.
 */
public final class EditFormBinding implements ViewBinding {

    /**
     * The root view of this layout.
     */
    public final ConstraintLayout root;
    /**
     * A view with ID ViewIds.form_input_1 and type EditText.
     */
    public final EditText input1;
    /**
     * A view with ID ViewIds.form_input_2 and type EditText.
     */
    public final EditText input2;
    /**
     * A view with ID ViewIds.guideline and type Guideline.
     */
    public final Guideline guideline;
    /**
     * A view with ID ViewIds.shared_image and type ImageView.
     */
    public final ImageView icon1;
    /**
     * A view with ID ViewIds.form_icon_2 and type ImageView.
     */
    public final ImageView icon2;
    /**
     * A view with ID ViewIds.form_label_1 and type TextView.
     */
    public final TextView label1;
    /**
     * A view with ID ViewIds.form_label_2 and type TextView.
     */
    public final TextView label2;

    /**
     * Stores the views unchecked; bind supplies them non-null. icon1 and icon2 share a type, as do
     * input1 and input2, so swapped arguments would still compile.
     */
    public EditFormBinding(
            ConstraintLayout root,
            EditText input1,
            EditText input2,
            Guideline guideline,
            ImageView icon1,
            ImageView icon2,
            TextView label1,
            TextView label2
    ) {
        this.root = root;
        this.input1 = input1;
        this.input2 = input2;
        this.guideline = guideline;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.label1 = label1;
        this.label2 = label2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds a EditFormBinding to the view hierarchy starting with the root view.
     *
     * @param rootView The root view.
     * @return A new EditFormBinding instance.
     */
    public static EditFormBinding bind(View rootView) {
        int id;
        
        // Both inputs must be EditText or a subclass; a plain TextView with this ID fails with
        // ClassCastException at the assignment.
        id = ViewIds.form_input_1;
        EditText input1 = ViewBindings.findChildViewById(rootView, id);
        if (input1 == null) break_id(rootView, id);

        id = ViewIds.form_input_2;
        EditText input2 = ViewBindings.findChildViewById(rootView, id);
        if (input2 == null) break_id(rootView, id);

        // guideline is also used by ListScreenBinding and ButtonPanelBinding; here it must be a
        // Guideline within this hierarchy.
        id = ViewIds.guideline;
        Guideline guideline = ViewBindings.findChildViewById(rootView, id);
        if (guideline == null) break_id(rootView, id);

        // shared_image is bound to icon1 here, so the field name does not follow the ID used by
        // the other layouts.
        id = ViewIds.shared_image;
        ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
        if (icon1 == null) break_id(rootView, id);

        id = ViewIds.form_icon_2;
        ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
        if (icon2 == null) break_id(rootView, id);

        id = ViewIds.form_label_1;
        TextView label1 = ViewBindings.findChildViewById(rootView, id);
        if (label1 == null) break_id(rootView, id);

        id = ViewIds.form_label_2;
        TextView label2 = ViewBindings.findChildViewById(rootView, id);
        if (label2 == null) break_id(rootView, id);

        return new EditFormBinding(
                (ConstraintLayout) rootView,
                input1,
                input2,
                guideline,
                icon1,
                icon2,
                label1,
                label2
        );
    }

    /**
     * Inflates LayoutIds.edit_form and binds the layout to the resulting view.
     *
     * @param inflater An inflater for the layout.
     * @return A new EditFormBinding instance.
     */
    public static EditFormBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root's layout_* attributes unresolved until a container adds
        // it.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates LayoutIds.edit_form and binds the layout to the resulting view.
     *
     * @param inflater An inflater for the layout.
     * @param parent The parent view for the inflated view.
     * @param attachToParent Whether the inflated view should be added to the parent.
     * @return A new EditFormBinding instance.
     */
    public static EditFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params here; the view is added only when attachToParent is
        // true, which then needs a non-null parent.
        View view = inflater.inflate(LayoutIds.edit_form, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Always throws, naming the first missing ID in lookup order as package:id/entry.
     */
    private static void break_id(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
