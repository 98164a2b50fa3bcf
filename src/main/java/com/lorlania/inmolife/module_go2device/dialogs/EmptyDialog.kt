/*
 * Creates a popup whose width and height come from dimension resources, cut to whole pixels by
 * toInt, with its content inflated from ThreeLabelBinding through inflateBinding. initView sets
 * nothing up, and the stored listener declares no callbacks.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.view.LayoutInflater
import com.lorlania.inmolife.module_base.base.view.BaseBindingPopup
import commonres.DimenRes
import app.databinding.ThreeLabelBinding

class EmptyDialog(context: Context) :
    BaseBindingPopup<ThreeLabelBinding>(
        context,
        context.resources.getDimension(DimenRes.popup_width).toInt(),
        context.resources.getDimension(DimenRes.popup_height).toInt()
    ) {
    private var _listener: Listener? = null
    override fun inflateBinding(inflater: LayoutInflater): ThreeLabelBinding {
        return ThreeLabelBinding.inflate(inflater)
    }

    override fun initView() {
    }

    fun setListener(listener: Listener) {
        this._listener = listener
    }

    interface Listener {

    }
}
