/*
 * Base dialog that inflates a ViewBinding at construction and configures itself from constructor
 * options. onCreate sets the binding's root as content, sizes and places the window from screen
 * ratios and gravity, and adds a lifecycle observer that dismisses on destroy; onStart adds a
 * back-press callback that closes the dialog only when dismissOnBackPress is true.
 */
package com.lorlania.inmolife.module_base.base.view

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import style.DialogStyle

/**
 * dialog 基类
 */
abstract class BaseBindingDialog<VB : ViewBinding>(
    context: Context,
    themeResId: Int = DialogStyle.defaultTheme,
    inflate: (LayoutInflater) -> VB,
    val cancelOnTouchOutside: Boolean = false, // 配置点击外部是否能取消弹窗
    val hasExtraFlags: Boolean = false, // 配置窗口是否设置为不获取焦点
    val widthRatio: Float = 0.7F, // 配置窗口宽度与屏幕宽度的比例
    val heightRatio: Float = -1F, // 配置窗口高度与屏幕高度的比例
    val gravity: Int = Gravity.CENTER, // 配置Gravity的位置
    val fullHeight: Boolean = false, // 是否全高
    val dismissOnBackPress: Boolean = true, // 配置back键是否关闭弹窗
) : ComponentDialog(context, themeResId) {

    /**
     * Inflated in the constructor through the dialog's layoutInflater, so subclasses can reach
     * views before onCreate.
     */
    val binding = inflate.invoke(layoutInflater)

    fun applyWindowLayout() { // 装配窗口参数
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        val windowParams = window!!.attributes
        // Sizes come from the default display; with widthRatio 0.7 and a 1080-pixel-wide display,
        // the width is 756. fullHeight takes precedence over heightRatio, and with the -1 default
        // the theme's height is kept.
        windowParams.width = (point.x * widthRatio).toInt()
        if (fullHeight) {
            windowParams.height = point.y
        } else if (heightRatio != -1F) {
            windowParams.height = (point.y * heightRatio).toInt()
        }
        windowParams.gravity = gravity
        if (hasExtraFlags) {
            // Replaces every existing window flag with FLAG_NOT_FOCUSABLE rather than adding it.
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        }
        window!!.attributes = windowParams
        setCanceledOnTouchOutside(cancelOnTouchOutside) // 配置点击外部是否消失弹出框
    }

    fun registerBackDismiss() { // 注册back键消失
        // The callback is always enabled, so it consumes back presses even when dismissOnBackPress
        // is false, and the dialog then stays open.
        val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (dismissOnBackPress) {
                    dismiss()
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    fun observeDestroyDismiss() { // 注册生命周期销毁时消失
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                dismiss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applyWindowLayout() // 控制View的尺寸
        observeDestroyDismiss()
    }

    override fun onStart() {
        super.onStart()
        registerBackDismiss()
    }
}
