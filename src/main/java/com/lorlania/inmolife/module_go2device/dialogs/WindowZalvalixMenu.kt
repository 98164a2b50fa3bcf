package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lorlania.inmolife.module_base.base.view.BaseBindingPopup
import com.lorlania.inmolife.module_go2device.databinding.WindowZalvalixMenuBinding
import res.DrawableRes

/**
 * Bottom menu of the teleprompter list in select mode: select all (a toggle), delete and cancel.
 * Each tap is reported to the listener with the current select-all state; the menu changes only
 * through setSelectAllChecked / setDeleteEnabled and closes only through dismiss. Touches outside
 * reach the list below, so rows can be selected while it shows.
 */
class WindowZalvalixMenu(
    context: Context,
    private val listener: OnMenuSelectListener
) : BaseBindingPopup<WindowZalvalixMenuBinding>(
    context,
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    false
) {

    enum class ZalvalixMenu { Select, Delete, Cancel }

    interface OnMenuSelectListener {
        fun onMenuSelect(item: ZalvalixMenu?, selectAll: Boolean)
    }

    private var selectAllChecked = false

    override fun inflateBinding(inflater: LayoutInflater): WindowZalvalixMenuBinding {
        return WindowZalvalixMenuBinding.inflate(inflater)
    }

    override fun initView() {
        isFocusable = false
        binding.llSelectAll.setOnClickListener {
            listener.onMenuSelect(ZalvalixMenu.Select, !selectAllChecked)
        }
        binding.tvDelete.setOnClickListener {
            listener.onMenuSelect(ZalvalixMenu.Delete, selectAllChecked)
        }
        binding.tvCancel.setOnClickListener {
            listener.onMenuSelect(ZalvalixMenu.Cancel, selectAllChecked)
        }
        binding.tvDelete.isEnabled = false
        binding.tvDelete.alpha = 0.4f
    }

    fun setSelectAllChecked(checked: Boolean) {
        selectAllChecked = checked
        binding.ivSelectAll.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (checked) DrawableRes.icon_select_include_margin else DrawableRes.icon_unselected_include_margin
            )
        )
    }

    fun setDeleteEnabled(enabled: Boolean) {
        binding.tvDelete.isEnabled = enabled
        binding.tvDelete.alpha = if (enabled) 1f else 0.4f
    }

    /**
     * Shows the menu at the bottom of the window that holds anchor; does nothing while it shows.
     */
    fun setMenuItems(anchor: View) {
        if (isShowing) return
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }
}
