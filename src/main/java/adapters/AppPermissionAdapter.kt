/*
 * Shows a list of AppInfo rows, each an app name and a switch image for notification access.
 * Tapping a switch flips the row's state, stores it in that row's AppInfo and passes it with the
 * package name to DeviceInfo.setAppNotification. onCreateViewHolder keeps each new binding in a
 * shared field that the holder reads while it is being built, so inflating and constructing must
 * stay paired. updateData swaps in a new list and context and redraws every row.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_gosdevice.R
import com.lorlania.inmolife.module_gosdevice.bean.AppInfo
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import ui.binding.AppPermissionItemBinding

class AppPermissionAdapter(private var dataList:MutableList<AppInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null
    /**
     * Overwritten on every onCreateViewHolder. A holder copies it in its initializers, so it
     * points at the binding inflated just before that holder.
     */
    private lateinit var binding: AppPermissionItemBinding
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppPermissionViewHolder {
        // This must run before the holder is constructed, because the holder reads switchView and
        // itemBinding from this field.
        binding = AppPermissionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppPermissionViewHolder(binding.root)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val viewHolder = holder as AppPermissionViewHolder?
        viewHolder!!.bindData(dataList.get(position))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun updateData(context:Context, newDataList:MutableList<AppInfo>) {
        this.context = context
        dataList = newDataList
        notifyDataSetChanged()
    }

    inner class AppPermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val switchView = binding.switchAppNotification
        // Binding inflated together with this holder's item view
        private val itemBinding = binding
        /**
         * Switch state shown by this holder. bindData resets it from the row's
         * isAuthOpenNotification, so it does not carry over between rows.
         */
        private var authorized = false

        init {
            switchView!!.setOnClickListener { v: View -> this.onSwitchClick(v) }
        }

        fun onSwitchClick(view: View) {
            // Flips the local switch state and sends it for this row's package. The AppInfo entry
            // stores the new isAuthOpenNotification, so a rebind shows that value.
            authorized = !authorized
            updateSwitchImage()
            // The position is read at tap time, so the entry updated is the one the row shows now.
            updatePermission(authorized, this.bindingAdapterPosition)
        }

        fun bindData(data:AppInfo) {
            itemBinding.tvAppName.setText(data.appName)
            authorized = data.isAuthOpenNotification
            updateSwitchImage()
        }

        fun updatePermission(flag: Boolean, position: Int) {
            val pkgName = dataList[position].packageName
            dataList[position].appName
            dataList[position].isAuthOpenNotification = flag
            DeviceInfo.Companion.setAppNotification(flag, pkgName)
        }

        fun updateSwitchImage() {
            switchView!!.setImageResource(if (authorized) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
        }
    }
}
