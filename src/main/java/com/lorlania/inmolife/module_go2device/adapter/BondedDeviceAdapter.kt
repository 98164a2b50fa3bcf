/*
 * Shows the bonded devices in a RecyclerView and picks one layout for the whole list from its
 * size: one device, or an empty list, uses the single-device row, and two or more devices use the
 * multi-device row. setDevices supplies the list and the view model that reports whether a MAC is
 * connected, and clears any pending action. updateConnectionState then records an action and a row
 * position and redraws that row. onBindViewHolder first works out the connection status, then lets
 * the recorded action override the status text and drive the spinning icon. Row taps go to the
 * registered listener with the device MAC and position.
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MultiDeviceItemBinding
import app.databinding.SingleDeviceItemBinding
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions
import com.lorlania.inmolife.module_go2device.activitys.devicemanagement.DeviceManagementViewModel
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesAuthenticationHelper
import res.AnimIds
import res.DrawableRes
import res.StringRes
import java.util.ArrayList

/**
 * 已绑定设备列表的 RecyclerView 适配器。支持不同视图类型：
 * 1. 多设备：
 *
 * 用于显示多台设备(视图类型:2)
 *
 * 2. 单设备：
 *
 * 用于显示单台设备(视图类型:1)
 */
class BondedDeviceAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable; getItemCount and getItemViewType treat a null list like an empty one, so no rows
     * are drawn.
     */
    private var devices: List<BondedInfo>? = ArrayList()
    /**
     * Source of connection status, asked once per MAC in onBindViewHolder; while it is null every
     * row reads as disconnected.
     */
    private var connectionState: DeviceManagementViewModel? = null
    /**
     * Last action from updateConnectionState. Every row bound afterwards reads it, not only the
     * row at connectingPosition, and setDevices resets it to null.
     */
    private var currentAction: DeviceManagementActions? = null
    /**
     * Row whose connecting icon stays visible during DEVICE_CONNECTING; it is -1 until
     * updateConnectionState sets it, so no row matches before then.
     */
    private var connectingPosition = -1
    private var listener: OnDeviceClickListener? = null
    /**
     * Reloaded on each startConnectingAnimation call, so it only holds the most recently started
     * animation.
     */
    private var connectingAnimation: Animation? = null
    /**
     * Each holds only the most recently inflated binding; the view holders keep their own view
     * references, and binding uses those.
     */
    private lateinit var multiBinding: MultiDeviceItemBinding
    private lateinit var singleBinding: SingleDeviceItemBinding

    inner class MultiDeviceViewHolder(binding: MultiDeviceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val stateText: TextView = binding.tvDeviceState
        val nameText: TextView = binding.tvDeviceName
        val macText: TextView = binding.tvDeviceMac
        val connectingIcon: ImageView = binding.ivConnecting

    }

    inner class SingleDeviceViewHolder(
        onebinding: SingleDeviceItemBinding
    ) : RecyclerView.ViewHolder(onebinding.root) {
        val stateText: TextView = onebinding.tvDeviceState
        val nameText: TextView = onebinding.tvDeviceName
        val macText: TextView = onebinding.tvDeviceMac
        val connectingIcon: ImageView = onebinding.ivConnecting
    }

    /**
     * The type depends on the list size, not the position, so every row shares one layout. For
     * example, 3 devices give type 2 for all rows, 1 device gives type 1, and a null or empty list
     * gives 1, though then no rows exist.
     */
    override fun getItemViewType(position: Int): Int {
        return if (devices.isNullOrEmpty()) {

            1
        } else {

            if (devices!!.size > 1) 2 else 1
        }
    }

    /**
     * Type 1 inflates the single-device row and type 2 the multi-device row; any other value
     * throws, and getItemViewType never returns one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                singleBinding = SingleDeviceItemBinding.inflate(layoutInflater, parent, false)
                SingleDeviceViewHolder(singleBinding)
            }
            2 -> {
                multiBinding = MultiDeviceItemBinding.inflate(layoutInflater, parent, false)
                MultiDeviceViewHolder(multiBinding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bindingAdapterPosition = holder.bindingAdapterPosition
        // Looked up by bindingAdapterPosition, while the icon check and the click callback below
        // use the position argument.
        val device = devices?.get(bindingAdapterPosition)
        // Falls back to a fixed name when the device, its remote info or the name is null.
        val deviceName = device?.remote?.name ?: "INMO GO"


        when (holder) {
            is MultiDeviceViewHolder -> {
                val deviceMac = device?.remote?.address

                // True only if the view model reports this MAC as connected and the glasses
                // authentication helper allows sending commands; a null MAC or a null view model
                // gives false.
                val isConnected = deviceMac?.let { mac ->
                    connectionState?.isDeviceConnected(mac) == true
                            && GlassesAuthenticationHelper.getInstance().canSendCommand()
                } ?: false

                val statusText =
                    if (isConnected)
                        context.getString(StringRes.device_connected)
                    else
                        context.getString(StringRes.device_disconnected)

                holder.stateText.text = statusText
                holder.nameText.text = deviceName

                // A recorded action overrides the status text computed above. During
                // DEVICE_CONNECTING every bound row shows the connecting text, but only the row at
                // connectingPosition keeps its icon visible. Failure and success stop the
                // animation, hide the icon and force the disconnected or connected text, and with
                // a null action the computed text stands.
                when (currentAction) {
                    DeviceManagementActions.DEVICE_CONNECTING -> {
                        if (connectingPosition == position) {
                            holder.connectingIcon.visibility = View.VISIBLE
                        } else {
                            holder.connectingIcon.visibility = View.GONE
                        }
                        // Runs for every row bound in this state, including rows whose icon was
                        // just set to GONE.
                        startConnectingAnimation(holder.connectingIcon)
                        holder.stateText.text = context.getString(StringRes.device_connecting)
                    }

                    DeviceManagementActions.DEVICE_CONNECT_FAILURE -> {
                        stopConnectingAnimation(holder.connectingIcon)
                        holder.connectingIcon.visibility = View.GONE
                        holder.stateText.text = context.getString(StringRes.device_disconnected)
                    }

                    DeviceManagementActions.DEVICE_CONNECT_SUCCESS -> {
                        stopConnectingAnimation(holder.connectingIcon)
                        holder.connectingIcon.visibility = View.GONE
                        holder.stateText.text = context.getString(StringRes.device_connected)
                    }

                    else -> {

                    }
                }

                // The callback captures the position this row was bound with; rows without a MAC
                // ignore taps.
                holder.itemView.setOnClickListener {

                    deviceMac?.let { safeMac ->

                        listener?.onItemClick(safeMac, position)
                    }
                }
            }

            is SingleDeviceViewHolder -> {
                val deviceMac = device?.remote?.address

                // Unlike the multi-device row, this depends on the view model alone, with no
                // authentication check.
                val isConnected = deviceMac?.let { mac ->
                    connectionState?.isDeviceConnected(mac) == true
                } ?: false

                val statusText =
                    if (isConnected)
                        context.getString(StringRes.device_connected)
                    else
                        context.getString(StringRes.device_disconnected)

                holder.stateText.text = statusText
                holder.nameText.text = deviceName

                // Same action handling as in the multi-device branch above.
                when (currentAction) {

                    DeviceManagementActions.DEVICE_CONNECTING -> {
                        if (connectingPosition == position) {
                            holder.connectingIcon.visibility = View.VISIBLE
                        } else {
                            holder.connectingIcon.visibility = View.GONE
                        }
                        startConnectingAnimation(holder.connectingIcon)
                        holder.stateText.text = context.getString(StringRes.device_connecting)
                    }

                    DeviceManagementActions.DEVICE_CONNECT_FAILURE -> {
                        stopConnectingAnimation(holder.connectingIcon)
                        holder.connectingIcon.visibility = View.GONE
                        holder.stateText.text = context.getString(StringRes.device_disconnected)
                    }

                    DeviceManagementActions.DEVICE_CONNECT_SUCCESS -> {
                        stopConnectingAnimation(holder.connectingIcon)
                        holder.connectingIcon.visibility = View.GONE
                        holder.stateText.text = context.getString(StringRes.device_connected)
                    }

                    else -> {
                    }
                }

                holder.itemView.setOnClickListener {

                    deviceMac?.let { safeMac ->

                        listener?.onItemClick(safeMac, position)
                    }
                }
            }
        }
    }

    /**
     * Zero for a null list.
     */
    override fun getItemCount(): Int {
        return devices?.size ?: 0
    }

    /**
     * Swaps in the connecting drawable, then loads the spin animation and gives it a linear
     * interpolator so it turns at a constant rate.
     */
    private fun startConnectingAnimation(view: ImageView) {
        view.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                DrawableRes.ic_connecting
            )
        )
        connectingAnimation = AnimationUtils.loadAnimation(context, AnimIds.connecting_anim)
        val interpolator = LinearInterpolator()
        connectingAnimation?.interpolator = interpolator
        view.startAnimation(connectingAnimation)
    }

    /**
     * Only clears the view's animation; callers hide the icon themselves.
     */
    private fun stopConnectingAnimation(view: ImageView) {
        view.clearAnimation()
    }

    /**
     * Replaces the list and the view model together and clears currentAction, so an earlier
     * success or failure does not override the fresh status; notifyDataSetChanged rebinds all
     * rows.
     */
    fun setDevices(list: List<BondedInfo>?, viewModel: DeviceManagementViewModel?) {
        currentAction = null
        this.devices = list
        this.connectionState = viewModel
        notifyDataSetChanged()
    }

    /**
     * Receives the tapped device's MAC and the position its row was bound at.
     */
    interface OnDeviceClickListener {
        fun onItemClick(deviceMac: String, position: Int)
    }

    fun setOnDeviceClickListener(listener: OnDeviceClickListener?) {
        this.listener = listener
    }

    /**
     * Only this position is notified, so other visible rows keep their text until they are bound
     * again, and at that point they also read this action.
     */
    fun updateConnectionState(position: Int, currentAction: DeviceManagementActions) {
        this.currentAction = currentAction
        this.connectingPosition = position
        /**
         * 通知 RecyclerView 更新指定位置的项目
         */
        notifyItemChanged(position)
    }

    companion object
}
