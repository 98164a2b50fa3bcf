/*
 * Lists ServerBean entries with the server name, the latency shown in milliseconds and coloured by
 * range, and the selected entry (isSelect) highlighted. onCreateViewHolder stores each row's
 * binding in its view tag, and onBindViewHolder reads it back, so binding depends on every row
 * having been created here. Taps report only the row position to ServerClickListener, and new
 * selection state shows up only after the caller updates the beans and calls setItems again.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_gosdevice.R
import com.lorlania.inmolife.module_gosdevice.bean.ServerBean
import ui.binding.HeaderBinding

class ServerAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * Replaced wholesale by setItems; an empty list shows no rows.
     */
    private var dataSrc: MutableList<ServerBean> = ArrayList<ServerBean>()

    private var itemClickListener: ServerClickListener? = null

    /**
     * Reassigned on every inflate; binding reads each row's own binding from its tag instead.
     */
    private lateinit var binding: HeaderBinding

    interface ServerClickListener {
        fun onServerSelected(position: Int)
    }

    /**
     * Keeps the caller's list itself and rebinds every row.
     */
    fun setItems(data: MutableList<ServerBean>) {
        dataSrc = data
        notifyDataSetChanged()
    }

    fun setListener(itemClickListener: ServerClickListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun getItemCount(): Int {
        return if (dataSrc.isNotEmpty()) dataSrc.size else 0
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Row views are written through the binding stored on this viewHolder's item view.
        viewHolder.setIsRecyclable(false)
        // The cast holds only because onCreateViewHolder puts a HeaderBinding in the tag of every
        // row it creates.
        val binding = viewHolder.itemView.tag as HeaderBinding
        val lastProductBean = dataSrc[position]

        binding.titleText.text = lastProductBean.serverName

        binding.titleText.setTextColor(
            if (lastProductBean.isSelect)
                getColor(mContext, R.color.primary)
            else
                getColor(mContext, R.color.secondary)
        )

        // A serverTime of 250 shows as "250ms".
        binding.subtitleText.text = "${lastProductBean.serverTime}ms"
        binding.subtitleText.setTextColor(colorForLatency(lastProductBean.serverTime))

        // INVISIBLE keeps the icon's space, so the row layout does not shift between selected and
        // unselected.
        binding.icon.visibility =
            if (lastProductBean.isSelect) View.VISIBLE else View.INVISIBLE

        // An unselected row gets a null background, so a highlight left from an earlier bind is
        // removed.
        binding.contentLayout.background =
            if (lastProductBean.isSelect)
                getDrawable(mContext, R.drawable.selected_server_background)
            else
                null

        // The position is the one captured when this row was bound.
        binding.contentLayout.setOnClickListener {
            itemClickListener?.onServerSelected(position)
        }

    }

    // Below 300 ms, below 1000 ms, anything else (including negative values)
    private fun colorForLatency(latency: Long): Int {
        // Worked values: 299 maps to primary, 300 and 999 map to warning, and 1000 or -1 map to
        // error.
        return when {
            300L > latency && latency >= 0L -> getColor(mContext, R.color.primary)
            1000L > latency && latency >= 300L -> getColor(mContext, R.color.warning)
            else -> getColor(mContext, R.color.error)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val view: View = binding.root
        // onBindViewHolder reads this tag back, so it must be set before the holder is returned.
        view.tag = binding

        return ServerViewHolder(view)
    }

    inner class ServerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
