/*
 * Lists glasses languages as pairs of a language entity and a selected flag, on top of a base
 * adapter that diffs items with LanguageDiffCallback. In editable mode selected rows get the
 * selected colour and a check icon, and a tap hands the item and its icon view to the item
 * listener. In read-only mode every row gets the read-only colour, no icon, and a tap calls the
 * more listener instead. updateEditable switches mode and rebinds every row.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import app.databinding.IconLabelBinding
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapterWithHolder
import com.lorlania.inmolife.module_go2device.bean.GlassesLanguageEntity
import resources.DrawableRes

class GlassesLanguageAdapter :
    BaseBindingAdapterWithHolder<Pair<GlassesLanguageEntity, Boolean>, IconLabelBinding>(
        diffCallback = LanguageDiffCallback()
    ) {
    /**
     * Starts in editable mode until updateEditable is called.
     */
    private var editable = true
    private var itemClickListener: ((select: Pair<GlassesLanguageEntity, Boolean>, iconView: ImageView) -> Unit)? =
        null
    private var moreClickListener: (() -> Unit)? = null

    fun updateEditable(check: Boolean) {
        editable = check
        // A full refresh is needed because the mode changes every row while the items themselves
        // stay equal, so the diff would find nothing to update.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (select: Pair<GlassesLanguageEntity, Boolean>, iconView: ImageView) -> Unit) {
        itemClickListener = listener
    }

    fun setOnMoreClickListener(listener: () -> Unit) {
        moreClickListener = listener
    }

    override fun bindItem(
        binding: IconLabelBinding,
        item: Pair<GlassesLanguageEntity, Boolean>,
        holder: BindingHolder
    ) {
        val context = binding.root.context
        // Destructures the pair into the language entity and whether it is selected.
        val (language, isSelect) = item
        binding.labelText.text = language.languagePresentationName
        if (editable) {
            if (isSelect) {
                binding.labelText.setTextColor(
                    ContextCompat.getColor(
                        context, resources.ColorRes.selectedText
                    )
                )
                binding.ivLoading.setImageDrawable(
                    ContextCompat.getDrawable(
                            context, DrawableRes.checkIcon
                        )
                )
            } else {
                binding.labelText.setTextColor(
                    ContextCompat.getColor(
                        context, resources.ColorRes.unselectedText
                    )
                )
                // The icon is cleared explicitly so a recycled row that was selected before does
                // not keep its check mark.
                binding.ivLoading.setImageDrawable(null)
            }
            (binding.root).setOnClickListener {
                itemClickListener?.invoke(
                    item, binding.ivLoading
                )
            }
        } else {
            binding.labelText.setTextColor(
                ContextCompat.getColor(
                    context, resources.ColorRes.readonlyText
                )
            )
            binding.ivLoading.setImageDrawable(null)
            (binding.root).setOnClickListener { moreClickListener?.invoke() }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): IconLabelBinding = IconLabelBinding.inflate(inflater, parent, false)

    /**
     * Rows are matched by language entity and compared only by the selected flag; for example the
     * same language going from false to true is treated as the same item with changed contents, so
     * its row is rebound in place.
     */
    internal class LanguageDiffCallback :
        DiffUtil.ItemCallback<Pair<GlassesLanguageEntity, Boolean>>() {
        override fun areItemsTheSame(
            oldItem: Pair<GlassesLanguageEntity, Boolean>,
            newItem: Pair<GlassesLanguageEntity, Boolean>
        ): Boolean {
            return sameLanguage(
                    oldItem, newItem
                )
        }

        override fun areContentsTheSame(
            oldItem: Pair<GlassesLanguageEntity, Boolean>,
            newItem: Pair<GlassesLanguageEntity, Boolean>
        ): Boolean = sameSelectedState(
                oldItem, newItem
            )

        private fun sameSelectedState(
            oldItem: Pair<GlassesLanguageEntity, Boolean>,
            newItem: Pair<GlassesLanguageEntity, Boolean>
        ): Boolean {
            return oldItem.second == newItem.second
        }

        private fun sameLanguage(
            oldItem: Pair<GlassesLanguageEntity, Boolean>,
            newItem: Pair<GlassesLanguageEntity, Boolean>
        ): Boolean {
            return oldItem.first == newItem.first
        }

    }

}
