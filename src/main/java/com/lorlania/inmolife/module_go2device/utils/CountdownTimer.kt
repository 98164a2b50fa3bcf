package com.lorlania.inmolife.module_go2device.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Counts down whole seconds on the main thread: onTick gets the seconds left (seconds, seconds - 1,
 * ... 1), one second apart, then onFinish runs. Starting again replaces a running countdown;
 * cancelCountdown stops it without calling onFinish.
 */
class CountdownTimer {

    private var job: Job? = null

    fun startCountdown(seconds: Long, onTick: (Long) -> Unit, onFinish: () -> Unit) {
        cancelCountdown()
        job = CoroutineScope(Dispatchers.Main).launch {
            var left = seconds
            while (left > 0) {
                onTick(left)
                delay(1000L)
                left--
            }
            job = null
            onFinish()
        }
    }

    fun cancelCountdown() {
        job?.cancel()
        job = null
    }
}
