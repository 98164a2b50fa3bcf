/*
 * Shows a list of Bluetooth devices with address, name and a connection-state label, plus an add
 * button that turns into a loading indicator. The host fills the list and the context through
 * updateDevices, then reports one row's connection stage through setActionState, which stores a
 * single adapter-wide action and the selected position and rebinds that row. Binding resets each
 * row to its default look and then applies the stored action only to the selected row. Tapping a
 * row's add text sends its address and position to the listener.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DeviceItemBinding
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions
import resources.AnimIds
import resources.DrawableRes
import resources.StringRes

class DeviceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list counts as zero rows rather than an error.
     */
    var devices: List<BleDevice>? = ArrayList()
    lateinit var binding: DeviceItemBinding
    var listener: DeviceClickListener? = null
    var context: Context? = null
    /**
     * Overwritten on every startLoading call, so it only refers to the most recently started
     * animation.
     */
    var loadingAnimation: Animation? = null

    private var actions: DeviceManagementActions? = null

    /**
     * -1 matches no position, so until setActionState runs every row keeps its default look.
     */
    private var selectedPosition = -1

    override fun getItemCount(): Int {
        return devices?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        val viewHolder = holder as DeviceViewHolder
        val item = devices?.get(viewHolder.bindingAdapterPosition)
        viewHolder.let {
            it.macText.text = item?.address
            it.nameText.text = item?.name
            // The defaults are set before the action is applied, so a recycled view never keeps a
            // previous row's state or button visibility.
            it.stateText.text = context?.getString(
                StringRes.stateDefault
            )
            it.addLoadingLayout.visibility = View.GONE
            it.addButton.visibility = View.VISIBLE
            // actions is one adapter-wide value; only the row at selectedPosition shows it.
            when (actions.takeIf { selectedPosition == position }) {
                // Clearing the animation stops the spinner started by an earlier CONNECTING bind
                // of this row.
                DeviceManagementActions.DEVICE_CONNECT_SUCCESS -> {
                    stopLoading(it.addLoadingIcon)
                    it.addLoadingLayout.visibility = View.GONE
                    it.addButton.visibility = View.VISIBLE
                    it.stateText.text = context?.getString(
                        StringRes.stateConnectSuccess
                    )
                }

                DeviceManagementActions.DEVICE_CONNECT_FAILURE -> {
                    stopLoading(it.addLoadingIcon)
                    it.addLoadingLayout.visibility = View.GONE
                    it.addButton.visibility = View.VISIBLE
                    it.stateText.text = context?.getString(
                        StringRes.stateConnectFailure
                    )
                }

                // takeIf only passes actions through for the selected row, so here the loading
                // layout is always shown and the add button hidden.
                DeviceManagementActions.DEVICE_CONNECTING -> {
                    it.addLoadingLayout.visibility =
                        if (selectedPosition == position) View.VISIBLE else View.GONE
                    it.addButton.visibility =
                        if (selectedPosition != position) View.VISIBLE else View.GONE
                    startLoading(it.addLoadingIcon)
                    it.stateText.text = context?.getString(
                        StringRes.stateConnecting
                    )
                }

                // Reached for unselected rows and after updateDevices clears actions, leaving the
                // defaults in place.
                null -> {}
                else -> {}
            }
            (viewHolder.addText).setOnClickListener {
                item?.address?.let { mac ->
                    listener?.onDeviceClick(
                        mac, position
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        binding = DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceViewHolder(binding)
    }

    interface DeviceClickListener {
        fun onDeviceClick(mac: String, position: Int)
    }

    internal class DeviceViewHolder(binding: DeviceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val stateText: TextView
        val nameText: TextView
        val macText: TextView
        val addLoadingIcon: ImageView
        val addButton: RelativeLayout
        val addText: TextView
        val addLoadingLayout: RelativeLayout

        init {
            nameText = binding.nameText
            macText = binding.addressText
            stateText = binding.tvDeviceState
            addText = binding.statusText
            addLoadingIcon = binding.ivDeviceAddLoading
            addButton = binding.rlDeviceAdd
            addLoadingLayout = binding.rlDeviceAddLoading
        }
    }

    fun updateDevices(context: Context, devices: List<BleDevice>?) {
        this.actions = null
        this.context = context
        this.devices = devices
        notifyDataSetChanged()
    }

    /**
     * Only the new position is notified, so a previously selected row keeps its drawn state until
     * something rebinds it; for example setActionState(1, CONNECTING) then setActionState(3,
     * CONNECTING) leaves row 1 showing the spinner.
     */
    fun setActionState(position: Int, actions: DeviceManagementActions) {
        this.actions = actions
        this.selectedPosition = position
        notifyItemChanged(position)
    }

    /**
     * Needs context set by updateDevices first, since the drawable lookup dereferences it with !!.
     */
    private fun startLoading(view: ImageView) {
        view.setImageDrawable(
            ContextCompat.getDrawable(
                context!!, DrawableRes.loadingIcon
            )
        )
        loadingAnimation = AnimationUtils.loadAnimation(
            context, AnimIds.loading
        )
        // A linear interpolator keeps the animation at a constant speed through each cycle.
        val interpolator = LinearInterpolator()
        loadingAnimation?.interpolator = interpolator
        view.startAnimation(loadingAnimation)
    }

    private fun stopLoading(view: ImageView) {
        // Only the animation stops; the loading drawable stays on the view.
        view.clearAnimation()
    }
}
