/*
 * Binds device model entries into tappable rows with an icon from the entity's drawable resource
 * and, for one specific model name, that name in upper case. A tap passes the item's name string
 * to the listener set through setClickListener. The diff callback reports every pair of items as
 * different, so each list submission treats all old rows as removed and all new rows as inserted.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapterWithHolder
import com.lorlania.inmolife.module_go2device.bean.DeviceModelEntity
import databinding.ItemDeviceModelBinding

class DeviceModelAdapter : BaseBindingAdapterWithHolder<DeviceModelEntity, ItemDeviceModelBinding>(DeviceModelDiffCallback()) {

    /**
     * Does nothing until setClickListener replaces it.
     */
    private var mOnClickListener: (String) -> Unit = {}

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemDeviceModelBinding {
        return ItemDeviceModelBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: ItemDeviceModelBinding, item: DeviceModelEntity, holder: BindingHolder) {
        binding.apply {
            val context = root.context
            // Text appears only for an exact, case-sensitive match of the name; any other name
            // gets an empty label, which also clears text left over from a recycled row.
            if (item.name == "INMO Go2"){
                tvDeviceName.text = item.name.uppercase()
            }else{
                tvDeviceName.text = ""
            }
            ivDeviceIcon.setImageDrawable(ContextCompat.getDrawable(context, item.drawableRes))

            root.setOnClickListener {
                mOnClickListener.invoke(item.name)
            }
        }
    }

    fun setClickListener(listener: (String) -> Unit) {
        this.mOnClickListener = listener
    }

    class DeviceModelDiffCallback : DiffUtil.ItemCallback<DeviceModelEntity>() {

        override fun areItemsTheSame(oldItem: DeviceModelEntity, newItem: DeviceModelEntity) = isSameItem(oldItem, newItem)
        override fun areContentsTheSame(oldItem: DeviceModelEntity, newItem: DeviceModelEntity) = isContentSame(oldItem, newItem)

        private fun isSameItem(oldItem: DeviceModelEntity, newItem: DeviceModelEntity): Boolean {
            return false
        }

        private fun isContentSame(oldItem: DeviceModelEntity, newItem: DeviceModelEntity): Boolean {
            return false
        }
    }
}
