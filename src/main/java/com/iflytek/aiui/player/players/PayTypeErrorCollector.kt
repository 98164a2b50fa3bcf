/*
 * Writes the error code and message into the shared Ref holders before counting down the latch, so
 * a thread released by await sees both values.
 */
package com.iflytek.aiui.player.players

import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/*
 * 功能：记录错误码和错误信息并通知等待方。
 */
class PayTypeErrorCollector(private val code: Ref.IntRef, private val errorMsg: Ref.ObjectRef<String>,
        private val latch: CountDownLatch) : Function2<Int, String, Unit> {
    override fun invoke(errorCode: Int, msg: String) {
        code.element = errorCode
        errorMsg.element = msg
        latch.countDown()
    }
}
