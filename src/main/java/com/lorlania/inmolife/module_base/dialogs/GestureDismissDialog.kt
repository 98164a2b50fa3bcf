/*
 * Base dialog that closes itself when the user flings downward. Subclasses supply the layout id.
 * onCreate inflates that layout and routes touches on the window's decor view to a
 * GestureDetector, whose listener checks the vertical distance and speed of each fling.
 */
package com.lorlania.inmolife.module_base.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent

abstract class GestureDismissDialog(mContext: Context) : Dialog(mContext)
{
    private val gestureDetector: GestureDetector = GestureDetector(context, SwipeGestureListener())

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Returns whatever the detector reports, so events it does not consume fall through to the
        // view's normal handling.
        window?.decorView?.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
    }

    inner class SwipeGestureListener : GestureDetector.SimpleOnGestureListener()
    {
        private val SWIPE_MIN_DISTANCE = 100
        private val SWIPE_THRESHOLD_VELOCITY = 100

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null) return false
            val diffY = e2.y - e1.y
            // Both limits must be exceeded; a 150 px drag at 80 px/s is ignored. An upward fling
            // that passes is reported as handled without dismissing.
            if (Math.abs(diffY) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                if (diffY > 0) {
                    // 向下滑动
                    dismiss()
                }
                return true
            }
            return false
        }
    }
}
