/*
 * Base ListAdapter like the one without a holder, except that bindItem gets the holder itself;
 * each holder keeps the binding made by createBinding, and the diff callback drives item updates.
 */
package com.lorlania.inmolife.module_base.base.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 带ViewHolder的列表Adapter基类
 */
abstract class BaseBindingAdapterWithHolder<T : Any, VB : ViewBinding>(diffCallback: DiffUtil.ItemCallback<T>) :
    androidx.recyclerview.widget.ListAdapter<T, BaseBindingAdapterWithHolder.BindingHolder>(
        diffCallback
    ) {

    class BindingHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    abstract fun bindItem(binding: VB, item: T, holder: BindingHolder)

    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup): VB

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        // The cast holds because every holder comes from createBinding; passing the holder instead
        // of a position lets a subclass read the holder's current position when an event fires,
        // not the position at bind time.
        bindItem(holder.binding as VB, getItem(position), holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BindingHolder(createBinding(inflater, parent))
    }
}
