/*
 * Records a failure's code and message in shared refs and releases a latch so a waiting thread can
 * read them.
 */
package com.iflytek.aiui.player.players

import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class ErrorCallback(
    private val code: Ref.IntRef,
    private val errorMsg: Ref.ObjectRef<String>,
    private val cb: CountDownLatch
) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        this.code.element = code
        this.errorMsg.element = msg
        // Counts down last, so a thread waiting on the latch sees both values already set.
        this.cb.countDown()
    }
}
