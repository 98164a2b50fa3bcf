/*
 * Base PopupWindow that, from its init block, inflates the subclass binding, installs the
 * binding's root as content, and applies size, background and touch settings.
 */
package com.lorlania.inmolife.module_base.base.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding

/**
 * popup window 基类
 */
abstract class BaseBindingPopup<VB : ViewBinding>(
    val context: Context,
    val popupWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    val popupHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    val outsideTouchable: Boolean = true
) : PopupWindow(context) {

    lateinit var binding: VB

    abstract fun inflateBinding(inflater: LayoutInflater): VB
    abstract fun initView()

    /**
     * Runs during construction, so initView is called before subclass property initializers run;
     * inflateContent must come first, since initView may read binding.
     */
    init {
        inflateContent()
        setupPopup()
    }

    fun inflateContent() {
        val inflater = LayoutInflater.from(context)!!
        binding = inflateBinding(inflater)
        contentView = binding.root
    }

    fun setupPopup() {
        width = popupWidth
        height = popupHeight
        setBackgroundDrawable(BitmapDrawable())
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = outsideTouchable
        initView()
    }
}
