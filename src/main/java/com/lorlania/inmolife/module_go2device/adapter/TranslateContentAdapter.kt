/*
 * Shows the entries of one translation in two row layouts, phone or text, chosen per item by
 * isPhone. resolveItemType maps each item to a view type, createBinding inflates the matching
 * binding, and bindContent writes the item's content into it. Both layouts display only the
 * content text. The diff callback matches items by id and compares translation and content.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import databinding.PhoneContentItemBinding
import databinding.TextContentItemBinding
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapter2
import com.lorlania.inmolife.module_base.beans.TranslateContentBean
import androidx.viewbinding.ViewBinding

class TranslateContentAdapter : BaseBindingAdapter2(TranslateContentDiffCallback()) {

    /**
     * Every item must be a TranslateContentBean, because any other type throws ClassCastException
     * in this cast.
     */
    override fun resolveItemType(position: Int, item: Any): Int {
        return getContentItemType(position, item as TranslateContentBean)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindItem(binding: ViewBinding, item: Any, position: Int) {
        bindContent(
            binding,
            item as TranslateContentBean,
            position
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        // Any view type other than CONTENT_ITEM_TEXT, not only CONTENT_ITEM_PHONE, gets the phone
        // layout.
        return when (viewType) {
            CONTENT_ITEM_TEXT -> TextContentItemBinding.inflate(inflater, parent, false)

            else -> PhoneContentItemBinding.inflate(inflater, parent, false)
        }
    }

    /**
     * The position argument is not used, and the type depends only on isPhone.
     */
    fun getContentItemType(i: Int, item: TranslateContentBean): Int =
        if (item.isPhone) CONTENT_ITEM_PHONE else CONTENT_ITEM_TEXT

    fun bindContent(binding: ViewBinding, item: TranslateContentBean, i: Int) {
        val context = binding.root.context

        // The binding's class decides the branch, and any other binding class is left unfilled.
        when (binding) {
            is TextContentItemBinding -> {
                binding.content.text = item.content
            }

            is PhoneContentItemBinding -> {
                binding.content.text = item.content
            }

            else -> return
        }
    }

    class TranslateContentDiffCallback : DiffUtil.ItemCallback<Any>() {
        fun hasSameId(
            oldItem: TranslateContentBean,
            newItem: TranslateContentBean
        ): Boolean {
            return oldItem.id == newItem.id
        }

        fun hasSameContent(
            oldItem: TranslateContentBean,
            newItem: TranslateContentBean
        ): Boolean {
            // translation is compared though it is not displayed, so a change there rebinds the
            // row with the same visible text.
            return oldItem.translation == newItem.translation && oldItem.content == newItem.content
        }

        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            hasSameId(oldItem as TranslateContentBean, newItem as TranslateContentBean)

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
            hasSameContent(oldItem as TranslateContentBean, newItem as TranslateContentBean)
    }

    /**
     * These values only need to be distinct, because createBinding and getContentItemType compare
     * against them.
     */
    companion object {
        const val CONTENT_ITEM_PHONE = 2
        const val CONTENT_ITEM_TEXT = 1
    }

}
