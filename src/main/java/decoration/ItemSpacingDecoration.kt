package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves spacing pixels after each of the first count - 1 rows of a list, so count rows stand
 * apart with no gap after the last.
 */
class ItemSpacingDecoration(private val spacing: Int, private val count: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val horizontal = (parent.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        val gap = if (position in 0 until count - 1) spacing else 0
        if (horizontal) outRect.right = gap else outRect.bottom = gap
    }
}
