package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

/**
 * Binding class for a layout with a button, images and labels.
 */
public final class ButtonPanelBinding implements ViewBinding {

    /**
     * The root view of this layout.
     */
    public final ConstraintLayout root;
    /**
     * A view with ID ViewIds.panel_button and type Button.
     */
    public final Button button;
    /**
     * A view with ID ViewIds.guideline and type Guideline.
     */
    public final Guideline guideline;
    /**
     * A view with ID ViewIds.shared_image and type ImageView.
     */
    public final ImageView image1;
    /**
     * A view with ID ViewIds.panel_image_2 and type ImageView.
     */
    public final ImageView image2;
    /**
     * A view with ID ViewIds.panel_image_3 and type ImageView.
     */
    public final ImageView image3;
    /**
     * A view with ID ViewIds.panel_image_4 and type ImageView.
     */
    public final ImageView image4;
    /**
     * A view with ID ViewIds.panel_image_5 and type ImageView.
     */
    public final ImageView image5;
    /**
     * A view with ID ViewIds.shared_label and type TextView.
     */
    public final TextView label1;
    /**
     * A view with ID ViewIds.panel_label_2 and type TextView.
     */
    public final TextView label2;
    /**
     * A view with ID ViewIds.panel_label_3 and type TextView.
     */
    public final TextView label3;

    /**
     * There is no inflate method, so instances come only from bind on an existing view. The
     * constructor checks nothing, and image1 to image5 share a type, so argument order alone
     * decides which view each field holds.
     */
    public ButtonPanelBinding(
            ConstraintLayout root,
            Button button,
            Guideline guideline,
            ImageView image1,
            ImageView image2,
            ImageView image3,
            ImageView image4,
            ImageView image5,
            TextView label1,
            TextView label2,
            TextView label3
    ) {
        this.root = root;
        this.button = button;
        this.guideline = guideline;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds a ButtonPanelBinding to the view hierarchy starting with the root view.
     *
     * @param rootView The root view.
     * @return A new ButtonPanelBinding instance.
     */
    public static ButtonPanelBinding bind(View rootView) {
        int id;
        
        // Must be a Button or a subclass; another view class with this ID fails with
        // ClassCastException before its null check.
        id = ViewIds.panel_button;
        Button button = ViewBindings.findChildViewById(rootView, id);
        if (button == null) break_id(rootView, id);

        // guideline is also used by ListScreenBinding and EditFormBinding; each binding looks it
        // up only within its own root.
        id = ViewIds.guideline;
        Guideline guideline = ViewBindings.findChildViewById(rootView, id);
        if (guideline == null) break_id(rootView, id);

        // shared_image is image1 here, as in ListScreenBinding, but image2 in ProfileBinding.
        id = ViewIds.shared_image;
        ImageView image1 = ViewBindings.findChildViewById(rootView, id);
        if (image1 == null) break_id(rootView, id);

        id = ViewIds.panel_image_2;
        ImageView image2 = ViewBindings.findChildViewById(rootView, id);
        if (image2 == null) break_id(rootView, id);

        id = ViewIds.panel_image_3;
        ImageView image3 = ViewBindings.findChildViewById(rootView, id);
        if (image3 == null) break_id(rootView, id);

        id = ViewIds.panel_image_4;
        ImageView image4 = ViewBindings.findChildViewById(rootView, id);
        if (image4 == null) break_id(rootView, id);

        id = ViewIds.panel_image_5;
        ImageView image5 = ViewBindings.findChildViewById(rootView, id);
        if (image5 == null) break_id(rootView, id);

        // shared_label is label1 here and label4 in ProfileBinding.
        id = ViewIds.shared_label;
        TextView label1 = ViewBindings.findChildViewById(rootView, id);
        if (label1 == null) break_id(rootView, id);

        id = ViewIds.panel_label_2;
        TextView label2 = ViewBindings.findChildViewById(rootView, id);
        if (label2 == null) break_id(rootView, id);

        id = ViewIds.panel_label_3;
        TextView label3 = ViewBindings.findChildViewById(rootView, id);
        if (label3 == null) break_id(rootView, id);

        // The root cast comes after all lookups, so a missing child is reported before a wrong
        // root type.
        return new ButtonPanelBinding(
                (ConstraintLayout) rootView,
                button,
                guideline,
                image1,
                image2,
                image3,
                image4,
                image5,
                label1,
                label2,
                label3
        );
    }

    /**
     * Always throws NullPointerException naming the missing ID as package:id/entry; resources are
     * read only on this path.
     */
    private static void break_id(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
