/*
 * Wraps a view that is itself a ConstraintLayout: bind casts it once and stores that one object as
 * both rootView and rootLayout, with no child lookups.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintRootBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout rootLayout;

    public ConstraintRootBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    @NonNull
    public static ConstraintRootBinding bind(@NonNull View rootView){
        // The explicit check gives a null argument a NullPointerException naming rootView, since
        // @NonNull is not enforced at run time. A non-ConstraintLayout view instead throws
        // ClassCastException at the cast.
        if (rootView == null){
            throw new NullPointerException("rootView");
        }
        ConstraintLayout root = (ConstraintLayout) rootView;
        return new ConstraintRootBinding(root, root);
    }
}
