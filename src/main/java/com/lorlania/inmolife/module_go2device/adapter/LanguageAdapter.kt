/*
 * Lists languages in a RecyclerView and draws each row from a LanguageSetBean. The selected bean
 * gets the selected text colour, a check icon and a highlight background, while the others get the
 * plain colour and no background. setList replaces the data and redraws every row. Taps are only
 * reported through OnLanguageSelectListener, and the adapter never changes isSelect, so the caller
 * must update the beans and call setList again to move the highlight.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LanguageItemBinding
import com.lorlania.inmolife.module_go2device.bean.LanguageSetBean
import res.ColorRes
import res.DrawableRes
import java.util.ArrayList

class LanguageAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds only the last inflated row; onBindViewHolder binds from each holder's own view
     * instead.
     */
    private lateinit var binding: LanguageItemBinding
    private var languages: List<LanguageSetBean> = ArrayList()
    private var listener: OnLanguageSelectListener? = null

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnLanguageSelectListener {
        fun onLanguageSelected(flag: Int)
    }

    /**
     * Keeps the given list reference rather than a copy of it, then rebinds every row.
     */
    fun setList(data: List<LanguageSetBean>) {
        languages = data
        notifyDataSetChanged()
    }

    fun setOnLanguageSelectListener(listener: OnLanguageSelectListener?) {
        this.listener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = LanguageItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LanguageViewHolder(binding.root)
    }

    /**
     * Marks the holder as not recyclable, so RecyclerView does not return it to its pool for
     * reuse.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder.setIsRecyclable(false)
        // Binding from itemView gives the views of this particular row, unlike the shared field.
        val binding = LanguageItemBinding.bind(viewHolder.itemView)
        val bean = languages[position]
        binding.tvLanguage.text = bean.languageName
        binding.tvLanguage.setTextColor(
            if (bean.isSelect)
                ContextCompat.getColor(context, ColorRes.selected_text)
            else
                ContextCompat.getColor(context, ColorRes.unselected_text)
        )
        binding.ivSelected.visibility = if (bean.isSelect) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Set to null for unselected rows, so a highlight drawn earlier on the same view is
        // cleared when it is rebound.
        binding.llLanguage.background =  if (bean.isSelect) {

            ContextCompat.getDrawable(context, DrawableRes.selected_background)
        } else {
            null
        }

        // Passes the bean's languageIcon value to the listener as the flag.
        binding.llLanguage.setOnClickListener {

            listener?.onLanguageSelected(bean.languageIcon)
        }

    }

    /**
     * Same as languages.size, which is already 0 for an empty list.
     */
    override fun getItemCount(): Int {
        return if (languages.isNotEmpty())
            languages.size
        else 0
    }
}
