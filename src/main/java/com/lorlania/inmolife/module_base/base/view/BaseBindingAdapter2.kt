/*
 * Wraps a RecyclerView ListAdapter over untyped items so that rows are built from ViewBinding
 * objects. Subclasses supply the view type, create the binding and fill it. getItemViewType asks
 * resolveItemType, and onCreateViewHolder passes that type on to createBinding. onBindViewHolder
 * then goes through bindHolder to bindItem with the item at the given position.
 */
package com.lorlania.inmolife.module_base.base.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseBindingAdapter2(diffCallback: DiffUtil.ItemCallback<Any>) : ListAdapter<Any, BaseBindingAdapter2.BindingViewHolder>(diffCallback) {

    /**
     * Keeps the binding so bindItem can reach the row's views; the binding root becomes the
     * holder's item view.
     */
    class BindingViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup, type: Int): ViewBinding

    abstract fun resolveItemType(position: Int, item: Any): Int

    abstract fun bindItem(binding: ViewBinding, item: Any, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = createBinding(inflater, parent, viewType)
        return BindingViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int {
        return resolveItemType(position, getItem(position))
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * Open so subclasses can wrap or replace how a row is bound; getItem reads from the list last
     * submitted to the adapter.
     */
    open fun bindHolder(holder: BindingViewHolder, position: Int) {
        val item = getItem(position)
        bindItem(holder.binding, item, position)
    }

}
