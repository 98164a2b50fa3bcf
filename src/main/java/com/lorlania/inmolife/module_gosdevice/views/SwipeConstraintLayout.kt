/*
 * A ConstraintLayout that turns horizontal flings into swipe callbacks. Every touch event goes to
 * a GestureDetector, and its onFling compares the start and end points before calling the
 * registered SwipeCallback. With no callback set, a qualifying fling still returns true but
 * nothing happens.
 */
package com.lorlania.inmolife.module_gosdevice.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

class SwipeConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface SwipeCallback {
        fun onSwipeRight()
        fun onSwipeLeft()
    }

    private var callback: SwipeCallback? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            e1?.let {
                val diffX = e2.x - it.x
                val diffY = e2.y - it.y
                if (abs(diffX) > abs(diffY)) {
                    // The distance threshold is in pixels and the speed threshold in pixels per
                    // second. Example: x goes from 400 to 250, so diffX is -150; with |diffY|
                    // under 150 and a speed over 100, this is a left swipe.
                    if (diffX < 0 && abs(diffX) > 100 && abs(velocityX) > 100) {
                        callback?.onSwipeLeft()
                        return true
                    }
                }
                if (abs(diffX) > abs(diffY)) {
                    if (diffX > 100 && abs(velocityX) > 100) {
                        callback?.onSwipeRight()
                        return true
                    }
                }
            }
            // A null e1 (no recorded down event) or a mostly vertical or short fling falls through
            // to the base result.
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Returning true keeps this view receiving move and up events, which the detector needs to
        // see a whole fling.
        return true
    }

    fun setCallBack(callback: SwipeCallback) {
        this.callback = callback
    }
}
