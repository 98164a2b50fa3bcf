/*
 * Shows history entries in a swipe-to-reveal list. Each row has a title, a formatted creation time
 * and a selection icon, and a multi-select mode is switched on from outside. The adapter keeps the
 * list it is given by reference and changes it in place, toggling isSelect flags and removing
 * entries. Taps are throttled and either toggle selection in select mode or report a click. A long
 * press reports the whole list. The delete icon reports a position only outside select mode and
 * only while the row's swipe menu is open, which HistoryViewHolder tracks through
 * SwipeHelper.SwipeItem.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemZalvalixHistoryBinding
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.bean.ZalvalixV2SimpleViewModel
import com.lorlania.inmolife.module_go2device.utils.TimeUtils
import com.lorlania.module_go2device.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import swipe.SwipeHelper
import swipe.SwipeMenuAdapter

class ZalvalixHistoryAdapter(private val context: Context) : SwipeMenuAdapter<RecyclerView.ViewHolder>() {

    // 是否能多选
    private var selectMode = false

    /**
     * Replaced by setItems with the caller's own list, so removals and selection changes here also
     * show up in the caller's list.
     */
    private var items = mutableListOf<ZalvalixV2SimpleViewModel>()

    // 选择、点击、长按回调
    private var selectionListener: OnItemActionListener? = null

    // 删除回调
    private var deleteListener: OnItemDeleteListener? = null

    fun setItems(dataList: MutableList<ZalvalixV2SimpleViewModel>) {
        this.items = dataList
        notifyAllChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = ItemZalvalixHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return HistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates HistoryViewHolder, so this cast matches.
        holder as HistoryViewHolder

        val model = items[position]

        // The selection icon is shown only in select mode.
        if (selectMode) {
            holder.selectIcon.visibility = View.VISIBLE
        } else {
            holder.selectIcon.visibility = View.GONE
        }
        holder.contentView.text = model.title
        holder.dateView.text = TimeUtils.formatEpochMillis(model.creationTime)
        // Both icon states are set on each bind, so a recycled row never keeps the previous
        // selection icon.
        holder.selectIcon.background =
            if (model.isSelect) ContextCompat.getDrawable(context, R.drawable.icon_select_include_margin) else ContextCompat.getDrawable(
                context, R.drawable.icon_unselected_include_margin
            )

        // Holders are recycled, so the previous click collector is cancelled first. Otherwise it
        // would keep toggling the model it captured from an earlier bind.
        holder.clickJob?.cancel()
        // Clicks pass through throttleFirst(1000L). In select mode a click flips the captured
        // model's flag, rebinds the row and reports the whole list. The job runs in a new
        // Main-dispatcher scope and is kept on the holder.
        holder.clickJob = holder.itemView.clickFlow().throttleFirst(1000L).onEach {
            if (selectMode) {
                model.isSelect = !model.isSelect
                notifyItemChanged(holder.adapterPosition)
                selectionListener?.onSelectionChanged(items)
            } else {
                selectionListener?.onItemClicked(model)
            }
        }.launchIn(CoroutineScope(Dispatchers.Main))

        holder.itemView.setOnLongClickListener {
            selectionListener?.onItemsLongPressed(items)
            // Returns false, so the long press is not reported as consumed.
            false
        }
        holder.delete.setOnClickListener {
            Logger2.log("holder.delete.setOnClickListener: ${holder.swipeOpen}")
            if (selectMode) {
                return@setOnClickListener
            }
            // Taps on the delete icon are ignored unless the swipe menu is open.
            if (holder.swipeOpen == false) {
                return@setOnClickListener
            }
            // The position is read at tap time. The listener decides whether to call removeItem.
            deleteListener?.onItemDelete(holder.adapterPosition)
        }
    }

    fun getSelectedItems(): List<ZalvalixV2SimpleViewModel> =
        items.filter { it.isSelect }

    /**
     * Counts the flags set by toggles, selectAll or deselectAll.
     */
    fun getSelectedCount() = items.filter { it.isSelect }.size

    fun setSelectionListener(listener: OnItemActionListener?) {
        this.selectionListener = listener
    }

    fun selectAll() {
        items.forEach { it.isSelect = true }
        notifyAllChanged()
    }

    fun deselectAll() {
        items.forEach { it.isSelect = false }
        notifyAllChanged()
    }

    fun removeItem(position: Int) {
        // Positions outside the list are ignored, so a stale or -1 position removes nothing.
        if (position in 0 until items.size) {
            items.removeAt(position)
            notifyRemoved(position)
        }
    }

    /**
     * Rebinds all rows so the select icons appear or disappear. The existing isSelect flags are
     * kept.
     */
    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        notifyAllChanged()
    }

    /**
     * Does the same as deselectAll.
     */
    fun clearSelection() {
        items.forEach { it.isSelect = false }
        notifyAllChanged()
    }


    inner class HistoryViewHolder(private val binding: ItemZalvalixHistoryBinding) :
        RecyclerView.ViewHolder(binding.root), SwipeHelper.SwipeItem {
        val contentView: TextView = binding.tvContent
        val dateView: TextView = binding.tvDate
        val selectIcon: ImageView = binding.ivSelect
        val delete: ImageView = binding.ivDelete
        private val slideLayout: LinearLayout = binding.llItemSlide
        var clickJob: Job? = null
        /**
         * Changed only by the swipe callbacks below, and read by the delete click handler.
         */
        var swipeOpen = false
            private set

        override fun onSwipeClosed(): View {
            swipeOpen = false
            return slideLayout
        }

        override fun onSwipeOpened(): View {
            swipeOpen = true
            return slideLayout
        }

        // 可滑动距离：删除按钮宽度加两侧间距
        override fun getSlideLength(): Float {
            // The width is in measured pixels, and 30 is added as raw pixels. For example, a 120px
            // icon gives a 150px slide.
            return delete.width + 30f
        }
    }

    /**
     * Receives the adapter position of the row whose delete icon was tapped.
     */
    fun interface OnItemDeleteListener {
        fun onItemDelete(position: Int)
    }

    /**
     * onSelectionChanged and onItemsLongPressed both receive the adapter's full list, not only the
     * selected entries.
     */
    interface OnItemActionListener {
        fun onSelectionChanged(items: List<ZalvalixV2SimpleViewModel>)
        fun onItemsLongPressed(items: List<ZalvalixV2SimpleViewModel>)
        fun onItemClicked(bean: ZalvalixV2SimpleViewModel)
    }


    fun setDeleteListener(listener: OnItemDeleteListener) {
        this.deleteListener = listener
    }
}
