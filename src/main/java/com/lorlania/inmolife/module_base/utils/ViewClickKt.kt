package com.lorlania.inmolife.module_base.utils

import android.os.SystemClock
import android.view.View

/**
 * 防抖点击扩展函数
 * @param interval 间隔时间 默认
 * @param onClick 点击回调
 */
fun View.setDebouncedClickListener(
    interval: Long = 1000L, // 默认间隔 1000ms
    onClick: (View) -> Unit
) {
    // Each call captures its own timestamp, so debouncing is per listener. Starting at 0 lets the
    // first click through.
    var lastClickTime = 0L

    setOnClickListener { view ->
        val currentTime = SystemClock.elapsedRealtime()
        if(currentTime - lastClickTime >= interval) {
            lastClickTime = currentTime
            onClick(view)
        }
    }

}
