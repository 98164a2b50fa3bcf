package swipe

import android.view.View

/**
 * Rows of a SwipeMenuAdapter list that slide open (to show a menu such as a delete button behind
 * them) under a SwipeTouchHelper.
 */
object SwipeHelper {

    interface SwipeItem {
        /** The row has been slid open; returns the view that slides. */
        fun onSwipeOpened(): View?

        /** The row is closed, or a slide of it starts; returns the view that slides. */
        fun onSwipeClosed(): View?

        /** How far, in px, the view slides to the left when open. */
        fun getSlideLength(): Float
    }
}
