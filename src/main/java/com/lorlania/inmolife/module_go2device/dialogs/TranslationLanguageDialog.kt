/*
 * Shows a side panel, docked at the end edge, 45% of the window wide and full height, that lists
 * translation areas beside the languages of one area. Clicks on either list are checked against
 * the lists last passed to setAreaList and setLanguageList. They are then reported as positions
 * through TranslationListener, and language picks also go to the pick lambda. The dialog never
 * swaps its lists in response to a click; new content arrives only through the two setters.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity

import androidx.recyclerview.widget.RecyclerView

import databinding.DialogTranslationLanguageBinding

import theme.DialogThemes
import logging.Logger2

import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import com.lorlania.inmolife.module_go2device.adapter.TranslationAreaAdapter
import com.lorlania.inmolife.module_go2device.adapter.TranslationLanguageAdapter
import com.lorlania.inmolife.module_go2device.bean.TranslateAreaBean
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean

class TranslationLanguageDialog(context: Context) : BaseBindingDialog<DialogTranslationLanguageBinding>(
    context = context,
    themeResId = DialogThemes.dialogStyle,
    inflate = DialogTranslationLanguageBinding::inflate,
    cancelOnTouchOutside = true,
    widthRatio = 0.45f,
    gravity = Gravity.END,
    fullHeight = true
) {
    /**
     * Null until setListener(TranslationListener) is called; until then interface events are
     * dropped, though the pick lambda still runs.
     */
    private var listener: TranslationListener? = null

    private val areaAdapter: TranslationAreaAdapter by lazy {
        TranslationAreaAdapter().apply {
            // Reads areaList when the click happens, not when the adapter is built, so it sees the
            // list from the latest setAreaList.
            setOnItemClickListener {
                val currentList = areaAdapter.currentList
                if (currentList.isEmpty()) {
                    Logger2.log("currentList 数据异常")
                    return@setOnItemClickListener
                }

                // The position indexes areaList directly; setAreaList fills areaList and the
                // adapter from the same list, so the index refers to the same row.
                val code = areaList[it].code
                val languageList = areaList[it].languageList
                // Only the "recent" area may come without languages
                if (code != "recent" && languageList.isEmpty()) {
                    Logger2.log("languageList 数据异常")
                    return@setOnItemClickListener
                }

                listener?.onAreaSelected(it)
            }
        }
    }

    private val languageAdapter: TranslationLanguageAdapter by lazy {
        TranslationLanguageAdapter().apply {
            setOnTranslateLanguageListener {
                val currentList = languageAdapter.currentList
                if (currentList.isEmpty()) {
                    Logger2.log("currentList 数据异常")
                    return@setOnTranslateLanguageListener
                }
                // A row without a deeper level is a final choice: it is reported as selected and
                // passed to the pick lambda with side 0. A row with one is only reported as
                // expanded.
                val hasThirdLevelDirectory = languageList[it].hasThirdLevelDirectory
                if (!hasThirdLevelDirectory) {
                    Logger2.log("hasSecondaryDirectory :$hasThirdLevelDirectory  没有二级目录")
                    listener?.onLanguageSelected(it)
                    pickListener(0, languageList[it], it)
                    return@setOnTranslateLanguageListener
                }
                listener?.onLanguageExpanded(it)
            }

            // Country taps always count as a pick, with no directory check.
            setOnTranslateCountryListener {
                listener?.onLanguageInfoClicked(it)
                pickListener(0, languageList[it], it)
            }
        }
    }

    private var areaList = mutableListOf<TranslateAreaBean>()
    private var languageList = mutableListOf<TranslateLanguageBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.let {
            it.rvArea.apply {
                // A zero change duration makes updates to existing rows redraw at once instead of
                // cross-fading.
                itemAnimator?.apply {
                    setChangeDuration(0L)
                }
                adapter = areaAdapter
            }
            it.rvLanguages.apply {
                itemAnimator?.apply {
                    setChangeDuration(0L)
                }
                adapter = languageAdapter
            }
        }
    }

    interface TranslationListener {
        fun onAreaSelected(position: Int)
        fun onLanguageSelected(position: Int)
        fun onLanguageExpanded(position: Int)
        fun onLanguageInfoClicked(position: Int)
    }

    fun setListener(listener: TranslationListener) {
        this.listener = listener
    }

    /**
     * A picked language or country row: the side (0, the side that this dialog lists), the row and
     * its position.
     */
    private var pickListener: (side: Int, language: TranslateLanguageBean, position: Int) -> Unit = { _, _, _ -> }

    /**
     * Replaces any earlier lambda; the interface listener from the other overload is kept, so both
     * receive a pick.
     */
    fun setListener(listener: (side: Int, language: TranslateLanguageBean, position: Int) -> Unit) {
        pickListener = listener
    }

    fun setAreaList(areas: List<TranslateAreaBean>) {
        // Keeps its own copy for click lookups, while the adapter receives the caller's list.
        areaList = areas.toMutableList()
        areaAdapter.submitList(areas)
    }

    fun setLanguageList(languages: List<TranslateLanguageBean>) {
        // Must be called before language clicks arrive, since the click handlers index this list
        // by adapter position.
        languageList = languages.toMutableList()
        languageAdapter.submitList(languages)
    }
}
