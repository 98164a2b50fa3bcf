package swipe

import android.view.View

/**
 * Rows of a SwipeMenuAdapter list that slide open (to show a menu such as a delete button behind
 * them) under a SwipeTouchHelper.
 */
object SwipeHelper {

    interface SwipeItem {
        /** The row has been slid open; returns the view that slides. */
        fun onSwipeOpened(): View? = getOnScreenView()

        /** The row is closed, or a slide of it starts; returns the view that slides. */
        fun onSwipeClosed(): View? = getSwipeView()

        /** How far, in px, the view slides to the left when open. */
        fun getSlideLength(): Float = getSwipeThreshold()

        // The same three under the names that some rows implement; a row implements one name of each.
        fun getOnScreenView(): View? = onSwipeOpened()

        fun getSwipeView(): View? = onSwipeClosed()

        fun getSwipeThreshold(): Float = getMenuWidth()

        fun getMenuWidth(): Float = getSlideLength()
    }
}
