/*
 * Binds language choices for a popup list and marks the selected entry with a visible check icon
 * and the selected text color. Tapping a row passes its language code and name to the listener set
 * through setClickListener. The diff callback identifies a row by both code and name, and treats
 * only a change of the selected flag as a content change, so toggling the selection rebinds just
 * the rows whose flag changed.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapterWithHolder
import com.lorlania.inmolife.module_go2device.bean.LanguageSelectedPopupEntity
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import databinding.ItemLanguageSelectedPopupBinding
import res.ColorRes

class LanguageSelectedPopupAdapter : BaseBindingAdapterWithHolder<LanguageSelectedPopupEntity, ItemLanguageSelectedPopupBinding>(LanguageSelectedPopupDiffCallback()) {

    /**
     * Does nothing until setClickListener replaces it.
     */
    private var mOnClickListener: (String, String) -> Unit = { _, _ -> }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemLanguageSelectedPopupBinding {
        return ItemLanguageSelectedPopupBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: ItemLanguageSelectedPopupBinding, item: LanguageSelectedPopupEntity, holder: BindingHolder) {
        binding.apply {
            val context = root.context
            tvLanguageName.setText(item.languageName)

            // Both branches set the icon visibility and the text color, so a recycled row never
            // keeps the previous item's selection look.
            if (item.languageSelected){
                ivLanguageSelect.setViewVisible()
                tvLanguageName.setTextColor(ContextCompat.getColor(context, ColorRes.textSelected))
            } else {
                ivLanguageSelect.setViewGone()
                tvLanguageName.setTextColor(ContextCompat.getColor(context, ColorRes.textUnselected))
            }

            root.setOnClickListener {
                // The code is passed first and the display name second; the listener's parameters
                // follow this order.
                mOnClickListener.invoke(item.languageCode, item.languageName)
            }
        }
    }

    fun setClickListener(listener: (String, String) -> Unit) {
        this.mOnClickListener = listener
    }

    class LanguageSelectedPopupDiffCallback : DiffUtil.ItemCallback<LanguageSelectedPopupEntity>() {

        override fun areItemsTheSame(oldItem: LanguageSelectedPopupEntity, newItem: LanguageSelectedPopupEntity) = isSameItem(oldItem, newItem)
        override fun areContentsTheSame(oldItem: LanguageSelectedPopupEntity, newItem: LanguageSelectedPopupEntity) = isContentSame(oldItem, newItem)

        private fun isSameItem(oldItem: LanguageSelectedPopupEntity, newItem: LanguageSelectedPopupEntity): Boolean {
            // Code and name must both match, so the same code with a different name is treated as
            // a different item and its row is replaced instead of rebound.
            return oldItem.languageCode == newItem.languageCode && oldItem.languageName == newItem.languageName
        }

        private fun isContentSame(oldItem: LanguageSelectedPopupEntity, newItem: LanguageSelectedPopupEntity): Boolean {
            // The name is not checked here because it is already part of the identity; only a flip
            // of languageSelected, for example from false to true, causes a rebind.
            return oldItem.languageSelected == newItem.languageSelected
        }
    }
}
