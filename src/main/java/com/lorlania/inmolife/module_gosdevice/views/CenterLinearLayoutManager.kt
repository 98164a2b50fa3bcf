/*
 * Colors the row in the middle of the visible range after each layout pass. recyclerView and
 * context are lateinit and must be assigned before the first layout completes, or
 * highlightCenterItem throws UninitializedPropertyAccessException.
 */
package com.lorlania.inmolife.module_gosdevice.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.AutocompleteAdapter
import logging.Logger2
import res.ColorRes

class CenterLinearLayoutManager protected constructor(
) : LinearLayoutManager(null) {
    lateinit var recyclerView: RecyclerView
    lateinit var context: Context
    fun highlightCenterItem() {
        val firstVisible = findFirstVisibleItemPosition()
        val lastVisible = findLastVisibleItemPosition()
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) return

        // Integer division picks the lower middle: first 3 and last 8 give 5.
        val centerPosition = (firstVisible + lastVisible) / 2
        val centerView = recyclerView.findViewHolderForAdapterPosition(centerPosition)

        centerView?.let {
            // A null holder (position not bound) or any other holder type is skipped. This method
            // only sets the selected color and never resets rows that leave the center.
            if (centerView is AutocompleteAdapter.ItemViewHolder) {
                Logger2.log("滑动结束，设置选中")
                centerView.textView.setTextColor(context.getColor(ColorRes.selectedText))
            }
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        highlightCenterItem()
    }
}
