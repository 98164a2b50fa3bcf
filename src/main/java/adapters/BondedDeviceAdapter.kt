/*
 * Shows bonded devices in a RecyclerView, one row per BondedInfo, labelled "connected" or "not
 * connected" according to whether the view model's hasDevice knows the row's address. setData
 * swaps in a new list and clears any pending connection state. updateState records a connection
 * action (offState) and the row it targets (lastSelectedPos), then rebinds only that row, so the
 * action's label and icon override the hasDevice label. Every row uses the single-device layout
 * when the list holds at most one entry, and the multi-device layout otherwise. Tapping a row with
 * a known address passes that address and the row position to the listener.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat.getDrawable
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_gosdevice.R
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementViewModel
import app.databinding.MultiDeviceItemBinding as BondedDeviceItemBinding
import app.databinding.SingleDeviceItemBinding

/**
 * mContext supplies the strings, drawables and animation resource used while binding.
 */
class BondedDeviceAdapter(private var mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    companion object

    /**
     * Each call to startConnectingAnimation loads a fresh animation and overwrites this; stopping
     * goes through the view's clearAnimation rather than this field.
     */
    private var rotateAnimation: Animation? = null

    /**
     * Both bindings are reassigned on every inflate, so they refer only to the most recently
     * created row of each layout; binding a row reads the views cached in its own holder.
     */
    private lateinit var onebinding: SingleDeviceItemBinding
    private lateinit var binding: BondedDeviceItemBinding

    /**
     * Null and empty lists both give zero items.
     */
    private var dataSrc: MutableList<BondedInfo>? = ArrayList<BondedInfo>()

    /**
     * Stays -1 until updateState is called, and setData does not reset it; during
     * DEVICE_CONNECTING only the row at this position shows the icon.
     */
    private var lastSelectedPos: Int = -1

    /**
     * Applies to every row bound while it is set, not only to lastSelectedPos; null means rows
     * show the hasDevice status alone.
     */
    private var offState: DeviceManagementActions? = null

    private var deviceManagementViewModel: DeviceManagementViewModel? = null

    interface OnItemClickListener {
        fun onItemClick(getDeviceAddress: String?, position: Int)
    }

    private var itemClickListener: OnItemClickListener? = null

    /**
     * Keeps the caller's list itself, not a copy. Clearing offState before the full rebind makes
     * every row fall back to the hasDevice label.
     */
    fun setData(
        mutableList: MutableList<BondedInfo>?,
        deviceManagementViewModel: DeviceManagementViewModel?
    ) {
        this.offState = null
        this.dataSrc = mutableList
        this.deviceManagementViewModel = deviceManagementViewModel

        notifyDataSetChanged()
    }

    fun setListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Only the given row is rebound now. Because offState covers the whole adapter, a later rebind
     * of another row also picks it up. For example, after updateState(2, DEVICE_CONNECTING), a
     * rebind of row 0 shows "connecting" with the icon hidden, since 0 != 2.
     */
    fun updateState(position: Int, deviceManagementActions: DeviceManagementActions) {
        this.offState = deviceManagementActions
        this.lastSelectedPos = position
        notifyItemChanged(position)
    }

    /**
     * The linear interpolator keeps the rotation speed constant. The drawable is replaced before
     * the animation starts, and the animation runs even when the caller has just set the icon to
     * GONE.
     */
    private fun startConnectingAnimation(mIvConnecting: ImageView) {
        mIvConnecting.setImageDrawable(getDrawable(mContext, R.drawable.connecting_icon))
        rotateAnimation = AnimationUtils.loadAnimation(mContext, com.lorlania.inmolife.module_gosdevice.R.anim.connecting)
        val linearInterpolator = LinearInterpolator()
        rotateAnimation?.interpolator = linearInterpolator
        mIvConnecting.startAnimation(rotateAnimation)
    }

    private fun stopConnectingAnimation(mIvConnecting: ImageView) {
        mIvConnecting.clearAnimation()
    }

    override fun getItemCount(): Int {
        return dataSrc?.size ?: 0
    }

    // Type 1 for no or a single bonded device, type 2 when there are several
    override fun getItemViewType(position: Int): Int {
        return if (dataSrc.isNullOrEmpty()) {
            1
        } else if (dataSrc!!.size == 1) {
            1
        } else {
            2
        }

    }

    /**
     * Looks up data by bindingAdapterPosition, but the icon check and the click callback use the
     * position argument. The two holder branches run identical steps on their own views.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderPosition = holder.bindingAdapterPosition
        // With a null list the lookup is skipped, so the row gets the default name and "not
        // connected".
        val bondedInfo = dataSrc?.get(holderPosition)
        if (holder is BondedViewHolder) {
            val deviceMac: String? = bondedInfo?.remote?.address

            val ao: DeviceManagementViewModel? = this.deviceManagementViewModel
            // Without a view model or an address the row counts as not connected.
            val isConnected: Boolean = if (ao != null && deviceMac != null) {
                ao.hasDevice(deviceMac)
            } else {
                false
            }

            holder.stateView.text =
                if (isConnected) mContext.getString(R.string.connected) else mContext.getString(
                    R.string.not_connected
                )
            // Falls back to a fixed default name when the device or its name is null.
            holder.nameView.text = bondedInfo?.remote?.name ?: "INMO GO"

            // Whichever label the action sets replaces the hasDevice label written above.
            if (offState != null) {
                when (offState) {
                    DeviceManagementActions.DEVICE_CONNECTING -> {
                        holder.connectingIcon.visibility =
                            if (lastSelectedPos == position) View.VISIBLE else View.GONE

                        startConnectingAnimation(holder.connectingIcon)

                        holder.stateView.text = mContext.getString(R.string.connecting)
                    }

                    // Shows "not connected" even if hasDevice reported the address as connected.
                    DeviceManagementActions.DEVICE_CONNECT_FAILURE -> {
                        stopConnectingAnimation(mIvConnecting = holder.connectingIcon)

                        holder.connectingIcon.visibility = View.GONE

                        holder.stateView.text = mContext.getString(R.string.not_connected)
                    }

                    // Shows "connected" even if hasDevice did not report it.
                    DeviceManagementActions.DEVICE_CONNECT_SUCCESS -> {
                        stopConnectingAnimation(holder.connectingIcon)

                        holder.connectingIcon.visibility = View.GONE

                        holder.stateView.text = mContext.getString(R.string.connected)
                    }

                    else -> {}
                }
            }

            // The listener is replaced on each bind. Rows with a null address ignore taps, and the
            // position passed on is the one captured at bind time.
            holder.itemView.setOnClickListener { _: View? ->
                deviceMac?.let { deviceMac -> itemClickListener?.onItemClick(deviceMac, position) }
            }
        } else if (holder is SingleDeviceViewHolder) {
            // Same steps as the multi-device branch, applied to the single-device layout's views.
            val deviceMac: String? = bondedInfo?.remote?.address

            val ao: DeviceManagementViewModel? = this.deviceManagementViewModel

            val isConnected: Boolean = if (ao != null && deviceMac != null) {
                ao.hasDevice(deviceMac)
            } else {
                false
            }

            holder.stateView.text =
                if (isConnected) mContext.getString(R.string.connected) else mContext.getString(
                    R.string.not_connected
                )
            holder.nameView.text = bondedInfo?.remote?.name ?: "INMO GO"

            if (offState != null) {
                when (offState) {
                    DeviceManagementActions.DEVICE_CONNECTING -> {
                        holder.connectingIcon.visibility =
                            if (lastSelectedPos == position) View.VISIBLE else View.GONE

                        startConnectingAnimation(holder.connectingIcon)

                        holder.stateView.text = mContext.getString(R.string.connecting)
                    }

                    DeviceManagementActions.DEVICE_CONNECT_FAILURE -> {
                        stopConnectingAnimation(holder.connectingIcon)

                        holder.connectingIcon.visibility = View.GONE

                        holder.stateView.text = mContext.getString(R.string.not_connected)
                    }

                    DeviceManagementActions.DEVICE_CONNECT_SUCCESS -> {
                        stopConnectingAnimation(holder.connectingIcon)

                        holder.connectingIcon.visibility = View.GONE

                        holder.stateView.text = mContext.getString(R.string.connected)
                    }

                    else -> {}
                }
            }

            holder.itemView.setOnClickListener { _: View? ->
                deviceMac?.let { deviceMac -> itemClickListener?.onItemClick(deviceMac, position) }
            }
        }
    }


    /**
     * Type 1 inflates the single-device layout and type 2 the multi-device one, matching
     * getItemViewType; any other type throws. Rows are inflated without attaching, so the parent
     * only supplies layout parameters.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        if (viewType == 1) {
            onebinding =
                SingleDeviceItemBinding.inflate(layoutInflater, parent, false)

            return SingleDeviceViewHolder(onebinding)
        } else if (viewType == 2) {
            binding =
                BondedDeviceItemBinding.inflate(layoutInflater, parent, false)

            return BondedViewHolder(binding)
        } else {
            throw IllegalArgumentException("Invalid view type")
        }

    }

    /**
     * Looks up the row's views once per inflate, so binding does not search for them again.
     */
    inner class BondedViewHolder(binding: BondedDeviceItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val stateView: TextView
        val nameView: TextView
        val macView: TextView
        val connectingIcon: ImageView

        init {
            this.stateView = binding.tvDeviceState
            this.nameView = binding.tvDeviceName
            this.macView = binding.tvDeviceMac
            this.connectingIcon = binding.ivConnecting
        }
    }

    /**
     * Same caching as BondedViewHolder, for the single-device layout.
     */
    inner class SingleDeviceViewHolder(onebinding: SingleDeviceItemBinding) :
        RecyclerView.ViewHolder(onebinding.root) {
        val stateView: TextView
        val nameView: TextView
        val macView: TextView
        val connectingIcon: ImageView

        init {
            this.stateView = onebinding.tvDeviceState
            this.nameView = onebinding.tvDeviceName
            this.macView = onebinding.tvDeviceMac
            this.connectingIcon = onebinding.ivConnecting
        }
    }
}
