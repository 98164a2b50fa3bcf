/*
 * Shows a list of found speakers. Each row has the name, the MAC and a connect label that doubles
 * as the action button, and the label's text, spinner and click handler depend on uiStatus. The
 * base adapter calls createBinding and bindItem, and bindItem casts the binding and item and
 * passes them to bindSpeaker. Taps pass the whole entity to the listener given to
 * setOnSpeakerActionListener. The diff callback matches rows by MAC and compares name, bond status
 * and uiStatus.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.databinding.TitledRowBinding
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapterWithHolder
import com.lorlania.inmolife.module_go2device.bean.SearchSpeakerEntity
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import com.lorlania.inmolife.module_go2device.utils.setViewLoadingState as updateLoadingIcon
import res.StringRes
import androidx.viewbinding.ViewBinding

class SearchSpeakerAdapter : BaseBindingAdapterWithHolder<Any, ViewBinding>(SearchSpeakerDiffCallback()) {

    /**
     * Stays null until a listener is set, so taps made before then do nothing.
     */
    private var listener: OnSpeakerActionListener? = null

    fun setOnSpeakerActionListener(listener: OnSpeakerActionListener) {
        this.listener = listener
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): TitledRowBinding {
        val binding = TitledRowBinding.inflate(inflater, parent, false)
        val holder: TitledRowBinding = binding
        return holder
    }

    /**
     * Every list item must be a SearchSpeakerEntity, because any other type throws
     * ClassCastException in this cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bindItem(binding: ViewBinding, item: Any, holder: BaseBindingAdapterWithHolder.BindingHolder) {
        bindSpeaker(binding as TitledRowBinding, item as SearchSpeakerEntity, holder)
    }

    fun bindSpeaker(
        binding: TitledRowBinding,
        item: SearchSpeakerEntity,
        holder: BindingHolder
    ) {
        val context = binding.root.context
        binding.valueText.let {
            it.text = item.name
        }
        binding.subtitleText.let {
            it.text = item.mac
        }
        val titleText = binding.tvConnect
        titleText.setViewVisible()
        // A uiStatus other than 0, 1 or 2 leaves the recycled row's label, spinner and click
        // handler as they were.
        when (item.uiStatus) {
            // State 0 hides the spinner, stops its animation, sets the add label and makes the
            // label itself call onAddSpeaker.
            0 -> {
                val row = binding.rlDeviceAddLoading
                row.setViewGone()
                binding.tvConnect.let {
                    it.text = context.getString(StringRes.action_add)
                }
                val loadingIcon = binding.ivDeviceAddLoading
                loadingIcon.updateLoadingIcon(context, false)
                binding.tvConnect.setOnClickListener {
                    listener?.onAddSpeaker(item)
                }
            }
            // State 1 only shows and animates the spinner, so the label text and click handler
            // remain from the row's previous bind.
            1 -> {
                val row = binding.rlDeviceAddLoading
                row.setViewVisible()
                val loadingIcon = binding.ivDeviceAddLoading
                loadingIcon.updateLoadingIcon(context, true)
            }
            // State 2 hides the spinner layout without calling updateLoadingIcon, sets the remove
            // label and routes taps to onRemoveSpeaker.
            2 -> {
                val row = binding.rlDeviceAddLoading
                row.setViewGone()
                binding.tvConnect.let {
                    it.text = context.getString(StringRes.action_remove)
                }
                binding.tvConnect.setOnClickListener {
                    listener?.onRemoveSpeaker(item)
                }
            }
        }
    }

    class SearchSpeakerDiffCallback : DiffUtil.ItemCallback<Any>() {
        fun hasSameId(
            oldItem: SearchSpeakerEntity,
            newItem: SearchSpeakerEntity
        ): Boolean {
            // The MAC is the row identity, so two entries with equal MACs count as one row.
            return oldItem.mac == newItem.mac
        }

        fun hasSameContent(
            oldItem: SearchSpeakerEntity,
            newItem: SearchSpeakerEntity
        ): Boolean {
            // bondStatus is compared although the row never displays it, so a bond change rebinds
            // the row with the same visible content.
            return oldItem.name == newItem.name
                    && oldItem.bondStatus == newItem.bondStatus
                    && oldItem.uiStatus == newItem.uiStatus
        }

        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return hasSameId(oldItem as SearchSpeakerEntity, newItem as SearchSpeakerEntity)
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return hasSameContent(
                oldItem as SearchSpeakerEntity,
                newItem as SearchSpeakerEntity
            )
        }
    }

    interface OnSpeakerActionListener {
        fun onAddSpeaker(device: SearchSpeakerEntity)
        fun onRemoveSpeaker(device: SearchSpeakerEntity)
    }

}
