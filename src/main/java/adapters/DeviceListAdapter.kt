/*
 * Shows a list of Bluetooth LE devices, each row with its address, its name and a state label, and
 * passes taps on a row's add text to the registered listener as the device address and position.
 * setData replaces the list and clears any stored action. setDeviceAction stores one action and
 * the row it targets, then rebinds only that row. onBindViewHolder reads both fields to choose
 * between the plain, loading and result layouts. setData must run before any loading animation
 * starts, because the loading drawable needs a non-null context.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions
import res.AnimIds
import res.DrawableRes
import res.StringRes
import app.databinding.DeviceItemBinding
import java.util.ArrayList
import androidx.core.content.ContextCompat

class DeviceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Reassigned on every onCreateViewHolder, so it only ever holds the last inflated row; each
     * holder keeps its own view references.
     */
    private lateinit var binding: DeviceItemBinding

    /**
     * Null is allowed and counts as zero rows in getItemCount.
     */
    var devices: List<BleDevice>? = ArrayList()

    /**
     * One action shared by all rows. It is applied at bind time together with selectedPosition, so
     * rows rebound later, for example on scroll, also pick it up.
     */
    var deviceAction: DeviceManagementActions? = null

    var context: Context? = null
    var loadingAnimation: Animation? = null

    /**
     * -1 means no row is selected. With DEVICE_CONNECTING, every row whose position differs from
     * this one keeps the add layout.
     */
    var selectedPosition=-1

    private var listener: OnDeviceSelectedListener? = null

    fun setData(context: Context,devices: List<BleDevice>?){
        // Clearing the action makes the new list bind in the default state, with no row loading or
        // showing a result.
        deviceAction=null
        this.context=context
        this.devices=devices
        notifyDataSetChanged()
    }

    fun setOnDeviceSelectedListener(listener: OnDeviceSelectedListener?) {
        this.listener = listener;
    }

    fun setDeviceAction(position:Int,deviceManagementActions: DeviceManagementActions){
        this.deviceAction=deviceManagementActions
        // Example: setDeviceAction(3, DEVICE_CONNECTING) rebinds only row 3, which then shows the
        // loading layout and the connecting text. Other rows keep their current views until they
        // are rebound.
        this.selectedPosition=position
        notifyItemChanged(position)
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return if (devices == null) 0 else devices!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as DeviceViewHolder
        // Looks the device up by layout position, while the selection check and the click handler
        // use the position argument.
        val device = devices?.get(itemHolder.getLayoutPosition())
        itemHolder.macText.text = device?.address
        // A null or empty name falls back to the fixed placeholder text.
        itemHolder.nameText.text = device?.name.takeUnless { it.isNullOrEmpty() } ?: "EXAMPLE DEVICE"
        itemHolder.stateText.text = context?.getString(StringRes.device_state_default)
        // Defaults are set first because holders are recycled and may still show the loading
        // layout from an earlier bind.
        itemHolder.addLoadingLayout.visibility= View.GONE
        itemHolder.addLayout.visibility= View.VISIBLE
        deviceAction?.let {
            when(it){
                DeviceManagementActions.DEVICE_CONNECTING->{
                    // Only the device being connected shows the loading state
                    itemHolder.addLoadingLayout.visibility = if(selectedPosition==position) View.VISIBLE else View.GONE
                    itemHolder.addLayout.visibility= if(selectedPosition!=position) View.VISIBLE else View.GONE

                    if(selectedPosition==position){
                        itemHolder.stateText.text=context?.getString(StringRes.device_connecting)
                        startLoadingAnimation(itemHolder.loadingImage)
                    }else{
                        // Clears any animation that a recycled holder may still be running from a
                        // row that was loading.
                        stopLoadingAnimation(itemHolder.loadingImage)
                    }
                }
                // This branch and the failure branch do not check selectedPosition, so every row
                // bound while this action is stored gets the result text.
                DeviceManagementActions.DEVICE_CONNECT_SUCCESS->{
                    stopLoadingAnimation(itemHolder.loadingImage)
                    itemHolder.addLoadingLayout.visibility= View.GONE
                    itemHolder.addLayout.visibility= View.VISIBLE

                    itemHolder.stateText.text=context?.getString(StringRes.device_connect_success)
                }
                DeviceManagementActions.DEVICE_CONNECT_FAILURE->{
                    stopLoadingAnimation(itemHolder.loadingImage)
                    itemHolder.addLoadingLayout.visibility= View.GONE
                    itemHolder.addLayout.visibility= View.VISIBLE
                    itemHolder.stateText.text=context?.getString(StringRes.device_connect_failure)
                }
                else->{}
            }
        }
        // The lambda captures device and position as they were at bind time.
        itemHolder.addText.setOnClickListener { view: View -> onDeviceClick(device, position, view) }
    }

    private fun onDeviceClick(device: BleDevice?, position: Int, view: View) {
        // No callback is made when the device or its address is null.
        device?.address?.let { listener?.onDeviceSelected(it, position) }
    }


    private fun startLoadingAnimation(view: ImageView) {
        // context!! throws if setData has not run yet.
        view.setImageDrawable(ContextCompat.getDrawable(context!!, DrawableRes.ic_device_loading))
        // A fresh animation is loaded on each start and stored in loadingAnimation, replacing the
        // previous reference.
        loadingAnimation = AnimationUtils.loadAnimation(context, AnimIds.loading_animation)
        val linearInterpolator = LinearInterpolator()
        loadingAnimation?.interpolator = linearInterpolator
        view.startAnimation(loadingAnimation)
    }
    private fun stopLoadingAnimation(view: ImageView) {
        view.clearAnimation()
    }
    interface OnDeviceSelectedListener {
        fun onDeviceSelected(address:String?, position:Int)
    }

    class DeviceViewHolder(binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val stateText: TextView = binding.tvDeviceState
        val nameText: TextView = binding.nameText
        val macText: TextView = binding.addressText
        val loadingImage: ImageView = binding.ivDeviceAddLoading
        val addLayout: RelativeLayout = binding.rlDeviceAdd
        val addText: TextView = binding.statusText
        val addLoadingLayout: RelativeLayout = binding.rlDeviceAddLoading
    }


}
