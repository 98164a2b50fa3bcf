/*
 * Lists TranslateBean records with a swipe-out delete icon and an optional selection mode. In
 * selection mode a tap flips the record's isChecked, redraws that row and tells the selection
 * listener. Otherwise a tap opens the voice or dialogue detail screen for the record. Selection
 * lives in the beans themselves, so the bulk methods loop over the list and then call refreshData.
 * The delete icon reports a position to the delete listener only while SwipeHelper has marked that
 * row's menu open.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_gosdevice.R
import com.lorlania.inmolife.module_gosdevice.activitys.translate.DialogueDetailActivity
import com.lorlania.inmolife.module_gosdevice.activitys.translate.VoiceDetailActivity
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateModes
import com.lorlania.inmolife.module_gosdevice.utils.TranslateTextBuilder
import logging.Logger2
import swipe.SwipeHelper
import swipe.SwipeMenuAdapter
import ui.binding.SwipeItemBinding

class TranslateSelectAdapter(context: Context) :
    SwipeMenuAdapter<RecyclerView.ViewHolder>() {
    protected val context: Context
    private var items:MutableList<TranslateBean> = arrayListOf()
    /**
     * Controls both the select icon's visibility and whether a tap toggles selection or opens the
     * detail screen.
     */
    private var selectionMode = false
    private var deleteListener: OnItemDeleteListener? = null
    private var selectionListener: OnSelectionChangedListener? = null

    init {
        this.context = context
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SwipeViewHolder {
        val binding = SwipeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SwipeViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val viewHolder = holder as SwipeViewHolder?
        val dataBean = items.get(position)
        if (selectionMode) {
            viewHolder!!.selectIcon!!.setVisibility(View.VISIBLE)
        } else {
            viewHolder!!.selectIcon!!.setVisibility(View.GONE)
        }
        viewHolder.contentText!!.setText(
            TranslateTextBuilder.buildTranslateTitle(
                context,
                dataBean
            )
        )
        viewHolder.dateText!!.setText(dataBean.endTime)
        // The checked and unchecked drawables follow isChecked on every bind, so the
        // notifyItemChanged after a toggle is what updates the icon.
        viewHolder.selectIcon!!.setBackground(if (dataBean.isChecked) ContextCompat.getDrawable(
            context, R.drawable.ic_item_checked
        ) else ContextCompat.getDrawable(context, R.drawable.ic_item_unchecked))
        // Reads the holder's current position at click time, which onItemClick passes to notifyItemChanged.
        viewHolder.itemView.setOnClickListener { view: View? -> this.onItemClick(dataBean, viewHolder.bindingAdapterPosition, view) }
        // The holder, not a position, is passed, so slideOpen and the position are both read when
        // the icon is tapped.
        viewHolder.deleteIcon!!.setOnClickListener { view: View? -> this.onDeleteClick(viewHolder, view) }
    }

    fun onItemClick(dataBean: TranslateBean, index: Int, view: View?) {
        if (selectionMode) {
            dataBean.isChecked = !dataBean.isChecked
            notifyItemChanged(index)
            if (selectionListener != null) {
                selectionListener!!.onSelectionChanged()
            }
        } else {
            val intent: Intent
            if (dataBean.mode == TranslateModes.modeHolder.value) {
                intent = Intent(context, VoiceDetailActivity::class.java)
            } else {
                intent = Intent(context, DialogueDetailActivity::class.java)
            }
            // The translating flag is cleared on the listed bean itself before it is sent as the
            // "dataBean" extra.
            dataBean.setTranslating(false)
            intent.putExtra("dataBean", dataBean)
            context.startActivity(intent)
        }
    }

    fun onDeleteClick(holder: SwipeViewHolder, view: View?) {
        Logger2.log("holder.delete.setOnClickListener: " + holder.slideOpen)
        // A closed row ignores taps on the delete icon, so only an opened swipe menu can trigger a
        // delete.
        if (!holder.slideOpen) {
            return
        } else {
            if (deleteListener != null) {
                // This only reports the position. Removing the entry is left to the listener,
                // which can call removeItem.
                deleteListener!!.onDelete(holder.bindingAdapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun deleteSelected() {
        // Walks from the end so a removal never shifts entries still to be checked. For [A
        // checked, B checked, C]: i=2 keeps C, i=1 removes B and i=0 removes A, leaving [C]. A
        // forward walk would skip the entry after each removal.
        var i = items.size - 1
        while (i >= 0) {
            if (items[i].isChecked) {
                items.removeAt(i)
            }
            --i
        }

        refreshData()
    }

    fun removeItem(index: Int) {
        // An index outside the list is ignored and nothing is notified.
        if (index >= 0 && index < items.size) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun setItems(dataList:MutableList<TranslateBean>) {
        // The caller's list is kept as is, so deleteSelected and removeItem change that list too.
        this.items = dataList
        refreshData()
    }

    fun setOnItemDeleteListener(listener: OnItemDeleteListener) {
        this.deleteListener = listener
    }

    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
        refreshData()
    }

    fun clearSelection() {
        for (DataBean in items) {
            DataBean.isChecked = false
        }

        refreshData()
    }

    fun selectAll(select: Boolean) {
        for (DataBean in items) {
            DataBean.isChecked = select
        }

        refreshData()
    }

    /**
     * An empty list counts as all selected and returns true.
     */
    fun isAllSelected():Boolean {
        for (i in items.indices) {
            if (!items[i].isChecked) {
                return false
            }
        }

        return true
    }

    /**
     * Builds a new list on each read, in list order, holding the same bean objects.
     */
    val selectedItems: MutableList<TranslateBean> get() {
        val selected = ArrayList<TranslateBean>()

        for (DataBean in items) {
            if (DataBean.isChecked) {
                selected.add(DataBean)
            }
        }

        return selected
    }

    fun setOnSelectionChangedListener(listener: OnSelectionChangedListener) {
        this.selectionListener = listener
    }


    /**
     * Returns null for a position outside the list instead of throwing.
     */
    fun getItem(position: Int):TranslateBean? {
        if (position < 0 || position >= items.size) return null
        return items.get(position)
    }


    inner class SwipeViewHolder(val binding: SwipeItemBinding) :
        RecyclerView.ViewHolder(binding.root), SwipeHelper.SwipeItem {
        val contentText = binding.tvContent
        val dateText = binding.tvDate
        val selectIcon = binding.ivSelect
        val deleteIcon = binding.ivDelete
        val slideLayout = binding.llItemSlide
        /**
         * Set by the SwipeHelper open and close callbacks below and read by onDeleteClick.
         */
        var slideOpen:Boolean = false

        override fun onSwipeClosed():View? {
            slideOpen = false
            return binding.llItemSlide
        }

        override fun onSwipeOpened():View? {
            slideOpen = true
            return binding.llItemSlide
        }

        override fun getMenuWidth():Float {
            // The delete icon's width plus 30, both in the view's pixel units. An icon 90 wide
            // gives 120.
            return deleteIcon!!.getWidth() + 30f
        }
    }

    interface OnItemDeleteListener {
        fun onDelete(position: Int)
    }

    interface OnSelectionChangedListener {
        fun onSelectionChanged()
    }
}
