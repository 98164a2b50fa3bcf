/*
 * Base ListAdapter that needs only a binding factory and a bind function from a subclass:
 * onCreateViewHolder wraps each binding from createBinding in a holder, and onBindViewHolder hands
 * that binding back with the diffed item.
 */
package com.lorlania.inmolife.module_base.base.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 不带viewHolder的列表基类
 */
abstract class BaseBindingAdapter<T : Any, VB : ViewBinding>(diffCallback: DiffUtil.ItemCallback<T>) :
    androidx.recyclerview.widget.ListAdapter<T, BaseBindingAdapter.BindingViewHolder>(diffCallback) {

    class BindingViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    abstract fun bindItem(binding: VB, item: T, position: Int)

    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup): VB

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // The unchecked cast holds because every holder is built from createBinding, which returns
        // VB; bindItem receives bindingAdapterPosition rather than the position argument.
        bindItem(holder.binding as VB, getItem(position), holder.bindingAdapterPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BindingViewHolder(createBinding(inflater, parent))
    }
}
