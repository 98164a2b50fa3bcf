package com.passion.glasses

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import standin.Rig
import java.time.Duration

/**
 * Runs the main looper until [done] holds (answers of the company API stand-in come back on
 * other threads first), its clock moving no faster than real time, as Rig.pump does; fails after
 * [millis] of real time, and never sooner than Rig.WAIT_MS.
 */
fun idleUntil(millis: Long = Rig.WAIT_MS, what: String = "condition", done: () -> Boolean) {
    val end = System.nanoTime() + maxOf(millis, Rig.WAIT_MS) * 1_000_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.nanoTime() - end > 0) throw AssertionError("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}
