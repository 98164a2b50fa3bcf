/*
 * Lists tutorial text entries by title. When a row is tapped, it passes that entry's title and
 * data list to the registered listener. Assigning items rebinds the whole list through the setter,
 * so callers need no separate refresh call.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_base.network.response.AppTutorialDetailBean
import ui.binding.TextItemBinding
import java.util.ArrayList

class TextTutorialAdapter :
    RecyclerView.Adapter<TextTutorialAdapter.TextViewHolder>() {
    private lateinit var binding: TextItemBinding

    /**
     * Null is allowed and counts as zero rows in getItemCount.
     */
    var items: List<AppTutorialDetailBean.TextDTO>? = ArrayList()
        set(value) {
            field = value;
            notifyDataSetChanged();
        }
    private var listener: OnTextSelectedListener? = null

    fun setOnTextSelectedListener(listener: OnTextSelectedListener?) {
        this.listener = listener;
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): TextViewHolder {
        binding = TextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TextViewHolder(binding.root)
    }

    override fun onBindViewHolder(@NonNull holder: TextViewHolder, position: Int) {
        val dto = items?.get(position)
        // Binds to this row's own view to reach the title, because the class-level binding only
        // holds the last inflated row.
        val binding = TextItemBinding.bind(holder.itemView)
        binding.tvTitle.text = dto?.title
        // The click captures the entry as it was at bind time; with no listener set, the tap does
        // nothing.
        holder.itemView.setOnClickListener { view: View -> onTextClick(dto, view) }
    }

    private fun onTextClick(dto: AppTutorialDetailBean.TextDTO?, view: View) {
        val listener = this.listener
        // A null entry still calls back, with both arguments null.
        listener?.onTextSelected(dto?.title, dto?.dataList)
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    interface OnTextSelectedListener {
        fun onTextSelected(title: String?, dataList: List<AppTutorialDetailBean.TextDTO.DataListDTO>?)
    }

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
