/*
 * Shows a GestureDismissDialog built from the dialog_bottom_full layout as a full-width sheet at
 * the bottom of the screen. onCreate sizes it to 70% of the display height, and back or a tap
 * outside closes it.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import moduleres.LayoutIds

class BottomFullDialog(ctx: Context) : GestureDismissDialog(ctx) {
    private val context = ctx

    override fun getLayoutId(): Int {
        return LayoutIds.dialog_bottom_full
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = this.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is a fraction of the current display, truncated: a 2400 px tall screen gives
        // 1680 px.
        params?.height = (context.getResources().getDisplayMetrics().heightPixels * 0.7).toInt()
        this.window?.setAttributes(params)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
    }
}
