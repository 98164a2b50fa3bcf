/*
 * Shows a list of found Bluetooth LE devices. Each row has an icon, the device name, its address,
 * and an action button whose label, spinner and click handler depend on the item's numeric status.
 * The base adapter creates rows through createBinding and fills them through bindItem, which casts
 * the binding and item and passes them to bindDevice. Button taps go to the listener given to
 * setOnDeviceActionListener. The diff callback matches rows by device address and rebinds a row
 * only when its status changes.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.databinding.DeviceItemBinding
import androidx.core.content.ContextCompat
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapterWithHolder
import com.lorlania.inmolife.module_go2device.bean.SearchDeviceEntity
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import com.lorlania.inmolife.module_go2device.utils.setViewLoadingState as updateLoadingIcon
import res.DrawableRes
import res.StringRes
import androidx.viewbinding.ViewBinding

class SearchDeviceAdapter : BaseBindingAdapterWithHolder<Any, ViewBinding>(SearchDeviceDiffCallback()) {

    /**
     * Stays null until setOnDeviceActionListener is called, and taps made before then are silently
     * dropped.
     */
    private var listener: OnDeviceActionListener? = null

    fun setOnDeviceActionListener(listener: OnDeviceActionListener) {
        this.listener = listener
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): DeviceItemBinding {
        val binding = DeviceItemBinding.inflate(inflater, parent, false)
        val holder: DeviceItemBinding = binding
        return holder
    }

    /**
     * Every list item must be a SearchDeviceEntity, because any other type throws
     * ClassCastException in this cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bindItem(binding: ViewBinding, item: Any, holder: BaseBindingAdapterWithHolder.BindingHolder) {
        bindDevice(binding as DeviceItemBinding, item as SearchDeviceEntity, holder)
    }

    fun bindDevice(
        binding: DeviceItemBinding,
        item: SearchDeviceEntity,
        holder: BindingHolder
    ) {
        val context = binding.root.context
        binding.icon.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.device_icon))
        binding.nameText.let {
            it.text = item.bleDevice.name
        }
        binding.addressText.let {
            it.text = item.bleDevice.address
        }
        val addLayout = binding.rlDeviceAdd
        // The add area is shown for every status, including the loading state, so it never stays
        // hidden on a recycled row.
        addLayout.setViewVisible()
        // A status other than 0, 1 or 2 changes nothing below, so the recycled row keeps the
        // label, spinner and click handler from its previous bind.
        when (item.status) {
            // Status 0 hides the spinner, stops its animation, labels the button as add and routes
            // taps to onAddDevice.
            0 -> {
                val loadingLayout = binding.rlDeviceAddLoading
                loadingLayout.setViewGone()
                binding.statusText.let {
                    it.text = context.getString(StringRes.action_add)
                }
                val loadingIcon = binding.ivDeviceAddLoading
                loadingIcon.updateLoadingIcon(context, false)
                binding.rlDeviceAdd.setOnClickListener {
                    listener?.onAddDevice(item.bleDevice)
                }
            }
            // Status 1 only shows and animates the spinner, and leaves the label and click handler
            // set by whatever this recycled row last bound.
            1 -> {
                val loadingLayout = binding.rlDeviceAddLoading
                loadingLayout.setViewVisible()
                val loadingIcon = binding.ivDeviceAddLoading
                loadingIcon.updateLoadingIcon(context, true)
            }
            // Status 2 hides the spinner layout, labels the button as remove and routes taps to
            // onRemoveDevice, but it does not call updateLoadingIcon.
            2 -> {
                val loadingLayout = binding.rlDeviceAddLoading
                loadingLayout.setViewGone()
                binding.statusText.let {
                    it.text = context.getString(StringRes.action_remove)
                }
                binding.rlDeviceAdd.setOnClickListener {
                    listener?.onRemoveDevice(item.bleDevice)
                }
            }
        }
    }

    class SearchDeviceDiffCallback : DiffUtil.ItemCallback<Any>() {
        fun hasSameId(oldItem: SearchDeviceEntity, newItem: SearchDeviceEntity): Boolean {
            // The address is the row identity, so two entries with the same address are treated as
            // one row.
            return oldItem.bleDevice.address == newItem.bleDevice.address
        }

        fun hasSameContent(
            oldItem: SearchDeviceEntity,
            newItem: SearchDeviceEntity
        ): Boolean {
            // Only status is compared, so a name change on the same address does not rebind the
            // row.
            return oldItem.status == newItem.status
        }

        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return hasSameId(oldItem as SearchDeviceEntity, newItem as SearchDeviceEntity)
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return hasSameContent(oldItem as SearchDeviceEntity, newItem as SearchDeviceEntity)
        }
    }

    interface OnDeviceActionListener {
        fun onAddDevice(bleDevice: BleDevice)
        fun onRemoveDevice(bleDevice: BleDevice)
    }

}
