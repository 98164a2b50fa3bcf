/*
 * Gives each grid item in a RecyclerView left, right, top and bottom offsets, worked out from its
 * column so that the gaps between columns come out equal.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * description: 展示GridRecyclerView的间隔工具
 */
class GridSpacingItemDecoration(
    //列数
    private val spanCount: Int,
    //间隔
    private val spacing: Int,
    //是否从边缘开始
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        //位置
        val position = parent.getChildAdapterPosition(view)

        //列
        val column = position % spanCount

        // Edge mode with spanCount 3 and spacing 30 gives left/right offsets of 30/10, 20/20 and
        // 10/30, so the outer edges and the inner gaps are all 30. The other mode gives 0/20,
        // 10/10 and 20/0, which leaves the outer edges bare. Integer division can lose a pixel
        // when spacing is not a multiple of spanCount.
        if (includeEdge) {

            //设置左边界
            outRect.left = spacing - column * spacing / spanCount
            //设置右边界
            outRect.right = (column + 1) * spacing / spanCount //(列号+1)*( spacing / spanCount )

            //第一排
            if (position < spanCount) {

                //设置顶部距离
                outRect.top = spacing
            }

            //设置底部距离
            outRect.bottom = spacing
        } else {

            //设置左边界
            outRect.left = column * spacing / spanCount
            //设置右边界
            outRect.right = spacing - (column + 1) * spacing / spanCount

            //不是第一排的才设置上边距
            if (position >= spanCount) {

                //设置顶部距离
                outRect.top = spacing
            }
        }

    }
}
