package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

/**
 * Binding class for LayoutIds.item_detail layout.
 */
public final class ItemDetailBinding implements ViewBinding {

    /**
     * The root view of this layout.
     */
    public final ConstraintLayout root;
    /**
     * A view with ID ViewIds.detail_image and type ImageView.
     */
    public final ImageView image;
    /**
     * A view with ID ViewIds.detail_title and type TextView.
     */
    public final TextView title;
    /**
     * A view with ID ViewIds.detail_subtitle and type TextView.
     */
    public final TextView subtitle;
    /**
     * A view with ID ViewIds.detail_text and type TextView.
     */
    public final TextView detail;
    /**
     * A view with ID ViewIds.caption and type TextView.
     */
    public final TextView caption;
    /**
     * A view with ID ViewIds.detail_divider and type View.
     */
    public final View divider;

    /**
     * Takes the views as bind found them and checks none; when built by bind all six children are
     * non-null.
     */
    public ItemDetailBinding(
            ConstraintLayout root,
            ImageView image,
            TextView title,
            TextView subtitle,
            TextView detail,
            TextView caption,
            View divider
    ) {
        this.root = root;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.caption = caption;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds a ItemDetailBinding to the view hierarchy starting with the root view.
     *
     * @param rootView The root view.
     * @return A new ItemDetailBinding instance.
     */
    public static ItemDetailBinding bind(View rootView) {
        int id;
        
        id = ViewIds.detail_image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) break_id(rootView, id);

        id = ViewIds.detail_title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) break_id(rootView, id);

        id = ViewIds.detail_subtitle;
        TextView subtitle = ViewBindings.findChildViewById(rootView, id);
        if (subtitle == null) break_id(rootView, id);

        id = ViewIds.detail_text;
        TextView detail = ViewBindings.findChildViewById(rootView, id);
        if (detail == null) break_id(rootView, id);

        // caption is also used by ProfileBinding; in this layout it must be a TextView.
        id = ViewIds.caption;
        TextView caption = ViewBindings.findChildViewById(rootView, id);
        if (caption == null) break_id(rootView, id);

        // Typed as plain View, so any view class with this ID is accepted; only absence fails.
        id = ViewIds.detail_divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) break_id(rootView, id);

        return new ItemDetailBinding((ConstraintLayout) rootView, image, title, subtitle, detail, caption, divider);
    }

    /**
     * Inflates LayoutIds.item_detail and binds the layout to the resulting view.
     *
     * @param inflater An inflater for the layout.
     * @return A new ItemDetailBinding instance.
     */
    public static ItemDetailBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout_* attributes are ignored until some container adds
        // it.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates LayoutIds.item_detail and binds the layout to the resulting view.
     *
     * @param inflater An inflater for the layout.
     * @param parent The parent view for the inflated view.
     * @param attachToParent Whether the inflated view should be added to the parent.
     * @return A new ItemDetailBinding instance.
     */
    public static ItemDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.item_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Always throws NullPointerException naming the missing ID as package:id/entry. Resources are
     * read only on this failure path.
     */
    private static void break_id(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
