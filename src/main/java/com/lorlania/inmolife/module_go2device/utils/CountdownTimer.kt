package com.lorlania.inmolife.module_go2device.utils

import android.os.Handler
import android.os.Looper

/**
 * A seconds countdown run on the main thread: onTick gets the seconds left once a second, onFinish
 * runs when none are left. Starting again replaces the running countdown; cancelCountdown stops
 * it without onFinish. Both may be called from any thread.
 */
class CountdownTimer {

    private val handler = Handler(Looper.getMainLooper())
    private var remaining = 0L
    private var onTick: ((Long) -> Unit)? = null
    private var onFinish: (() -> Unit)? = null

    private val tick = object : Runnable {
        override fun run() {
            val tickAction: ((Long) -> Unit)?
            val finishAction: (() -> Unit)?
            val left: Long
            synchronized(this@CountdownTimer) {
                remaining--
                left = remaining
                if (left <= 0) {
                    tickAction = null
                    finishAction = onFinish
                    onTick = null
                    onFinish = null
                } else {
                    tickAction = onTick
                    finishAction = null
                    handler.postDelayed(this, 1000)
                }
            }
            tickAction?.invoke(left)
            finishAction?.invoke()
        }
    }

    @Synchronized
    fun startCountdown(seconds: Long, onTick: (Long) -> Unit, onFinish: () -> Unit) {
        handler.removeCallbacks(tick)
        remaining = seconds
        this.onTick = onTick
        this.onFinish = onFinish
        handler.postDelayed(tick, 1000)
    }

    @Synchronized
    fun cancelCountdown() {
        handler.removeCallbacks(tick)
        onTick = null
        onFinish = null
    }
}
