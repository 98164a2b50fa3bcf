/*
 * Lists translation languages and, under them, country variants as two kinds of rows, and reports
 * taps by adapter position. Each item's type picks the row layout: type 3 inflates a country row
 * and any other type inflates a language row, and onBind branches on which binding it receives.
 * Language rows show a check mark, a fold arrow and an offline badge. The badge comes from a check
 * that runs off the main thread against the offline language list. A map of jobs keyed by row
 * binding cancels the previous check when the row is rebound, so a finished check from a recycled
 * row cannot set the badge for the item now shown.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import com.lorlania.inmolife.module_base.base.view.PositionBindingAdapter
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import app.databinding.ImageRowBinding
import app.databinding.ItemTranslateCountryBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import res.AppColors
import res.AppDrawables

class TranslationLanguageAdapter: PositionBindingAdapter(LanguageDiffCallback()) {
    /**
     * Loaded on first use, and onBind reads it only inside the Dispatchers.Default block, so the
     * helper call runs off the main thread.
     */
    private val supportOfflineTranslationList: List<String> by lazy {
        GlassesTranslateLanguageHelper.getInstance().getOfflineLanguageList()
    }

    /**
     * Jobs launched here resume on the main thread, which is needed because they change view
     * visibility.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Holds at most one job per row binding; a rebind cancels the old job and stores the new one.
     */
    private val offlineJobs = HashMap<ViewBinding, Job>()

    private var mOnClickTranslateLanguageListener: (Int) -> Unit = {}
    private var mOnClickTranslateCountryListener: (Int) -> Unit = {}

    /**
     * Passes the item's own type through unchanged; createBinding turns type 3 into a country row
     * and anything else into a language row.
     */
    override fun resolveItemType(position: Int, item: Any): Int {
        return getItemType(position,item as TranslateLanguageBean)
    }

    fun getItemType(position: Int,item: TranslateLanguageBean): Int {
        return item.type
    }

    override fun bindItem(
        binding: ViewBinding,
        item: Any,
        holder: BindingViewHolder,
    ) {
        onBind(binding,item as TranslateLanguageBean,holder)
    }

    fun onBind(
        binding: ViewBinding,
        item: TranslateLanguageBean,
        holder: BindingViewHolder,
    ) {
        val context = binding.root.context
        val level0Selected = ContextCompat.getColor(context, AppColors.languageSelected)
        val languageUnselected = ContextCompat.getColor(context, AppColors.languageUnselected)
        val countryUnselected = ContextCompat.getColor(context, AppColors.countryUnselected)
        // Any other binding class falls through both branches and is left unbound.
        when(binding){
            is ImageRowBinding -> {
                binding.title.text = item.languageName

                // The arrow shows only for languages with a third level, but its drawable is still
                // set from isUnfold either way.
                if (item.hasThirdLevelDirectory){
                    binding.ivSetBack.setViewVisible()
                }else{
                    binding.ivSetBack.setViewGone()
                }


                if (item.isUnfold){
                    binding.ivSetBack.setImageDrawable(ContextCompat.getDrawable(context, AppDrawables.languageUnfoldArrow))
                }else{
                    binding.ivSetBack.setImageDrawable(ContextCompat.getDrawable(context, AppDrawables.languageFoldArrow))
                }

                // A selected language gets a check mark only when it has no third level; with a
                // third level, only the title color marks it as selected.
                if (item.isSelected) {
                    binding.title.setTextColor(level0Selected)
                    if (!item.hasThirdLevelDirectory){
                        binding.ivCheck.setViewVisible()
                    }else{
                        binding.ivCheck.setViewGone()
                    }

                } else {
                    binding.title.setTextColor(languageUnselected)
                    binding.ivCheck.setViewGone()
                }

                Logger2.log("item.subCode :${item.subCode}  item.code:${item.code}")
                // Cancelling before relaunching matters when a recycled row is rebound before the
                // last check ends: without it the earlier check could finish last and show the
                // wrong badge.
                offlineJobs[binding]?.cancel()
                offlineJobs[binding] = coroutineScope.launch {
                    // Offline support: the sub-code is listed, or an entry contains the language code
                    val isOffline = withContext(Dispatchers.Default){
                        (supportOfflineTranslationList.contains(item.subCode) || supportOfflineTranslationList.any {
                            // This is a substring match, so code "ab" matches a listed entry such
                            // as "ab-CD" even when subCode itself is not listed.
                            it.contains(item.code)
                        })
                    }

                    if (isOffline){
                        binding.ivSupportOffline.setViewVisible()
                    }else{
                        binding.ivSupportOffline.setViewGone()
                    }
                }

                // The position is read at tap time, so it follows later moves; if the row is being
                // removed, it can be RecyclerView.NO_POSITION (-1).
                binding.root.setOnClickListener { mOnClickTranslateLanguageListener.invoke(holder.bindingAdapterPosition) }
            }

            is ItemTranslateCountryBinding -> {
                binding.title.text = item.languageName
                if (item.isSelected) {
                    binding.ivCheck.setViewVisible()
                    binding.title.setTextColor(level0Selected)
                } else {
                    binding.ivCheck.setViewGone()
                    binding.title.setTextColor(countryUnselected)
                }

                binding.root.setOnClickListener { mOnClickTranslateCountryListener.invoke(holder.bindingAdapterPosition) }
            }
        }
    }

    /**
     * This has to agree with getItemType: onBind chooses its branch by binding class, so a type 3
     * item always ends up in the country branch.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): ViewBinding = when(viewType){
        3 -> ItemTranslateCountryBinding.inflate(inflater,parent,false)
        else -> ImageRowBinding.inflate(inflater,parent,false)
    }

    fun setOnTranslateCountryListener(listener: (Int) -> Unit) {
        this.mOnClickTranslateCountryListener = listener
    }

    fun setOnTranslateLanguageListener(listener: (Int) -> Unit) {
        this.mOnClickTranslateLanguageListener = listener
    }

    /**
     * Rows are matched by languageName alone, so two items with equal names are treated as the
     * same row even if their codes or types differ.
     */
    private class LanguageDiffCallback : DiffUtil.ItemCallback<Any>() {
        override
        fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return isSameLanguageName(oldItem as TranslateLanguageBean,newItem as TranslateLanguageBean)
        }

        override
        fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return isSameState(oldItem as TranslateLanguageBean,newItem as TranslateLanguageBean)
        }

        private fun isSameState(
            oldItem: TranslateLanguageBean,
            newItem: TranslateLanguageBean,
        ): Boolean {
            // Code, subCode and languageName are not compared here, so a change in those alone
            // does not rebind the row or re-run the offline check.
            return oldItem.isSelected == newItem.isSelected && oldItem.type == newItem.type
                    && oldItem.hasThirdLevelDirectory == newItem.hasThirdLevelDirectory
                    && oldItem.isUnfold == newItem.isUnfold
        }

        private fun isSameLanguageName(
            oldItem: TranslateLanguageBean,
            newItem: TranslateLanguageBean,
        ): Boolean {
            return oldItem.languageName == newItem.languageName
        }
    }
}
