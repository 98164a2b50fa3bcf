/*
 * Lists ZalvalixBean rows in a swipe-menu adapter and hands user actions outward: row taps, the
 * start button, long presses and the delete icon go to listeners, while removals go to
 * ZalvalixViewModel by id. Selection lives on each bean's isSelect flag, so selectAll, deselectAll
 * and deleteSelected read and write the same beans that setItems received. Changes of mode, items
 * or selection end in refreshData. Each view holder tracks its own swipe state through the
 * SwipeHelper.SwipeItem callbacks, and the delete icon reads that state.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2
import com.lorlania.inmolife.module_base.beans.ZalvalixBean
import com.lorlania.inmolife.module_gosdevice.fragments.zalvalix.ZalvalixViewModel
import swipe.SwipeHelper
import swipe.SwipeMenuAdapter
import oc.R
import ui.binding.ZalvalixItemBinding
import androidx.core.content.ContextCompat

/**
 * Rows of ZalvalixBean in two modes. In normal mode, taps report progress, the start button
 * opens editing, and a swiped-open delete icon calls the delete listener. In edit mode, taps
 * toggle selection and checkboxes are shown.
 */
class ZalvalixAdapter(private val mContext: Context) : SwipeMenuAdapter<RecyclerView.ViewHolder>() {
    /**
     * Overwritten on each onCreateViewHolder; each holder takes its views from the binding it was
     * built with.
     */
    private lateinit var binding: ZalvalixItemBinding
    private val normalMode = 0
    private val editMode = 1
    private var viewModel: ZalvalixViewModel? = null

    private var deleteListener: DeleteListener? = null

    interface DeleteListener {
        fun onDelete(itemPosition: Int)
    }

    interface ZalvalixListener {
        fun onSelectionChanged(items: List<ZalvalixBean>)
        fun onProgressChanged(id: Int, progressPage: Int)
        fun onEditContent(id: Int, content: String)
        fun onLongPress()
    }

    private var listener: ZalvalixListener? = null
    private var mode = normalMode
    private var items: MutableList<ZalvalixBean>? = mutableListOf()
    /**
     * Reused by deleteSelected, which clears both lists before gathering a new selection.
     */
    private var selectedPositions: MutableList<Int>? = mutableListOf()
    private var selectedIds: MutableList<Int>? = mutableListOf()


    fun setMode(newMode: Int) {
        Logger2.log(if (newMode == editMode) "进入编辑模式" else "退出编辑模式")
        this.mode = newMode
        refreshData()
    }

    fun setItems(newItems: MutableList<ZalvalixBean>?) {
        this.items = newItems
        refreshData()
    }

    fun setListener(listener: ZalvalixListener?) {
        this.listener = listener
    }

    fun setDeleteListener(listener: DeleteListener) {
        this.deleteListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = run {
        binding = ZalvalixItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ZalvalixViewHolder(binding)
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount(): Int = items?.size ?: 0
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        bindItem(holder as ZalvalixViewHolder, position)
    }

    fun removeItem(itemPosition: Int, viewModel: ZalvalixViewModel) {
        this.viewModel = viewModel
        // Positions outside the list return without change, e.g. -1 (RecyclerView.NO_POSITION)
        // from a holder that is no longer bound.
        if (itemPosition < 0 || itemPosition >= items!!.size)
            return
        val id = items!![itemPosition].id
        Logger2.log("position:$itemPosition, id:$id")
        // The row leaves the list first, then the view model is told to remove the id read before
        // the removal.
        items!!.removeAt(itemPosition)
        viewModel.removeItem(id)
    }

    fun getSelectedCount(): Int {
        // Counts beans whose isSelect flag is set; needs items to be non-null.
        return items!!.filter { it.isSelect }.size
    }

    fun selectAll() {
        items!!.forEach { it.isSelect = true }
        refreshData()
    }

    fun deselectAll() {
        items!!.forEach { it.isSelect = false }
        refreshData()
    }

    fun cancelSelection() {
        // Clears every flag in the same way as deselectAll.
        items!!.forEach { it.isSelect = false }
        refreshData()
    }

    fun deleteSelected(viewModel: ZalvalixViewModel) {
        items ?: return
        val itemSize = items!!.size
        if (itemSize == 0) {
            return
        }
        // Each delete gathers its own selection; an earlier delete's positions and ids are dropped.
        selectedPositions?.clear()
        selectedIds?.clear()
        // Positions are gathered in ascending order, each paired with its bean's id; e.g. a
        // selection at 1 and 3 removes both ids from the view model, then calls delete(1) and
        // delete(3) in that order.
        for (i in 0 until itemSize) {
            Logger2.log("test: $i"+" ,,, select:"+items!![i].isSelect)
            if (items!![i].isSelect) {
                selectedPositions?.add(i)
                selectedIds?.add(items!![i].id)
            }

        }
        Logger2.log("删除本地数据")
        selectedIds!!.forEach {
            viewModel.removeItem(it)
        }

        Logger2.log("删除list")
        selectedPositions!!.forEach {
            delete(it)
        }

    }

    fun bindItem(holder: ZalvalixViewHolder, position: Int){
        // Each click handler below acts on the bean captured here; a null list leaves item null
        // and the texts empty.
        val item = items?.get(position)
        holder.titleView.text = item?.title
        holder.detailView.text = item?.content
        // The number shown is the content's character count, inserted into the zalvalix_title
        // format.
        holder.numberView.text = String.format(
            mContext.getString(R.string.zalvalix_title),
            item?.content?.length
        )

        // 设置复选框
        holder.checkBox.visibility = if (mode == normalMode) View.GONE else View.VISIBLE
        // The icon follows isSelect, so a toggle shows only once the row is rebound.
        holder.checkBox.background = if (item?.isSelect == true) ContextCompat.getDrawable(mContext,
            R.drawable.ic_s_icon) else ContextCompat.getDrawable(mContext,
            R.drawable.ic_n_icon)

        // 设置点击事件
        holder.itemView.setOnClickListener {
            if (mode == normalMode) {
                listener?.onProgressChanged(item!!.id, item.progressPage)
            } else {
                // 切换选择状态
                if (item != null) {
                    item.isSelect = !item.isSelect
                }
                // Uses the holder's current position, since the row may have moved since it was
                // bound.
                refreshItem(holder.getBindingAdapterPosition())
                // Passes the whole list, not only the selected beans; callers filter on isSelect.
                listener?.onSelectionChanged(items!!)
            }
        }

        // 设置开始按钮点击事件
        holder.startView.setOnClickListener {
            // The start button works only in normal mode.
            if (mode != normalMode) return@setOnClickListener
            listener?.onEditContent(item!!.id, item.content)
        }

        holder.itemView.setOnLongClickListener {
            listener?.onLongPress()
            // Returning false leaves the long press unconsumed, so the view may still run its
            // click handling when the finger lifts.
            return@setOnLongClickListener false
        }

        holder.deleteView.setOnClickListener {
            Logger2.log("holder.delete.setOnClickListener: ${holder.isSwiped}")
            // Delete works only outside edit mode and only after the row has been swiped open.
            if (mode == editMode) return@setOnClickListener
            if (!holder.isSwiped) return@setOnClickListener
            deleteListener?.onDelete(holder.getBindingAdapterPosition())
        }
    }

    class ZalvalixViewHolder(binding: ZalvalixItemBinding) : RecyclerView.ViewHolder(binding.root), SwipeHelper.SwipeItem{
        val titleView: TextView = binding.tvZalvalixTitle
        val detailView: TextView = binding.tvZalvalixDetail
        val numberView: TextView = binding.tvZalvalixNumber
        val startView: TextView = binding.tvZalvalixStart
        val deleteView: ImageView = binding.ivDelete
        val checkBox: CheckBox = binding.ckSelect
        val slideLayout: RelativeLayout = binding.rlItemSlide

        private var swiped: Boolean = false

        val isSwiped: Boolean
            get() = swiped

        /**
         * The row must travel past the delete icon's width plus 30 pixels, e.g. a 90-pixel icon
         * gives 120.
         */
        override fun getSwipeThreshold(): Float = deleteView.width.toFloat() + 30

        override fun getSwipeView(): View {
            Logger2.log("needSwipeLayout")
            // 设置整个列表项的滑动视图
            swiped = false
            return slideLayout
        }

        override fun getOnScreenView(): View {
            Logger2.log("onScreenView")
            swiped = true
            return slideLayout
        }
    }
}
