/*
 * Gives callers an FxViewHolder and a FrameLayout container view through two getters.
 */
package floatwindow;

import android.widget.FrameLayout;

import com.petterp.floatingx.view.FxViewHolder;

public interface FloatWindowHolder {
    FxViewHolder getViewHolder();
    FrameLayout getContainerView();
}
