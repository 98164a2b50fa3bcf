/*
 * Shows a small centered dialog whose image is set to the loading drawable and spun with the
 * rotate animation at a linear speed. onCreate starts the animation on the first show, and dismiss
 * clears it. onStart restarts it only when the image has no animation, so showing the same
 * instance again resumes spinning without stacking a second animation.
 */
package com.lorlania.inmolife.module_base.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import res.AnimIds
import res.DrawableRes
import res.IdRes
import res.LayoutRes

class LoadingDialog constructor(
    mContext: Context
) : Dialog(mContext){

    private var context: Context = mContext
    private var imageView: ImageView? = null

    private var animation: Animation? = null

    /**
     * Replaces the stored animation on each call.
     */
    fun startLoading(context: Context, view: ImageView){
        view.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.LOADING))
        animation = AnimationUtils.loadAnimation(context, AnimIds.ROTATE)
        animation?.interpolator = LinearInterpolator()
        view.startAnimation(animation)
    }

    fun stopLoading(view: ImageView){
        view.clearAnimation()
    }

    override fun dismiss() {
        super.dismiss()
        imageView?.let {
            stopLoading(it)
        }
    }

    override fun onStart() {
        super.onStart()
        imageView?.let {
            // On the first show, onCreate has already started the animation, so this check skips
            // it. After a dismiss the animation was cleared, so it starts again here.
            if (it.animation == null) {
                startLoading(context, it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.LOADING)
        imageView = findViewById(IdRes.LOADING_IMAGE)
        val attributes = window?.attributes
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)

        startLoading(context, imageView!!)
    }
}
