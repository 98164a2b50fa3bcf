/*
 * Wraps a RecyclerView ListAdapter over untyped items using ViewBinding rows, like
 * BaseBindingAdapter2, except that bindItem receives the view holder instead of the position.
 * getItemViewType asks resolveItemType, and onCreateViewHolder hands that type to createBinding.
 * onBindViewHolder then goes through bindHolder to bindItem.
 */
package com.lorlania.inmolife.module_base.base.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class PositionBindingAdapter(diffCallback: DiffUtil.ItemCallback<Any>) : ListAdapter<Any, PositionBindingAdapter.BindingViewHolder>(diffCallback) {

    class BindingViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup, type: Int): ViewBinding

    abstract fun resolveItemType(position: Int, item: Any): Int

    /**
     * With the holder, an implementation can read the holder's current adapter position when a
     * click arrives rather than keep a position fixed at bind time.
     */
    abstract fun bindItem(binding: ViewBinding, item: Any, holder: BindingViewHolder)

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
     * Open for subclasses to override; the position is used only to fetch the item and is not
     * passed to bindItem.
     */
    open fun bindHolder(holder: BindingViewHolder, position: Int) {
        val item = getItem(position)
        bindItem(holder.binding, item, holder)
    }

}
