/*
 * Lists translation history entries. Each row shows display text and an end time, along with a
 * check icon in selection mode and a delete button revealed by swiping. The adapter keeps the
 * caller's list itself, not a copy, so setItems, removeChecked and removeAt also change that
 * caller's list. A row tap either toggles the row's check state and reports onSelectionChanged, or
 * reports onTranslateClick, depending on selectionMode. The view holder records whether its swipe
 * is open through the SwipeHelper callbacks, and the delete button acts only while it is open.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemZalvalixHistoryBinding as TranslateItemBinding
import androidx.core.content.ContextCompat
import logging.Logger2
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_go2device.utils.TranslateUtils
import swipe.SwipeHelper
import swipe.SwipeMenuAdapter
import res.DrawableRes

class TranslateAdapter(
    private val context: Context
) : SwipeMenuAdapter<TranslateAdapter.TranslateViewHolder>() {

    /**
     * This is the same list object passed to setItems, so the caller and the adapter share its
     * contents.
     */
    private var items = mutableListOf<TranslateBean>()
    private var selectionMode = false

    private var clickListener: OnTranslateClickListener? = null
    private var deleteListener: OnItemDeleteListener? = null

    interface OnTranslateClickListener {
        fun onTranslateClick(translate: TranslateBean)
        fun onSelectionChanged()
    }

    interface OnItemDeleteListener {
        fun onItemDelete(position: Int)
    }

    @Suppress("NotifyDataSetChanged")
    fun setItems(dataList: MutableList<TranslateBean>) {
        items = dataList
        notifyDataSetChanged()
    }

    @Suppress("NotifyDataSetChanged")
    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
        notifyDataSetChanged()
    }

    /**
     * Returns a new filtered list, which is empty when nothing is checked.
     */
    fun getCheckedItems(): List<TranslateBean> = items.filter { it.isChecked }

    fun setOnItemDeleteListener(listener: OnItemDeleteListener) {
        this.deleteListener = listener
    }

    fun setOnTranslateClickListener(listener: OnTranslateClickListener?) {
        this.clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TranslateViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TranslateItemBinding.inflate(inflater, parent, false)
        return TranslateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TranslateViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: TranslateViewHolder, position: Int) {
        val current = items[position]
        // The check icon is visible only in selection mode, but its checked or unchecked drawable
        // is set on every bind.
        if (selectionMode) {
            holder.getSelectButton().visibility = View.VISIBLE
        } else {
            holder.getSelectButton().visibility = View.GONE
        }
        holder.getContentView().text = TranslateUtils.getDisplayText(
            context,
            current
        )
        holder.getDateView().text = current.endTime
        holder.getSelectButton().background = if (current.isChecked) {
            ContextCompat.getDrawable(context, DrawableRes.select_checked)
        } else {
            ContextCompat.getDrawable(context, DrawableRes.select_unchecked)
        }
        // The listener captures the item bound now. Each bind replaces it, so a recycled row never
        // acts on an old item.
        holder.itemView.setOnClickListener {
            if (selectionMode) {
                current.isChecked = !current.isChecked
                // The position can be NO_POSITION while the row is being removed, and this check
                // avoids notifying an invalid index.
                val adapterPosition = holder.getBindingAdapterPosition()
                if (adapterPosition != RecyclerView.NO_POSITION) notifyItemChanged(adapterPosition)
                clickListener?.onSelectionChanged()
            } else {
                // Clears isTranslating on the item before handing it to onTranslateClick.
                current.isTranslating = false
                clickListener?.onTranslateClick(current)
            }
        }
        holder.getDeleteButton().setOnClickListener {
            Logger2.log("holder.delete.setOnClickListener: ${holder.isSlideOpen()}")
            // A tap on the delete button does nothing unless the row's swipe is currently open.
            if (!holder.isSlideOpen()) return@setOnClickListener
            // The position passed may be NO_POSITION (-1), and removeAt ignores any such
            // out-of-range index.
            deleteListener?.onItemDelete(holder.getBindingAdapterPosition())
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns null instead of throwing for an index outside the list, for example -1.
     */
    fun getItem(position: Int): TranslateBean? =
        if (position in 0 until items.size) items[position] else null

    @Suppress("NotifyDataSetChanged")
    fun clearSelection() {
        items.forEach { it.isChecked = false }
        notifyDataSetChanged()
    }

    @Suppress("NotifyDataSetChanged")
    fun setAllChecked(checked: Boolean) {
        items.forEach { it.isChecked = checked }
        notifyDataSetChanged()
    }

    /**
     * An empty list returns true because the loop never runs.
     */
    fun isAllChecked(): Boolean {
        for (i in 0 until itemCount) {
            if (!items[i].isChecked) return false
        }
        return true
    }

    @Suppress("NotifyDataSetChanged")
    fun removeChecked() {
        // Walking from the end keeps unvisited indices stable. For a size of 3 with indices 1 and
        // 2 checked, i=3 removes index 2, then i=2 removes index 1, and index 0 stays.
        for (i in items.size downTo 1) {
            if (items[i - 1].isChecked) {
                items.removeAt(i - 1)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * An index outside the list returns without change, and a valid one animates the removal of
     * just that row.
     */
    fun removeAt(i: Int) {
        if (i !in 0..<items.size) return
        items.removeAt(i)
        notifyItemRemoved(i)
    }

    inner class TranslateViewHolder(
        private val binding: TranslateItemBinding
    ) : RecyclerView.ViewHolder(binding.root),
        SwipeHelper.SwipeItem {

        private val contentView: TextView = binding.tvContent
        private val dateView: TextView = binding.tvDate
        private val selectView: ImageView = binding.ivSelect
        private val deleteView: ImageView = binding.ivDelete
        private val slideLayout: LinearLayout = binding.llItemSlide

        /**
         * Set only by onSwipeOpened and onSwipeClosed, and read by the delete button's click
         * handler.
         */
        private var slideOpen = false

        fun getDeleteButton() = deleteView

        fun getSelectButton() = selectView

        fun getContentView() = contentView

        fun getDateView() = dateView

        fun isSlideOpen() = slideOpen

        /**
         * Both swipe callbacks return the sliding layout to the swipe helper and update slideOpen
         * to match.
         */
        override fun onSwipeClosed(): View {
            slideOpen = false
            return slideLayout
        }

        override fun onSwipeOpened(): View {
            slideOpen = true
            return slideLayout
        }

        /**
         * The width is in pixels, so a delete icon 48 pixels wide gives a slide length of 78.
         */
        override fun getSlideLength(): Float = deleteView.width + 30F
    }
}
