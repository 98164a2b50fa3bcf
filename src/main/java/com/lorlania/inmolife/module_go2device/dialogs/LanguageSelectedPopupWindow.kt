/*
 * Shows a popup listing selectable languages and reports the user's pick. initView wires the list
 * adapter so that item clicks go to whichever listener is set at click time.
 * updateLanguageSelected builds the rows on the IO side and submits them on the UI side.
 * showAboveView places the popup centred over an anchor view.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import app.databinding.LanguageSelectedPopupBinding
import logging.Logger2
import com.lorlania.inmolife.module_base.base.view.BaseBindingPopup
import com.lorlania.inmolife.module_base.utils.coroutine.CoroutineUtils
import com.lorlania.inmolife.module_go2device.adapter.LanguageSelectedPopupAdapter
import com.lorlania.inmolife.module_go2device.bean.LanguageSelectedPopupEntity
import com.lorlania.inmolife.module_go2device.utils.LanguageNames
import resources.R

//语言语种选择弹窗
class LanguageSelectedPopupWindow(context: Context) :
    BaseBindingPopup<LanguageSelectedPopupBinding>(
        context,
        context.resources.getDimension(R.dimen.language_popup_width).toInt()
    ) {

    //语种选择适配器 (set from initView, which the base class runs during construction, so it has no
    // initializer of its own that would run afterwards and clear it)
    private lateinit var mLanguageSelectedPopupAdapter: LanguageSelectedPopupAdapter
    private var listener: OnLanguageSelectedListener? = null

    override fun initView() {
        mLanguageSelectedPopupAdapter = LanguageSelectedPopupAdapter().apply {
            // The listener is read when a click happens, not when the adapter is built, so it may
            // be set later; with no listener the click is dropped.
            setClickListener { code, name ->
                listener?.onLanguageSelected(code, name)
            }
        }
        val rvLanguageSelected = binding.rvLanguageSelected
        //去掉更新一项，默认的动画效果
        rvLanguageSelected.itemAnimator?.apply {
            // A change duration of zero stops the crossfade when a row's selected state changes.
            setChangeDuration(0L)
        }
        Logger2.log("走了 mLanguageSelectedPopupAdapter:$mLanguageSelectedPopupAdapter")
        rvLanguageSelected.adapter = mLanguageSelectedPopupAdapter
    }

    fun setOnLanguageSelectedListener(listener: OnLanguageSelectedListener) {
        this.listener = listener
    }

    //在view上面显示
    public fun showAboveView(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val dis = context.resources.getDimension(R.dimen.language_popup_offset_y).toInt()
        // The popup is centred on the anchor, then shifted left. For example, an anchor at x=100
        // with width 40, a popupWidth of 200 and an x offset of 10 gives 100+20-100-10 = 10.
        val offsetX = location[0] + view.width / 2 - this.popupWidth / 2 - context.resources.getDimension(R.dimen.language_popup_offset_x).toInt()
        // An anchor top at 800 with height 40 and a dis of 20 gives 740.
        val offsetY = location[1] - view.height - dis
        showAtLocation(view, Gravity.NO_GRAVITY, offsetX, offsetY)
    }

    public fun updateLanguageSelected(selectedLocale: String, supportLocale: String) {
        CoroutineUtils.runIoThenUi({
            // Drops the supportLocale entry and marks only the entry equal to selectedLocale; if
            // no entry matches, no row is selected.
            LanguageNames.Companion.SupportedLanguages.supportedLanguages.filter { supportLocale != it }.map {
                LanguageSelectedPopupEntity(it, LanguageNames.getLanguageLabel(context, it), it == selectedLocale)
            }
        }) {
            Logger2.log("list size:${it.size}")
            mLanguageSelectedPopupAdapter.submitList(it)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater) = LanguageSelectedPopupBinding.inflate(inflater)

    interface OnLanguageSelectedListener {
        fun onLanguageSelected(code: String, name: String)
    }
}
