/*
 * Shows autocomplete results in a RecyclerView, with an optional header and footer view around
 * them. A header shifts every adapter position by one, so getItemCount, getItemViewType and
 * onBindViewHolder all allow for it. updateContent stores the highlight, style and layout mode,
 * gets a pixel text size for the style through getTextSize, and rebinds every row. The layout mode
 * and the page layout table entry for the style decide how each result's text is shaped. Every
 * row, header and footer reports taps to one ClickListener.
 */
package adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2
import com.lorlania.inmolife.module_gosdevice.activitys.zalvalix.AutocompletingV2Activity
import oc.R
import ui.binding.ItemTempContentBinding

/**
 * Holds the caller's list by reference and reads it by position each time a row is bound.
 */
class AutocompleteAdapter(
    private val context: Context,
    private val result: MutableList<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var headerView: View? = null
    private var footerView: View? = null
    private var listener: ClickListener? = null
    /**
     * Compared with the adapter position, not the result index, so with a header set the first
     * result is position 1.
     */
    private var highlightIndex = 0

    // 排版模式，决定条目文本的显示方式
    private var layoutMode = 0

    private var searchText: String? = null
    /**
     * Reassigned by every item inflation; each ItemViewHolder keeps the views of its own binding.
     */
    private lateinit var itemBinding: ItemTempContentBinding

    /**
     * A text size in pixels, kept at this default until updateContent replaces it from
     * getTextSize.
     */
    private var fontSize = 24

    /**
     * Key into the page layout table in modes 2 and 3, and the value getTextSize matches against
     * the font size options.
     */
    private var styleIndex = 26

    companion object {
        /**
         * View type values returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2
    }

    // 添加 header 和 footer 视图
    fun setFooterView(view: View?) {
        // A footer that comes or goes is reported as an insert or a removal at the end; a replaced
        // footer as a change.
        val hadFooter = footerView != null
        this.footerView = view
        // With 3 results, removing the footer drops itemCount from 4 to 3, so 3 is the old footer
        // slot.
        when {
            // The same presence before and after means a replacement, and the footer always sits
            // at itemCount - 1.
            hadFooter == (view != null) -> notifyItemChanged(itemCount - 1)
            view != null -> notifyItemInserted(itemCount - 1)
            else -> notifyItemRemoved(itemCount)
        }
    }

    fun setHeaderView(view: View?) {
        // A header that comes or goes shifts every result by one, so it is reported as an insert
        // or a removal at 0; a replaced header as a change.
        val hadHeader = headerView != null
        this.headerView = view
        when {
            hadHeader == (view != null) -> notifyItemChanged(0)
            view != null -> notifyItemInserted(0)
            else -> notifyItemRemoved(0)
        }
    }

    // 设置点击事件监听器
    fun setListener(listener: ClickListener) {
        this.listener = listener
    }

    fun setSearchText(text: String?) {
        this.searchText = text
    }

    /**
     * Each CJK ideograph and each ASCII letter word gets three spaces in front, then the first
     * three characters are cut. For example, "ab中" becomes "   ab   中", then "ab   中". A text that
     * starts with neither gets no spaces in front, so nothing is cut.
     */
    fun formatText(text: String): String {
        // 替换中文字符
        var formattedText =
            text.replace(Regex("([\u4e00-\u9fa5])"), "   $1") // 替换中文字符为 "   中文字符"

        // 替换英文单词
        formattedText =
            formattedText.replace(Regex("\\b([a-zA-Z]+)\\b"), "   $1") // 替换英文单词为 "   英文单词"

        // 删除前三个字符（即 "   "）, where they were put in front of a first ideograph or word
        if (Regex("^([\u4e00-\u9fa5]|[a-zA-Z]+\\b)").containsMatchIn(text)) {
            // The check reads the unchanged text, because a leading ideograph or letter word is
            // exactly where the three inserted spaces sit at index 0.
            formattedText = formattedText.substring(3);
        }

        return formattedText
    }

    /**
     * Compares index with the first three fontSizeOptions entries in order and picks one of four
     * dimension resources; any other value gets regular_text_13_4. getDimension returns pixels.
     */
    fun getTextSize(index: Int): Float {
        val tableAccessor = AutocompletingV2Activity
        return if (index == tableAccessor.fontSizeOptions[0]) {
            context.resources.getDimension(R.dimen.regular_text_13_1)
        } else if (index == tableAccessor.fontSizeOptions[1]) {
            context.resources.getDimension(R.dimen.regular_text_13_2)
        } else if (index == tableAccessor.fontSizeOptions[2]) {
            context.resources.getDimension(R.dimen.regular_text_13_3)
        } else {
            context.resources.getDimension(R.dimen.regular_text_13_4)
        }
    }

    fun updateContent(highlightIndex: Int, styleIndex: Int, layoutMode: Int) {
        this.highlightIndex = highlightIndex
        this.styleIndex = styleIndex
        Logger2.log("updateTempContent: $styleIndex")
        // Truncated to whole pixels, for example 27.6 becomes 27.
        fontSize = getTextSize(styleIndex).toInt()
        this.layoutMode = layoutMode
        // Highlight, size and layout affect every row, so the whole set is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        var count = result.size
        if (headerView != null) count++ // 添加头部
        if (footerView != null) count++ // 添加尾部
        return count
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The header is tested first; with a header, a footer and no results, position 0 is
            // the header and 1 the footer.
            position == 0 && headerView != null -> TYPE_HEADER
            position == itemCount - 1 && footerView != null -> TYPE_FOOTER
            else -> TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FooterViewHolder) {
            // Every kind of row calls the same onClick, which carries no position.
            holder.itemView.setOnClickListener { listener?.onClick() }
        } else if (holder is HeaderViewHolder) {
            holder.itemView.setOnClickListener { listener?.onClick() }
        } else if (holder is ItemViewHolder) {
            holder.itemView.setOnClickListener { listener?.onClick() }
            val tableAccessor = AutocompletingV2Activity

            // Subtracts the header slot to index into result, e.g. position 3 with a header reads
            // result[2].
            val realPosition = position - if (headerView != null) 1 else 0
            val text = result[realPosition]
            var displayText = text
            when (layoutMode) {
                1 -> {
                    holder.textView.text = text
                }
                2 -> {
                    // Mode 2 appends blank lines after the text, half the first entry of the
                    // style's layout row rounded down, e.g. 7 gives 3 newlines; with no entry the
                    // text is shown as is.
                    val sectorMode = tableAccessor.pageLayoutTable[styleIndex]

                    val spaceLength = sectorMode?.get(0)?.div(2)

                    if (spaceLength != null) {
                        for (i in 0 until spaceLength) {
                            displayText += "\n"
                        }
                    }
                    holder.textView.text = displayText.toString()
                } //根据扇形的特性 应该左右对称补空白

                3 -> {
                    // Mode 3 puts blank lines before the text: half the first entry rounded up,
                    // minus one, e.g. 7 gives 4 and then 3 newlines. This mode needs an entry for
                    // styleIndex, since spaceLength!! throws without one.
                    val bloodMode = tableAccessor.pageLayoutTable[styleIndex]
                    val spaceLength = bloodMode?.get(0)?.let { it - it / 2 }
                    val blankLines = StringBuilder().apply {
                        for (i in 0 until spaceLength!! - 1) {
                            append("\n")
                        }
                    }
                    val finalText = blankLines.append(text)
                    holder.textView.text = finalText.toString()
                }

                4 -> {
                    // Mode 4 spaces out ideographs and letter words through formatText.
                    holder.textView.text = formatText(text)
                }

                else -> {
                    // Any mode other than 2, 3 or 4 shows the raw text, as mode 1 does.
                    holder.textView.text = text
                }
            }

            // fontSize is in pixels (getDimension), so it is set as such and not scaled again.
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
            holder.itemView.setBackgroundColor(context.getColor(R.color.black))
            holder.textView.setTextColor(
                if (position == highlightIndex) {
                    context.getColor(R.color.yellow)
                } else {
                    context.getColor(R.color.white)
                }
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The !! depend on getItemViewType returning these types only while the matching view
            // is set.
            TYPE_HEADER -> HeaderViewHolder(headerView!!)
            TYPE_ITEM -> {
                itemBinding = ItemTempContentBinding.inflate(layoutInflater, parent, false)
                ItemViewHolder(itemBinding)
            }

            TYPE_FOOTER -> FooterViewHolder(footerView!!)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    // 点击事件监听器
    interface ClickListener {
        fun onClick()
    }

    // ViewHolder
    inner class ItemViewHolder(binding: ItemTempContentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val textView: TextView = binding.tvTempContent
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
