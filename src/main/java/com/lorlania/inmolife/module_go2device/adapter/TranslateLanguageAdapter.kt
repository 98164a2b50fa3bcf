/*
 * Shows a list of languages and marks the selected one with a check icon and the accent text
 * color, while other rows get the default color. The base adapter calls createBinding and
 * bindItem, which casts the binding and item and passes them to bindLanguage. A row tap sends its
 * current adapter position to the listener. The diff callback matches rows by language name and
 * rebinds a row when its code, sub-code or selection changes, so moving the selection rebinds both
 * the old and the new row.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.databinding.ImageRowBinding
import androidx.core.content.ContextCompat
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapterWithHolder
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import res.ColorRes
import androidx.viewbinding.ViewBinding

class TranslateLanguageAdapter : BaseBindingAdapterWithHolder<Any, ViewBinding>(TranslateLanguageDiffCallback()) {

    /**
     * The click callback receives the row's position as an untyped value, so the receiver must cast
     * it.
     */
    private var listener: ((Any?) -> Unit)? = null

    /**
     * Replaces any earlier listener, and until one is set, row taps do nothing.
     */
    fun setListener(listener: (Any?) -> Unit) {
        this.listener = listener
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ImageRowBinding {
        val binding = ImageRowBinding.inflate(inflater, parent, false)
        val holder: ImageRowBinding = binding
        return holder
    }

    /**
     * Every item must be a TranslateLanguageBean, because any other type throws ClassCastException
     * in this cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bindItem(binding: ViewBinding, item: Any, holder: BaseBindingAdapterWithHolder.BindingHolder) {
        bindLanguage(binding as ImageRowBinding, item as TranslateLanguageBean, holder)
    }

    fun bindLanguage(
        binding: ImageRowBinding,
        item: TranslateLanguageBean,
        holder: BindingHolder
    ) {
        val context = binding.root.context
        // Both colors are looked up on each bind from the row's own context.
        val accentColor = ContextCompat.getColor(context, ColorRes.accent)
        val defaultColor = ContextCompat.getColor(context, ColorRes.text_default)

        binding.title.let {
            it.text = item.languageName
        }
        // Each branch sets both the check icon and the text color, so a recycled row never keeps
        // the other state's look.
        if (item.isSelected) {
            val image1 = binding.ivCheck
            image1.setViewVisible()
            binding.title.setTextColor(accentColor)
        } else {
            val image1 = binding.ivCheck
            image1.setViewGone()
            binding.title.setTextColor(defaultColor)
        }

        // bindingAdapterPosition can be NO_POSITION (-1) during removal, and the listener receives
        // that value unchanged.
        binding.root.setOnClickListener {
            // The row's position is read when it is clicked, not captured during this bind.
            listener?.invoke(holder.bindingAdapterPosition)
        }
    }

    class TranslateLanguageDiffCallback : DiffUtil.ItemCallback<Any>() {

        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = hasSameId(
            oldItem as TranslateLanguageBean,
            newItem as TranslateLanguageBean
        )

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return hasSameContent(
                oldItem as TranslateLanguageBean,
                newItem as TranslateLanguageBean
            )
        }

        fun hasSameId(oldItem: TranslateLanguageBean, newItem: TranslateLanguageBean): Boolean {
            // The language name is the row identity, so two languages with the same name are
            // treated as one row.
            return oldItem.languageName == newItem.languageName
        }

        fun hasSameContent(
            oldItem: TranslateLanguageBean,
            newItem: TranslateLanguageBean
        ): Boolean {
            // The name is not compared here, because it already matched in hasSameId.
            return oldItem.code == newItem.code
                    && oldItem.subCode == newItem.subCode
                    && oldItem.isSelected == newItem.isSelected
        }

    }

}
