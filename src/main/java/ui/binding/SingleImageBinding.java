package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

/**
 * Binding class for LayoutIds.single_image layout.
 */
public final class SingleImageBinding implements ViewBinding {

    /**
     * The root view of this layout.
     */
    public final ConstraintLayout root;
    /**
     * A view with ID ViewIds.single_image and type ImageView.
     */
    public final ImageView image;

    public SingleImageBinding(
            ConstraintLayout root,
            ImageView image
    ) {
        this.root = root;
        this.image = image;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds a SingleImageBinding to the view hierarchy starting with the root view.
     *
     * @param rootView The root view.
     * @return A new SingleImageBinding instance.
     */
    public static SingleImageBinding bind(View rootView) {
        int id;
        
        // This is the only required child. A missing single_image throws before the root is cast,
        // and a root that is not a ConstraintLayout throws ClassCastException afterwards.
        id = ViewIds.single_image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) break_id(rootView, id);

        return new SingleImageBinding((ConstraintLayout) rootView, image);
    }

    /**
     * Inflates LayoutIds.single_image and binds the layout to the resulting view.
     *
     * @param inflater An inflater for the layout.
     * @param parent The parent view for the inflated view.
     * @param attachToParent Whether the inflated view should be added to the parent.
     * @return A new SingleImageBinding instance.
     */
    public static SingleImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // There is no one-argument overload, so callers always pass a parent, possibly null with
        // attachToParent false. A true flag needs a non-null parent.
        View view = inflater.inflate(LayoutIds.single_image, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private static void break_id(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
