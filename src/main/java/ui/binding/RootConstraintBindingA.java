/*
 * Wraps a view that is itself a ConstraintLayout with no children to resolve. Both fields refer to
 * that one root object, and there is no inflate method.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RootConstraintBindingA implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout rootLayout;

    public RootConstraintBindingA(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout rootLayout
    ) {
        this.root = rootView;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RootConstraintBindingA bind(@NonNull View view) {
        // Explicit check so that a null argument fails with the message rootView before the cast.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A view that is not a ConstraintLayout fails here with ClassCastException.
        ConstraintLayout rootLayout = (ConstraintLayout) view;
        return new RootConstraintBindingA(rootLayout, rootLayout);
    }
}
