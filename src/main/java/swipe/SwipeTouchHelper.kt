/*
 * Lets RecyclerView rows that implement SwipeHelper.SwipeItem slide left to reveal what lies
 * behind them. onInterceptTouchEvent records the down point and claims the gesture once a move is
 * mostly horizontal and beyond the touch slop. After that, onTouchEvent moves the view saved in
 * slidingView and snaps it open or shut on release. opened is the state shared with closeOpened,
 * setDragEnabled and the adapter's refresh calls. attach builds the helper and registers it on the
 * list.
 */
package swipe

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Lets the rows of a RecyclerView that are SwipeHelper.SwipeItem be slid left by a horizontal
 * drag: released past half their slide length they stay open, otherwise they close. One row is
 * open at a time; a touch on another row closes it (and is used up). While dragging is disabled
 * no row slides.
 */
class SwipeTouchHelper private constructor(recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {

    /**
     * Distance in px a finger must move before a drag can count as a slide.
     */
    private val touchSlop = ViewConfiguration.get(recyclerView.context).scaledTouchSlop
    private var dragEnabled = true

    private var downX = 0f
    private var downY = 0f
    private var touched: RecyclerView.ViewHolder? = null

    private var sliding: SwipeHelper.SwipeItem? = null
    private var slidingView: View? = null
    /**
     * The view's offset when the slide began, so dragging a row that is already open continues
     * from its open position.
     */
    private var startTranslation = 0f

    private var opened: SwipeHelper.SwipeItem? = null

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
        if (!enabled) closeOpened()
    }

    /** Slides the open row back; does nothing when none is open. */
    fun closeOpened() {
        val item = opened ?: return
        opened = null
        item.onSwipeClosed()?.animate()?.translationX(0f)?.setDuration(ANIMATION_MS)?.start()
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                touched = rv.findChildViewUnder(e.x, e.y)?.let { rv.getChildViewHolder(it) }
                // Returning true claims the whole gesture, so the touched row gets no click.
                // touched is cleared so that later moves start no slide.
                if (opened != null && touched !== opened) {
                    closeOpened()
                    touched = null
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Once a slide has begun, every later move belongs to it.
                if (sliding != null) return true
                val item = touched as? SwipeHelper.SwipeItem ?: return false
                if (!dragEnabled) return false
                val dx = e.x - downX
                val dy = e.y - downY
                // Example: with a slop of 8 px, dx -20 and dy 5 start a slide, while dx -20 and dy
                // 30 leave the move to the list's vertical scroll.
                if (abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    // A row being dragged again stops counting as open, and only becomes open
                    // again if it is released past half.
                    if (opened === item) opened = null
                    val view = item.onSwipeClosed() ?: return false
                    sliding = item
                    slidingView = view
                    startTranslation = view.translationX
                    // Stops outer parents, such as a pager, from taking the gesture while the row
                    // slides.
                    rv.parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touched = null
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val item = sliding ?: return
        val view = slidingView ?: return
        val length = item.getSlideLength()
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // The offset is kept between -length and 0. Example: with length 200, a start of
                // -200 and a drag of +50 give -150. A rightward drag of a closed row stays at 0.
                view.translationX = (startTranslation + e.x - downX).coerceIn(-length, 0f)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Example: with length 200, a release at -120 is past -100 and the row opens; a
                // release at -80 snaps it shut.
                if (view.translationX < -length / 2) {
                    view.animate().translationX(-length).setDuration(ANIMATION_MS).start()
                    item.onSwipeOpened()
                    opened = item
                } else {
                    view.animate().translationX(0f).setDuration(ANIMATION_MS).start()
                }
                // Clearing these ends the slide, so the next gesture starts again from ACTION_DOWN
                // in onInterceptTouchEvent.
                sliding = null
                slidingView = null
                touched = null
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    companion object {
        /**
         * Duration, in ms, of both the open and the close animation.
         */
        private const val ANIMATION_MS = 150L

        @JvmStatic
        fun attach(recyclerView: RecyclerView): SwipeTouchHelper {
            val helper = SwipeTouchHelper(recyclerView)
            // The helper only receives touches once it is registered here. Callers also pass it to
            // the adapter so that refreshes close the open row.
            recyclerView.addOnItemTouchListener(helper)
            return helper
        }
    }
}
