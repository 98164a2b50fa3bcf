/*
 * Decides whether an on-screen navigation bar is present. hasNavigationBar rejects a zero
 * framework navigation_bar_height, then reads vendor settings on Huawei, Xiaomi and Vivo ROMs, and
 * otherwise compares the real display size with the size left to apps in isNavigationBarShown.
 */
package com.lorlania.inmolife.module_base.utils

import android.content.Context
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.RomUtils

object NavBarUtils  {
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        // The height comes from the framework's own dimen resource, looked up by name; an id of 0
        // means it does not exist, and the height is then reported as 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId)
        }
        return 0
    }
    fun hasNavigationBar(context: Context):Boolean{
        // 导航栏高度
        val navHeight: Int = getNavigationBarHeight(context)

        return when{
            // Zero height wins first. Each settings check runs only when its RomUtils condition holds,
            // and the first match decides.
            navHeight == 0 -> false

            RomUtils.isHuawei() && isNavigationBarMinimized(context) -> false
            RomUtils.isXiaomi() && isForceFsgNavBar(context) -> false
            RomUtils.isVivo() && isGestureNavigationOn(context) -> false
            else -> isNavigationBarShown(context)
        }
    }
    fun isNavigationBarShown(mContext: Context): Boolean {
        // 获取实际显示大小
        //虚拟导航键是否显示，显示时高度是否符合要求
        var realWidth = 0
        var realHeight = 0

        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        // getRealMetrics gives the full display size while getMetrics below gives the area left to
        // apps, so any gap between them means system decorations take screen space.
        display.getRealMetrics(realDisplayMetrics)
        realWidth = realDisplayMetrics.widthPixels
        realHeight = realDisplayMetrics.heightPixels

        // 获取显示大小
        //虚拟导航键是否显示，显示时高度是否符合要求
        var displayWidth = 0
        var displayHeight = 0
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        displayHeight = displayMetrics.heightPixels
        displayWidth = displayMetrics.widthPixels
        if (displayHeight > displayWidth) {
            // Compares along the longer side: if BarUtils.getNavBarHeight() plus the usable length exceeds the real
            // length, no bar is reported.
            if (BarUtils.getNavBarHeight() + displayHeight > realHeight) return false
        } else {
            if (BarUtils.getNavBarHeight() + displayWidth > realWidth) return false
        }
        // Example: real height 2400, usable height 2270, BarUtils height 130: 130 + 2270 is not
        // above 2400, and the 130-pixel gap yields true.
        return realWidth - displayWidth > 0 || realHeight - displayHeight > 0
    }
    /**
     * 判断是否隐藏了底部虚拟按键
     */
    fun isNavigationBarMinimized(mContext: Context): Boolean {
        // Each settings reader treats a missing key as 0, so an absent key reports false and any
        // nonzero value reports true.
        return Settings.Global.getInt(mContext.contentResolver, "navigationbar_is_min", 0) != 0
    }

    fun isForceFsgNavBar(mContext: Context): Boolean {
        return Settings.Global.getInt(mContext.contentResolver, "force_fsg_nav_bar", 0) != 0
    }

    fun isGestureNavigationOn(mContext: Context): Boolean {
        return Settings.Secure.getInt(mContext.contentResolver, "navigation_gesture_on", 0) != 0
    }
}
