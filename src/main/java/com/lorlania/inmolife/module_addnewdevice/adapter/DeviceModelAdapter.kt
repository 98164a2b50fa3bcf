/*
 * Shows device models as rows with the model's name and icon, each row bound through an
 * ItemDeviceModelBinding made by createBinding. Tapping a row passes only the model's name to the
 * listener given to setOnItemClickListener, and DiffCallback decides how list updates are matched.
 */
package com.lorlania.inmolife.module_addnewdevice.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.core.content.ContextCompat
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapterWithHolder
import databinding.ItemDeviceModelBinding
import device.model.DeviceModelEntity as DeviceModelEntity2

class DeviceModelAdapter : BaseBindingAdapterWithHolder<DeviceModelEntity2, ItemDeviceModelBinding>(DiffCallback()) {
    /**
     * Defaults to a no-op, so taps before a listener is set do nothing; a later call replaces the
     * earlier listener rather than adding to it.
     */
    private var mOnClickListener: (String) -> Unit = {}

    override fun bindItem(
        binding: ItemDeviceModelBinding,
        item: DeviceModelEntity2,
        holder: BaseBindingAdapterWithHolder.BindingHolder
    ) {
        val context = binding.root.context
        binding.tvDeviceName.text = item.name
        binding.ivDeviceIcon.setImageDrawable(ContextCompat.getDrawable(context, item.drawableRes))

        // Setting a listener replaces the one from the row's previous binding, so a recycled row
        // reports the name of the item it now shows.
        binding.root.setOnClickListener {
            mOnClickListener.invoke(item.name)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemDeviceModelBinding {
        return ItemDeviceModelBinding.inflate(inflater, parent, false)
    }

    fun setOnItemClickListener(listener: (String) -> Unit) {
        this.mOnClickListener = listener
    }

    // Items are never reported as equal, so every update rebinds all rows.
    class DiffCallback : DiffUtil.ItemCallback<DeviceModelEntity2>() {
        override fun areContentsTheSame(oldItem: DeviceModelEntity2, newItem: DeviceModelEntity2): Boolean {
            return false
        }

        override fun areItemsTheSame(oldItem: DeviceModelEntity2, newItem: DeviceModelEntity2): Boolean {
            return false
        }
    }
}
