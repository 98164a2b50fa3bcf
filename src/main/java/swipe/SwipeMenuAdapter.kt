package swipe

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a list whose rows slide open (SwipeHelper.SwipeItem). Before the rows change, the
 * open row of the SwipeTouchHelper given to setItemTouchHelper is closed, so a rebound row does
 * not stay slid.
 */
abstract class SwipeMenuAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private var touchHelper: SwipeTouchHelper? = null

    fun setItemTouchHelper(helper: SwipeTouchHelper) {
        touchHelper = helper
    }

    /** setItemTouchHelper, refreshes and removals under the names some adapters call them by. */
    fun setTouchHelper(helper: SwipeTouchHelper) = setItemTouchHelper(helper)

    fun refreshData() = notifyAllChanged()

    fun refreshItem(position: Int) {
        touchHelper?.closeOpened()
        notifyItemChanged(position)
    }

    fun delete(position: Int) = notifyRemoved(position)

    fun notifyAllChanged() {
        touchHelper?.closeOpened()
        notifyDataSetChanged()
    }

    /**
     * The rows after position are rebound too, since they now stand at other positions.
     */
    fun notifyRemoved(position: Int) {
        touchHelper?.closeOpened()
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemCount - position)
    }
}
