/*
 * Shows each translation display-mode entry as a selectable card and reports taps back by mode
 * number. The base adapter calls createBinding to inflate each row and bindItem to fill it, and
 * bindItem passes work to bindModeItem. bindModeItem picks one of two text groups and their labels
 * from the entry's mode, then colors the texts, container and divider by the selected flag. The
 * diff callback treats entries with the same mode as the same row, and it rebinds a row only when
 * its selected flag changes.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapterWithHolder
import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayModeEntity
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import app.databinding.GroupedDetailBinding
import res.AppColors
import res.AppDrawables
import res.AppStrings

class TranslationDisplayModeAdapter: BaseBindingAdapterWithHolder<Any, ViewBinding>(DisplayModeDiffCallback()) {
    /**
     * Starts as a no-op, so taps do nothing until setOnModeClickListener replaces it.
     */
    private var mOnClickListener: ((Int) -> Unit) = {

    }



    /**
     * Every item must be a TranslationDisplayModeEntity and every binding a GroupedDetailBinding;
     * otherwise these casts throw ClassCastException.
     */
    override fun bindItem(binding: ViewBinding, item: Any, holder: BindingHolder) {
        bindModeItem(binding as GroupedDetailBinding, item as TranslationDisplayModeEntity, holder)
    }

    /**
     * Each branch sets both group visibilities and every text it shows, so a recycled card never
     * keeps the layout of the mode it showed before.
     */
    fun bindModeItem(
        binding: GroupedDetailBinding,
        item: TranslationDisplayModeEntity,
        holder: BindingHolder
    ) {
        val context = binding.root.context
        val mode = item.mode
        val isSelected = item.selected
        val colorOn = ContextCompat.getColor(context, AppColors.displayModeSelected)
        val colorOff = ContextCompat.getColor(context, AppColors.displayModeUnselected)
        val bgOn = ContextCompat.getDrawable(context, AppDrawables.displayModeSelectedBackground)
        val bgOff = ContextCompat.getDrawable(context, AppDrawables.displayModeUnselectedBackground)
        // Modes 1 and else use group1 (text1 above text2, split by the divider), while modes 2 and
        // 3 use group2 (text4 as title, text3 below) and differ only in the string set on text3.
        when(mode){
            1 ->{
                binding.group1.setViewVisible()
                binding.group2.setViewGone()
                binding.text1.text = context.getString(AppStrings.displayModeOneTop)
                binding.text2.text = context.getString(AppStrings.displayModeOneBottom)

                if (isSelected){
                    binding.text1.setTextColor(colorOn)
                    binding.text2.setTextColor(colorOn)
                    binding.container.background = bgOn
                    binding.divider.setBackgroundColor(colorOn)
                }else{
                    binding.text1.setTextColor(colorOff)
                    binding.text2.setTextColor(colorOff)
                    binding.container.background = bgOff
                    binding.divider.setBackgroundColor(colorOff)
                }
            }

            // This branch and mode 3 set no divider color, so the divider keeps whatever color it
            // had before.
            2 ->{
                binding.group1.setViewGone()
                binding.group2.setViewVisible()
                binding.text4.text = context.getString(AppStrings.displayModeGroupTitle)
                binding.text3.text = context.getString(AppStrings.displayModeDefaultTop)

                if (isSelected){
                    binding.text4.setTextColor(colorOn)
                    binding.text3.setTextColor(colorOn)
                    binding.container.background = bgOn
                }else{
                    binding.text4.setTextColor(colorOff)
                    binding.text3.setTextColor(colorOff)
                    binding.container.background = bgOff
                }
            }
            3 ->{
                binding.group1.setViewGone()
                binding.group2.setViewVisible()
                binding.text4.text = context.getString(AppStrings.displayModeGroupTitle)
                binding.text3.text = context.getString(AppStrings.displayModeOneTop)

                if (isSelected){
                    binding.text4.setTextColor(colorOn)
                    binding.text3.setTextColor(colorOn)
                    binding.container.background = bgOn
                }else{
                    binding.text4.setTextColor(colorOff)
                    binding.text3.setTextColor(colorOff)
                    binding.container.background = bgOff
                }
            }

            else -> {
                // Any mode other than 1, 2 or 3 lands here; for example mode 0 shows the default
                // label above the mode-one label.
                binding.group1.setViewVisible()
                binding.group2.setViewGone()
                binding.text1.text = context.getString(AppStrings.displayModeDefaultTop)
                binding.text2.text = context.getString(AppStrings.displayModeOneTop)

                if (isSelected){
                    binding.text1.setTextColor(colorOn)
                    binding.text2.setTextColor(colorOn)
                    binding.container.background = bgOn
                    binding.divider.setBackgroundColor(colorOn)
                }else{
                    binding.text1.setTextColor(colorOff)
                    binding.text2.setTextColor(colorOff)
                    binding.container.background = bgOff
                    binding.divider.setBackgroundColor(colorOff)
                }
            }
        }
        // The lambda reads mOnClickListener when the tap happens, so a listener set after binding
        // still gets taps from cards bound earlier.
        binding.container.setOnClickListener { mOnClickListener.invoke(item.mode) }
    }

    /**
     * Replaces the single listener; it receives the tapped entry's mode number, not its list
     * position.
     */
    fun setOnModeClickListener(listener:(Int) -> Unit){
        mOnClickListener = listener
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): ViewBinding = GroupedDetailBinding.inflate(inflater,parent,false)

    /**
     * Because areContentsTheSame compares only selected, an entry that changes anything else under
     * the same mode is not redrawn by a list diff.
     */
    private class DisplayModeDiffCallback: DiffUtil.ItemCallback<Any>(){
        override fun areItemsTheSame(
            oldItem: Any,
            newItem: Any,
        ): Boolean = isSameMode(oldItem as TranslationDisplayModeEntity,newItem as TranslationDisplayModeEntity)

        override fun areContentsTheSame(
            oldItem: Any,
            newItem: Any,
        ): Boolean = isSameSelection(oldItem as TranslationDisplayModeEntity, newItem as TranslationDisplayModeEntity)

        private fun isSameSelection(
            oldItem: TranslationDisplayModeEntity,
            newItem: TranslationDisplayModeEntity,
        ) = oldItem.selected == newItem.selected

        private fun isSameMode(
            oldItem: TranslationDisplayModeEntity,
            newItem: TranslationDisplayModeEntity,
        ) = oldItem.mode == newItem.mode
    }
}
