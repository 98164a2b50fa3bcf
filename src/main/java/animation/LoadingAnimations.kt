/*
 * Shows a spinner on an ImageView. startLoading swaps in the loading drawable and runs the loading
 * animation on it with a linear interpolator. stopLoading only clears the running animation and
 * leaves the drawable in place.
 */
package animation

import android.content.Context
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import res.AnimIds
import res.DrawableRes

/**
 * 存储封装了一些加载中动画
 */
abstract class LoadingAnimations {

    companion object LoadingAnimationsHelper {

        /**
         * 开始加载动画
         * @param view 需要加载动画的ImageView
         */
        fun startLoading(mContext: Context, view: ImageView) {

            view.setImageDrawable(ContextCompat.getDrawable(mContext,
                    DrawableRes.loading))
            val animation = AnimationUtils.loadAnimation(mContext, AnimIds.loading)
            // A linear interpolator keeps the animation's rate constant instead of easing at the
            // ends of each cycle.
            val lin = LinearInterpolator()
            animation?.let { it.interpolator = lin }
            view.startAnimation(animation)
        }

        /**
         * 停止加载动画
         * @param view 需要停止动画的ImageView
         */
        fun stopLoading(view: ImageView) {

            view.clearAnimation()
        }
    }
}
