/*
 * Shows a centered, non-cancelable spinner with a title while work runs. onCreate inflates the
 * binding and starts a rotation on the image, and onStart starts it again each time the dialog is
 * shown. dismiss clears the rotation, so the spinner runs only while the dialog is visible.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import commonres.AnimIds
import commonres.DrawableRes
import databinding.DialogLoadingBinding
import androidx.core.content.ContextCompat

class LoadingDialog(mContext: Context) : Dialog(mContext) {
    private val context = mContext
    private lateinit var binding: DialogLoadingBinding
    private var animation: Animation? = null

    /**
     * This writes to the binding, so call it only after onCreate, such as after show.
     */
    fun setTitle(title: String) {
        binding.titleView.text = title
    }

    /**
     * Each call loads a new Animation and replaces the stored one. The linear interpolator keeps
     * the rotation speed even instead of easing at the ends of each cycle.
     */
    fun startLoading(view: ImageView) {
        view.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.loading_icon))
        animation = AnimationUtils.loadAnimation(context, AnimIds.loading_rotate)
        animation?.interpolator = LinearInterpolator()
        view.startAnimation(animation)
    }

    fun stopLoading(view: ImageView) {
        view.clearAnimation()
    }

    override fun dismiss() {
        super.dismiss()
        stopLoading(binding.ivDialogLoading)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = DialogLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.attributes?.apply {
            height = WRAP_CONTENT
            width = WRAP_CONTENT
            window?.attributes = this
        }
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Neither a back press nor an outside tap closes it, so only a dismiss call from code ends
        // the loading state.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // onCreate runs once per instance, so after dismiss clears the animation, onStart
        // calls startLoading again each time the dialog is shown.
        startLoading(binding.ivDialogLoading)
    }

    override fun onStart() {
        super.onStart()
        startLoading(binding.ivDialogLoading)
    }
}
