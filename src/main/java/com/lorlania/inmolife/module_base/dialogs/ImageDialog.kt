/*
 * Shows a centered dialog sized from the display metrics. It can only be closed with its close
 * image, since back presses and outside touches are both disabled.
 */
package com.lorlania.inmolife.module_base.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import res.IdRes
import res.LayoutRes

class ImageDialog constructor(
    mContext: Context
) : Dialog(mContext) {

    private var context: Context = mContext
    private var closeImage: ImageView? = null

    private fun onCloseClicked(v: View){
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.IMAGE)

        closeImage = findViewById(IdRes.CLOSE_IMAGE)
        val attributes = window?.attributes
        // The dialog takes 83% of the width and 60% of the height, truncated: a 1080 by 1920
        // display gives 896 by 1152.
        attributes?.width = (context.resources.displayMetrics.widthPixels * .83).toInt()
        attributes?.height = (context.resources.displayMetrics.heightPixels * .6).toInt()
        window?.attributes = attributes
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        closeImage?.setOnClickListener { onCloseClicked(it) }
    }
}
