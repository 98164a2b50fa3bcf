// Stand-in for FloatingX's default show/hide animation (com.petterp.floatingx, not served by Maven Central; the app names it floatanim.DefaultFloatAnimation): a fade in and a fade out.
package floatanim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

open class DefaultFloatAnimation {

    open fun fromAnimator(view: View): Animator =
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(DURATION)

    open fun toAnimator(view: View): Animator =
        ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(DURATION)

    private companion object {
        const val DURATION = 300L
    }
}
