package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import com.lorlania.inmolife.module_go2device.R
import com.lorlania.inmolife.module_go2device.databinding.LayoutTranslateMenuBinding

/**
 * The translation menu, shown at the bottom while the history is in edit mode. Its first entries
 * (display mode, scene settings, history, download) report their position to the position
 * listener; the history edit entries report the item and whether every row is to be checked
 * (Select toggles between checking every row and none).
 */
class TranslateMenuDialog(context: Context) : BaseBindingDialog<LayoutTranslateMenuBinding>(
    context = context,
    themeResId = R.style.DialogTheme,
    inflate = LayoutTranslateMenuBinding::inflate,
    cancelOnTouchOutside = false,
    hasExtraFlags = true,
    widthRatio = 0.45f,
    gravity = Gravity.BOTTOM or Gravity.END,
) {

    enum class TranslateMenu { Select, Download, Delete, Share, Cancel }

    private var mListener: (TranslateMenu, Boolean) -> Unit = { _, _ -> }

    /**
     * True while every row is checked: Select then offers to uncheck them all.
     */
    private var allSelected = false

    fun setListener(listener: (TranslateMenu, Boolean) -> Unit) {
        mListener = listener
    }

    private var mPositionListener: (Int) -> Unit = {}

    fun setListener(listener: (Int) -> Unit) {
        mPositionListener = listener
    }

    fun setEditMode(allSelected: Boolean) {
        this.allSelected = allSelected
        binding.tvSelect.text = context.getString(
            if (allSelected) R.string.go2trans_menu_select_none else R.string.go2trans_menu_select_all
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listOf(binding.tvDisplayMode, binding.tvScene, binding.tvHistory, binding.tvHistoryDownload)
            .forEachIndexed { position, entry -> entry.setOnClickListener { mPositionListener(position) } }
        binding.tvSelect.setOnClickListener {
            setEditMode(!allSelected)
            mListener(TranslateMenu.Select, allSelected)
        }
        binding.tvDownload.setOnClickListener { mListener(TranslateMenu.Download, allSelected) }
        binding.tvDelete.setOnClickListener { mListener(TranslateMenu.Delete, allSelected) }
        binding.tvShare.setOnClickListener { mListener(TranslateMenu.Share, allSelected) }
        binding.tvCancel.setOnClickListener {
            mListener(TranslateMenu.Cancel, allSelected)
            dismiss()
        }
    }
}
