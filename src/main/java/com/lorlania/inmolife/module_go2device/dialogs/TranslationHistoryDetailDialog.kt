/*
 * Shows one saved translation in a dialog set up with end gravity, full height, a 0.45 width ratio
 * and no closing on outside touch. bindTranslation fills the title, end time and list from a
 * TranslateBean, while onCreate attaches the adapter to the RecyclerView and makes the close
 * button dismiss.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import res.DialogThemes
import app.databinding.DialogTranslationHistoryDetailBinding
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_go2device.adapter.TranslateContentAdapter
import com.lorlania.inmolife.module_go2device.utils.TranslateUtils

class TranslationHistoryDetailDialog(
    context: Context
) : BaseBindingDialog<DialogTranslationHistoryDetailBinding>(
    context = context,
    themeResId = DialogThemes.TRANSLATION_HISTORY_DETAIL,
    inflate = DialogTranslationHistoryDetailBinding::inflate,
    cancelOnTouchOutside = false,
    widthRatio = 0.45f,
    gravity = Gravity.END,
    fullHeight = true
) {

    /**
     * Lazy, so bindTranslation and onCreate share one adapter instance, whichever runs first.
     */
    private val mTranslateHistoryDetailAdapter by lazy { TranslateContentAdapter() }

    fun bindTranslation(bean: TranslateBean): DialogTranslationHistoryDetailBinding =
        binding.apply {
            titleText.text = TranslateUtils.buildTranslateTitle(context, bean)
            endTimeText.text = bean.endTime
            // toList hands the adapter a separate list rather than the bean's own collection.
            mTranslateHistoryDetailAdapter.submitList(bean.translateContentList.toList())
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.closeButton.setOnClickListener { this@TranslationHistoryDetailDialog.onCloseClick(it) }
        binding.recyclerView.apply {
            // A zero change duration keeps changed rows from animating when a new list is
            // submitted.
            itemAnimator?.setChangeDuration(0L)
            adapter = mTranslateHistoryDetailAdapter
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
