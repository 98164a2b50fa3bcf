/*
 * Lists TranslateBean records as a title and an end time, with the title built by
 * TranslateTextBuilder. Tapping a row opens VoiceDetailActivity when the record's mode equals
 * TranslateModes.modeHolder's value, and DialogueDetailActivity otherwise. The bean goes along as
 * the "dataBean" extra. setItems swaps the list and redraws it, while updateItem swaps one entry
 * in place.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_gosdevice.activitys.translate.DialogueDetailActivity
import com.lorlania.inmolife.module_gosdevice.activitys.translate.VoiceDetailActivity
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateModes
import com.lorlania.inmolife.module_gosdevice.utils.TranslateTextBuilder
import ui.binding.TextPairBinding

class TranslateAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected val context: Context
    /**
     * Starts empty in init. setItems then keeps the caller's list itself, so the caller's later
     * changes are read on the next bind.
     */
    private lateinit var items:MutableList<TranslateBean>
    init {
        this.items = ArrayList<TranslateBean>()
        this.context = context
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TranslateViewHolder {
        val binding = TextPairBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TranslateViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val index = holder.adapterPosition
        val viewHolder = holder as TranslateViewHolder
        val dataBean = items.get(index)
        viewHolder.contentText.setText(TranslateTextBuilder.buildTranslateTitle(context, dataBean))
        viewHolder.timeText.setText(dataBean.endTime)
        // The listener captures the bean from this bind, so an entry later replaced by updateItem
        // opens in its old form until the row is bound again.
        viewHolder.itemView.setOnClickListener { v: View ->
            val intent: Intent
            if (dataBean.mode == TranslateModes.modeHolder.value) {
                intent = Intent(context, VoiceDetailActivity::class.java)
            } else {
                intent = Intent(context, DialogueDetailActivity::class.java)
            }
            // The translating flag is cleared on the listed bean itself before it is put into the
            // intent.
            dataBean.setTranslating(false)
            intent.putExtra("dataBean", dataBean)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateItem(dataBean:TranslateBean) {
        for (i in items.indices) {
            // Ids are matched in list order and only the first match is replaced. With no match,
            // nothing changes. No notify follows, so the row redraws only when it is next bound.
            if (dataBean.id == items[i].id) {
                items[i] = dataBean
                break
            }
        }
    }

    fun setItems(dataList:MutableList<TranslateBean>) {
        this.items = dataList
        notifyDataSetChanged()
    }

    inner class TranslateViewHolder(val binding: TextPairBinding) :
        RecyclerView.ViewHolder(binding.root) {
            val contentText = binding.titleText
            val timeText = binding.subtitleText
    }
}
