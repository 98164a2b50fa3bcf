/*
 * Wraps the splash layout, whose LinearLayout root is its only bound view. Unlike the other
 * bindings, its constructor is public and bind looks up no child view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;


/**
 * Binding class for LayoutIds.splash layout (the splash screen).
 */
public final class SplashBinding implements ViewBinding {

    public final LinearLayout root;

    public SplashBinding(LinearLayout root) {
        this.root = root;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SplashBinding bind(View rootView) {
        // With no child lookup, bind cannot fail on a missing ID. It throws ClassCastException
        // only if rootView is not a LinearLayout.
        return new SplashBinding((LinearLayout) rootView);
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.splash, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
