/*
 * Stores the pay types in the shared holder, then counts down the latch; the holder's element must
 * already be set, or the !! throws.
 */
package com.iflytek.aiui.player.players

import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/*
 * 功能：记录获取到的支付类型并通知等待方。
 */
class PayTypeCollector(private val payAndProductType: Ref.ObjectRef<PayAndProductType>, private val latch: CountDownLatch) : Function1<List<PayType>, Unit> {
    override fun invoke(payTypes: List<PayType>) {
        payAndProductType.element!!.payTypes = payTypes
        latch.countDown()
    }
}
