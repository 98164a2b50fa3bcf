/*
 * Shows a running list of recognised text and its translation. Entries arrive through
 * addOrUpdateContent keyed by id: a known id updates that row in place with a "refreshContent"
 * payload, and a new id is appended. Each bind builds styled text from content and translation
 * through TextSpanHelper and marks the last row as latest. In voice mode the last row gets the
 * primary colour at 30sp and older rows the secondary colour at 20sp; otherwise every row is
 * primary at 20sp. RecyclerView calls the three-argument override, and that path reaches
 * bindContent through the base class.
 */
package adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_base.beans.TranslateContentBean
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_gosdevice.utils.TextSpanHelper
import res.ColorRes
import ui.binding.TranslateItemBinding
import java.util.ArrayList

class TranslateAdapter3(private val mContext: Context,var isVoiceMode:Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var binding: TranslateItemBinding
    /**
     * Overwritten from the stored "key_bilingual_control" value on every bind, so a value passed
     * to setBilingualControl only lasts until the next bind.
     */
    private var bilingualControl = false

   /**
    * setItems stores the caller's list by reference, so addOrUpdateContent later adds to and edits
    * that same list.
    */
   private var items: MutableList<TranslateContentBean> = ArrayList()
    private val context: Context = mContext

    fun setBilingualControl(bilingualControl: Boolean) {
        this.bilingualControl = bilingualControl
        notifyDataSetChanged()
    }

    fun setItems(items: MutableList<TranslateContentBean>) {
        this.items = items
        notifyDataSetChanged()
    }
    @Synchronized
    fun addOrUpdateContent(bean: TranslateContentBean){
        // The first entry triggers a full refresh instead of an item change.
        if (items.size == 0) {
            items.add(bean)
            notifyDataSetChanged()
            return
        }

        for ((index,item) in items.withIndex()) {
            // On a matching id, the new translation and content are copied into the stored item,
            // and only that row is rebound with the payload.
            if (item.id == bean.id) {
                item.translation = (bean.translation)
                item.content = bean.content
                notifyItemChanged(index, "refreshContent")
                return
            }
        }
        items.add(bean)
        // The previous last row is rebound too, because it stops being the latest and must lose
        // the latest styling. Example: after the third item is added, rows 1 and 2 are rebound.
        if(items.size>=2){
            notifyItemChanged(items.size-2)
        }
        notifyItemChanged(items.size-1)
    }


    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): TranslateViewHolder {
        binding = TranslateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TranslateViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindContent(holder as TranslateViewHolder, position)
    }

  private fun bindContent(holder: TranslateViewHolder, position: Int) {
        val bean = items[position]
        // Reread from storage on every bind.
        bilingualControl = MMKVUtils.getBoolean("key_bilingual_control", false)

        // Example: with 5 items, only position 4 is latest.
        val isLatest = position == items.size - 1
        // The last argument is true whenever voice mode is off.
        val spannable = TextSpanHelper.getInstance().buildStyledText(bean.content, bean.translation, isLatest, !(isVoiceMode))

        if(isVoiceMode){
            if (position == items.size - 1) {
                holder.translateText.setTextColor(context.getColor(ColorRes.translate_text_primary))
                holder.translateText.setTextSize(TypedValue.COMPLEX_UNIT_SP,30F)
            } else {
                holder.translateText.setTextColor(context.getColor(ColorRes.translate_text_secondary))
                holder.translateText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20F)
            }
        }
        else{
            holder.translateText.setTextColor(context.getColor(ColorRes.translate_text_primary))
            holder.translateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
        }

        holder.translateText.text = spannable
        // Focusable and selectable so that the user can select text in the row.
        holder.translateText.isFocusable = true
        holder.translateText.setTextIsSelectable(true)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        partialBindContent(holder as TranslateViewHolder,position,payloads)
    }
    // Only the "refreshContent" payload re-renders the item content
    private fun partialBindContent(holder: TranslateViewHolder, position: Int, payloads: MutableList<Any>){
        // The base call runs the two-argument onBindViewHolder, so bindContent runs on every call
        // before the payload is checked.
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Only the first payload is examined; any others in the list are ignored.
        var p = payloads[0]
        if(p.toString()!="refreshContent"){
            return
        }
        val bean = items[position]
        bilingualControl = MMKVUtils.getBoolean("key_bilingual_control", false)
        val isLatest = position == items.size - 1
        val spannable = TextSpanHelper.getInstance().buildStyledText(bean.content, bean.translation, isLatest, !(isVoiceMode))

        if(isVoiceMode){
            if (position == items.size - 1) {
                holder.translateText.setTextColor(context.getColor(ColorRes.translate_text_primary))
                holder.translateText.setTextSize(TypedValue.COMPLEX_UNIT_SP,30F)
            } else {
                holder.translateText.setTextColor(context.getColor(ColorRes.translate_text_secondary))
                holder.translateText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20F)
            }
        }
        else{
            holder.translateText.setTextColor(context.getColor(ColorRes.translate_text_primary))
            holder.translateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
        }

        holder.translateText.text = spannable
        holder.translateText.isFocusable = true
        holder.translateText.setTextIsSelectable(true)
    }

    inner class TranslateViewHolder(binding: TranslateItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val translateText: TextView = binding.tvTranslate
    }

}
