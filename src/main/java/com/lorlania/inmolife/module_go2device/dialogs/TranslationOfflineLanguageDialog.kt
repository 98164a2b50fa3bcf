/*
 * Lists offline translation languages in a RecyclerView inside a BaseBindingDialog. setLanguages
 * stores a copy of the list and submits it to the adapter. A row tap reports its position to the
 * OnLanguageSelectedListener, then passes side 0, the row's TranslateLanguageBean and the position
 * to the lambda listener. The adapter is created lazily and attached in onCreate, with rvArea
 * hidden.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import com.lorlania.inmolife.module_go2device.adapter.TranslateLanguageAdapter
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean
import com.lorlania.inmolife.module_go2device.utils.setViewGone as setGone
import databinding.DialogTranslationLanguageBinding
import deviceres.DialogThemes

class TranslationOfflineLanguageDialog(context: Context) :
    BaseBindingDialog<DialogTranslationLanguageBinding>(
        context,
        DialogThemes.translation_language_dialog,
        DialogTranslationLanguageBinding::inflate,
        true, false, 0.25f, 0f, Gravity.END,true
    ) {
    private val mTranslationOfflineLanguageAdapter: TranslateLanguageAdapter by lazy {
        TranslateLanguageAdapter().also {
            it.setListener { tapped ->
                val position = tapped as Int
                listener?.onLanguageSelected(position)
                pickListener(0, languages[position] as TranslateLanguageBean, position)
            }
        }
    }
    var languages: List<Any> = ArrayList()
    private var listener: OnLanguageSelectedListener? = null
    fun getAdapter(): TranslateLanguageAdapter {
        return mTranslationOfflineLanguageAdapter
    }

    fun setListener(listener: OnLanguageSelectedListener) {
        this.listener = listener
    }

    /**
     * A picked row: the side (0, the side that this dialog lists), the row and its position.
     */
    private var pickListener: (side: Int, language: TranslateLanguageBean, position: Int) -> Unit = { _, _, _ -> }

    fun setListener(listener: (side: Int, language: TranslateLanguageBean, position: Int) -> Unit) {
        pickListener = listener
    }


    interface OnLanguageSelectedListener {
        fun onLanguageSelected(position: Int)
    }
    /**
     * The JVM name avoids a clash with the setter generated for the languages property, so Java
     * callers use updateLanguages.
     */
    @JvmName("updateLanguages")
    fun setLanguages(list: List<Any>) {
        languages = list.toMutableList()
        mTranslationOfflineLanguageAdapter.submitList(list)
    }
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding.apply {
            rvArea.setGone()
            // zero the item animator duration
            rvLanguages.itemAnimator?.setChangeDuration(0L)
            rvLanguages.adapter = mTranslationOfflineLanguageAdapter
        }
    }
}
