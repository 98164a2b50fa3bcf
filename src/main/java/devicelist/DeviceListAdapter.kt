/*
 * Shows BLE devices in a RecyclerView, each row with a name, address, state label and add control.
 * bindData installs the context and list and clears any connect state. setConnectAction stores one
 * action for one row position and redraws only that row. onBindViewHolder resets every row to the
 * default state, then applies the stored action only to the matching row, starting or stopping a
 * looping loading animation. Tapping a row's add view reports the device address and position to
 * the registered listener.
 */
package devicelist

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

import com.lorlania.inmoblemodule.data.BleDevice
import com.lorlania.inmolife.module_gosdevice.activitys.devicemanagement.DeviceManagementActions as ConnectActions
import app.databinding.DeviceItemBinding
import resources.AnimIds
import resources.Drawables
import resources.Strings

class DeviceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list shows zero rows, since getItemCount returns 0 for it.
     */
    var devices: List<BleDevice>? = arrayListOf()

    private var context: Context? = null

    /**
     * Only onCreateViewHolder uses this, because each holder keeps its own view references.
     */
    private lateinit var binding: DeviceItemBinding

    /**
     *  用于做动画的
     */
    var connectActions: ConnectActions? = null

    /**
     * -1 matches no adapter position, so no row shows a connect state until setConnectAction is
     * called.
     */
    private var connectingPosition: Int = -1

    fun bindData(context: Context, devices: MutableList<BleDevice>?) {
        // A new list starts with every row in the default state; connectingPosition keeps its old
        // value but does nothing while the action is null.
        connectActions = null
        this.context = context
        this.devices = devices
        notifyDataSetChanged()
    }

    /*监听部分*/
    private var clickListener: OnDeviceClickListener? = null

    /**
     * Each start loads a fresh animation into this field.
     */
    private var loadingAnimation: Animation? = null

    /*外部监听*/
    fun setOnDeviceClickListener(listener: OnDeviceClickListener?) {
        this.clickListener = listener
    }


    /*返回条目个数*/
    override fun getItemCount(): Int = devices?.size ?: 0

    /*绑定数据*/
    override fun onBindViewHolder(holderSuper: RecyclerView.ViewHolder, position: Int) {
        val holder = holderSuper as DeviceViewHolder
        // The device is looked up by layout position, while the connect-state check below uses the
        // position argument.
        val bleDevice = devices?.get(holder.getLayoutPosition())
        holder.macView.text = bleDevice?.address
        // A null or empty name falls back to the fixed label.
        holder.nameView.text = when (bleDevice?.name.isNullOrEmpty()) {
            true -> "Acme Lens"
            else -> bleDevice?.name
        }
        // Holders are recycled, so without this reset a reused row would keep another device's
        // label or spinner.
        holder.stateView.text = context?.getString(Strings.stateDefault)
        holder.loadingLayout.visibility = View.GONE
        holder.addLayout.visibility = View.VISIBLE
        // takeIf drops the action for every other row. For example, setConnectAction(2,
        // DEVICE_CONNECTING) leaves rows 0, 1 and 3 in the default state.
        connectActions?.takeIf { connectingPosition == position }?.let {
            when (it) {
                ConnectActions.DEVICE_CONNECTING -> {
                    holder.loadingLayout.visibility =
                        if (connectingPosition == position) View.VISIBLE else View.GONE
                    // INVISIBLE hides the add layout but keeps its space, so the row does not
                    // shift.
                    holder.addLayout.visibility =
                        if (connectingPosition == position) View.INVISIBLE else View.VISIBLE
                    startLoadingAnimation(holder.loadingIcon)
                    holder.stateView.text = context?.getString(Strings.stateConnecting)
                }
                ConnectActions.DEVICE_CONNECT_SUCCESS -> {
                    stopLoadingAnimation(holder.loadingIcon)
                    holder.loadingLayout.visibility = View.GONE
                    holder.addLayout.visibility = View.VISIBLE
                    holder.stateView.text = context?.getString(Strings.stateConnectSuccess)
                }
                ConnectActions.DEVICE_CONNECT_FAILURE -> {
                    stopLoadingAnimation(holder.loadingIcon)
                    holder.loadingLayout.visibility = View.GONE
                    holder.addLayout.visibility = View.VISIBLE
                    holder.stateView.text = context?.getString(Strings.stateConnectFailure)
                }
                else -> {}
            }
        }
        // Uses the position captured at bind time, and a device without an address reports
        // nothing.
        holder.addView.setOnClickListener {
            bleDevice?.address?.let { address ->
                clickListener?.onDeviceClick(address, position)
            }
        }
    }

    /*创建ViewHolder*/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceViewHolder(binding)
    }

    /*条目点击事件*/
    interface OnDeviceClickListener {
        /**
         * @param address 设备地址
         * @param position 当前条目位置
         * */
        fun onDeviceClick(address: String, position: Int)
    }

    class DeviceViewHolder(binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val nameView: TextView = binding.nameText
        val macView: TextView = binding.addressText
        val loadingLayout: RelativeLayout = binding.rlDeviceAddLoading
        val loadingIcon: ImageView = binding.ivDeviceAddLoading
        val addLayout: RelativeLayout = binding.rlDeviceAdd
        val addView: TextView = binding.statusText
        val stateView: TextView = binding.tvDeviceState
    }

    /*开启loading动画*/
    private fun startLoadingAnimation(view: ImageView) {
        // Needs bindData to have set the context first, or this throws NullPointerException.
        view.setImageDrawable(ContextCompat.getDrawable(context!!, Drawables.loading))
        loadingAnimation =
            AnimationUtils.loadAnimation(context, AnimIds.loading)
        val interpolator = LinearInterpolator()
        // A linear interpolator keeps the loading animation at a constant rate.
        loadingAnimation?.interpolator = interpolator
        view.startAnimation(loadingAnimation)
    }

    /*关闭Loading动画*/
    private fun stopLoadingAnimation(view: ImageView) {
        // Stops the animation, but the loading drawable set at start stays on the view.
        view.clearAnimation()
    }

    /*添加动画状态*/
    fun setConnectAction(position: Int, deviceManagementActions: ConnectActions) {
        // Only one action and position are kept. A call for another row replaces them and redraws
        // only that row, so the earlier row keeps its last drawn state until it is rebound.
        connectActions = deviceManagementActions
        connectingPosition = position
        notifyItemChanged(position)
    }

}
