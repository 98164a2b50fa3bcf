package ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the included_layout layout, which FrameContentBinding binds through its include; the
 * layout has no child views of its own to bind.
 */
public final class IncludedLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public IncludedLayoutBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedLayoutBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new IncludedLayoutBinding((FrameLayout) rootView);
    }
}
