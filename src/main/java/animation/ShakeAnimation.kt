/*
 * Shakes a view sideways with one TranslateAnimation that is built once in the companion's init
 * and shared by every call. Each shake call replaces the animation's listener with one that clears
 * the animation from the given view when it ends.
 */
package animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * 抖动动画效果工具类
 */
abstract class ShakeAnimation {

    companion object ShakeAnimationHelper {

        private var animation: TranslateAnimation

        fun shake(view: View) {

            animation.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {

                    view.clearAnimation()
                }
            })
            view.startAnimation(animation)
        }

        init {
            animation = TranslateAnimation(-10f, 10f, 0f, 0f)
            with(animation) {

                duration = 300
                repeatMode = Animation.REVERSE
                // REVERSE with 3 repeats plays 4 passes of 300 ms, so one shake swings between -10
                // and +10 pixels for 1200 ms.
                repeatCount = 3
            }
        }
    }
}
