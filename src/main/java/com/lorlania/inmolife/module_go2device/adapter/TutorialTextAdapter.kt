/*
 * Shows a list of tutorial titles, one per row. Tapping a row gives the listener that entry's
 * title and its data list, both taken from the item captured when the row was bound.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TutorialItemBinding
import com.lorlania.inmolife.module_base.network.response.AppTutorialDetailBean

class TutorialTextAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list counts as zero rows.
     */
    var items: List<AppTutorialDetailBean.TextDTO>? = ArrayList()
    lateinit var binding: TutorialItemBinding
    var listener: TextClickListener? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        val item = items?.get(position)
        // Bind to the views of this holder, not the most recently inflated one
        TutorialItemBinding.bind(holder.itemView).apply {
            titleText.text = item?.title
        }
        // The listener is read when the row is tapped, so it can be set after binding, but the
        // item is the one captured at bind time.
        holder.itemView.setOnClickListener {
            listener?.onTextClick(item?.title, item?.dataList)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The holder keeps only the root view, so onBindViewHolder binds to that view again to
        // reach the title text.
        binding = TutorialItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TextViewHolder(binding.root)
    }
    interface TextClickListener {
        fun onTextClick(
            title: String?,
            dataArray: List<AppTutorialDetailBean.TextDTO.DataListDTO>?
        )
    }

    /**
     * Holds no view references of its own; views are looked up from itemView on each bind.
     */
    internal class TextViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
