package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a horizontal row of count items: each item but the last gets offsetPx after it, so
 * neighbouring cards do not touch.
 */
class RecyclerItemOffset(private val offsetPx: Int, private val count: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.right = offsetPx
        }
    }
}
