/*
 * Shows a list of TranslateAreaBean rows. Each row displays the area name, with a highlight
 * background and text color when isSelected is true and neutral colors otherwise. Taps are
 * reported as the row's adapter position through a lambda the caller supplies. Rows are inflated
 * and filled through the base adapter's createBinding and bindItem hooks, and a private DiffUtil
 * callback decides which updates count as the same row.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.databinding.ItemTranslationAreaBinding
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapterWithHolder
import com.lorlania.inmolife.module_go2device.bean.TranslateAreaBean

/**
 * 翻译地区Adapter
 */
class TranslationAreaAdapter :
    BaseBindingAdapterWithHolder<TranslateAreaBean, ItemTranslationAreaBinding>(TranslationAreaDiffCallback()) {

    // item点击事件
    private var onItemClickListener: (Int) -> Unit = {}

    // 设置item点击事件
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        // The click lambda set in bindItem reads this field when a click happens, so a new
        // listener also applies to rows that were bound before it was set.
        this.onItemClickListener = listener
    }

    /**
     * 创建binding
     */
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemTranslationAreaBinding {
        // attachToRoot is false because RecyclerView attaches the row view to the parent itself.
        return ItemTranslationAreaBinding.inflate(inflater, parent, false)
    }


    /**
     * 绑定item数据
     */
    @JvmName("bindUntypedItem")
    fun bindItem(
        binding: ViewBinding,
        item: Any,
        holder: BaseBindingAdapterWithHolder.BindingHolder
    ) {
        // The JVM name keeps this untyped overload from clashing with the typed override. The
        // casts throw ClassCastException if the binding or item is of another type.
        bindItem(binding as ItemTranslationAreaBinding, item as TranslateAreaBean, holder)
    }

    /**
     * 绑定item数据
     */
    override fun bindItem(
        binding: ItemTranslationAreaBinding,
        item: TranslateAreaBean,
        holder: BaseBindingAdapterWithHolder.BindingHolder
    ) {
        val context = binding.root.context


        binding.areaName.text = item.areaName
        // Both branches set the background and the text color, so a recycled row never keeps the
        // previous item's highlight.
        if (item.isSelected) {
            binding.root.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    com.lorlania.module_go2device.R.color.theme_color_dark_10
                )
            )
            binding.areaName.setTextColor(
                ContextCompat.getColor(
                    context,
                    com.lorlania.module_go2device.R.color.theme_color_dark
                )
            )
        } else {
            binding.root.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    com.lorlania.module_go2device.R.color.primary_invert_color
                )
            )
            binding.areaName.setTextColor(
                ContextCompat.getColor(
                    context,
                    com.lorlania.module_go2device.R.color.secondary_invert_text_color
                )
            )
        }
        // item点击事件
        binding.root.setOnClickListener {
            // The position is read at click time, not captured at bind time, so it reflects later
            // inserts and removals. It is RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
            onItemClickListener.invoke(holder.adapterPosition)
        }
    }

    /**
     * Two beans count as the same item when their isSelected flags match, and as unchanged when
     * their area names also match. For example, flipping one row's selection makes DiffUtil treat
     * it as a different item, while the same selection with a new name is treated as a content
     * change.
     */
    private class TranslationAreaDiffCallback : DiffUtil.ItemCallback<TranslateAreaBean>() {

        /**
         * 检查两个item是否在同一内容位置
         */
        override fun areItemsTheSame(
            oldItem: TranslateAreaBean,
            newItem: TranslateAreaBean
        ): Boolean {
            // 同一内容位置：略。但是这里要特别注意的是，这里不要根据id来鉴别是否为同一个item，因为id为RecyclerView自动计算出来
            // 的，比如itemView的position为1和2的数据刷新后，他们的ItemId肯定是变化的，所以鉴别同个item一定不要根据id来鉴别
            // 而是这个item所包含的基础数据，比如content，那么item1的content内容前后肯定一样，item1与item2的content不肯能一样
            return hasSameSelectState(oldItem, newItem)
        }

        /**
         * 检查两个item的内容是否相同
         */
        override fun areContentsTheSame(
            oldItem: TranslateAreaBean,
            newItem: TranslateAreaBean
        ): Boolean {
            // 内容相同：检查可变部分是否相同
            return hasSameAreaName(oldItem, newItem)
        }

        /**
         * 判断两个item是否是同一个位置
         */
        private fun hasSameSelectState(
            oldItem: TranslateAreaBean,
            newItem: TranslateAreaBean
        ): Boolean {
            return oldItem.isSelected == newItem.isSelected
        }

        /**
         * 判断两个item是否有相同名字
         */
        private fun hasSameAreaName(oldItem: TranslateAreaBean, newItem: TranslateAreaBean): Boolean {
            return oldItem.areaName == newItem.areaName
        }
    }
}
