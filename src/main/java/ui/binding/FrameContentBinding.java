package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

/**
 * Binding class for a layout with a FrameLayout root.
 */
public final class FrameContentBinding implements ViewBinding {

    /**
     * The root view of this layout.
     */
    public final FrameLayout root;
    /**
     * A view with ID ViewIds.frame_include and type include.
     */
    public final IncludedLayoutBinding includedLayout;
    /**
     * A view with ID ViewIds.frame_image_1 and type ImageView.
     */
    public final ImageView image1;
    /**
     * A view with ID ViewIds.frame_image_2 and type ImageView.
     */
    public final ImageView image2;
    /**
     * A view with ID ViewIds.frame_content_layout and type ConstraintLayout.
     */
    public final ConstraintLayout contentLayout;

    /**
     * Root is a FrameLayout, unlike the other bindings here. There is no inflate method, so
     * instances come only from bind on a view the caller already has.
     */
    public FrameContentBinding(
            FrameLayout root,
            IncludedLayoutBinding includedLayout,
            ImageView image1,
            ImageView image2,
            ConstraintLayout contentLayout
    ) {
        this.root = root;
        this.includedLayout = includedLayout;
        this.image1 = image1;
        this.image2 = image2;
        this.contentLayout = contentLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Binds a FrameContentBinding to the view hierarchy starting with the root view.
     *
     * @param rootView The root view.
     * @return A new FrameContentBinding instance.
     */
    public static FrameContentBinding bind(View rootView) {
        int id;
        
        // The include is found as a plain View and passed to IncludedLayoutBinding.bind at once,
        // so any failure there is thrown before the images are checked.
        id = ViewIds.frame_include;
        View includedLayout = ViewBindings.findChildViewById(rootView, id);
        if (includedLayout == null) break_id(rootView, id);
        IncludedLayoutBinding includedLayoutBinding = IncludedLayoutBinding.bind(includedLayout);

        id = ViewIds.frame_image_1;
        ImageView image1 = ViewBindings.findChildViewById(rootView, id);
        if (image1 == null) break_id(rootView, id);

        id = ViewIds.frame_image_2;
        ImageView image2 = ViewBindings.findChildViewById(rootView, id);
        if (image2 == null) break_id(rootView, id);

        id = ViewIds.frame_content_layout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) break_id(rootView, id);

        // Cast after all lookups; a root that is not a FrameLayout throws ClassCastException only
        // once every child was found.
        return new FrameContentBinding(
                (FrameLayout) rootView,
                includedLayoutBinding,
                image1,
                image2,
                contentLayout
        );
    }

    private static void break_id(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
