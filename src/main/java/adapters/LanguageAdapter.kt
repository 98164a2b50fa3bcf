/*
 * Lists LanguageSetBean entries by name, marking the selected one (isSelect) with the primary text
 * colour, a visible icon and a highlighted background. Selection comes only from each bean's
 * isSelect, and the adapter never changes that flag. A tap reports only the row position to
 * LanguageClickListener, so new selection state shows up only after the caller changes the beans
 * and calls setItems again.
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
import com.lorlania.inmolife.module_gosdevice.bean.LanguageSetBean
import ui.binding.IconTextRowBinding

class LanguageAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    private var dataSrc: MutableList<LanguageSetBean> = ArrayList<LanguageSetBean>()

    private var itemClickListener: LanguageClickListener? = null

    /**
     * Reassigned on every inflate and not read while binding, which creates its own binding from
     * the row view.
     */
    private lateinit var binding: IconTextRowBinding

    interface LanguageClickListener {
        fun onLanguageSelected(position: Int)
    }

    /**
     * Keeps the caller's list itself and rebinds every row.
     */
    fun setItems(data: MutableList<LanguageSetBean>) {
        this.dataSrc = data
        notifyDataSetChanged()
    }

    fun setListener(itemClickListener: LanguageClickListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun getItemCount(): Int {
        // Gives the same result as dataSrc.size; an empty list shows nothing.
        return if (dataSrc.isNotEmpty()) dataSrc.size else 0
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Row views are written through a binding of the row held by viewHolder.
        viewHolder.setIsRecyclable(false)
        // bind looks the row's views up again on every call.
        val binding = IconTextRowBinding.bind(viewHolder.itemView)
        val lastLangBean: LanguageSetBean = dataSrc[position]

        binding.labelText.text = lastLangBean.languageName

        binding.labelText.setTextColor(
            if (lastLangBean.isSelect)
                getColor(mContext, R.color.primary)
            else
                getColor(mContext, R.color.secondary)
        )

        binding.iconView.visibility =
            if (lastLangBean.isSelect) View.VISIBLE else View.GONE

        // An unselected row gets a null background, so a highlight left from an earlier bind is
        // removed.
        binding.contentLayout.background =
            if (lastLangBean.isSelect)
                getDrawable(mContext, R.drawable.selected_background)
            else
                null

        // The position is the one captured when this row was bound.
        binding.contentLayout.setOnClickListener { view ->
            itemClickListener?.onLanguageSelected(position)
        }
    }

    /**
     * Inflates without attaching to the parent, so the parent only supplies layout parameters.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = IconTextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val view: View = binding.root

        return LanguageViewHolder(view)
    }

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
