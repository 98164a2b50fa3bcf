package com.lorlania.inmolife.module_go2device.utils

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

/**
 * ConstraintLayout that reports vertical flings on its own area (touches that its children do not
 * take) as swipe up / swipe down.
 */
class SwipeableConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface SwipeCallback {
        fun onSwipeUp()
        fun onSwipeDown()
    }

    private var callback: SwipeCallback? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            e1?.let {
                val diffX = e2.x - it.x
                val diffY = e2.y - it.y
                // Only mostly vertical flings of more than 100 px at more than 100 px/s count.
                if (abs(diffY) > abs(diffX) && abs(diffY) > 100 && abs(velocityY) > 100) {
                    if (diffY < 0) callback?.onSwipeUp() else callback?.onSwipeDown()
                    return true
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Consuming the down event keeps the rest of the gesture coming to the detector.
        return true
    }

    fun setCallback(callback: SwipeCallback) {
        this.callback = callback
    }
}
