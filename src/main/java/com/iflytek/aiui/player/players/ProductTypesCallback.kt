/*
 * Writes fetched product types into the PayAndProductType held by a shared ref, which must already
 * be set. It then counts down the latch for the waiting thread.
 */
package com.iflytek.aiui.player.players

import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class ProductTypesCallback(
    private val payAndProductType: Ref.ObjectRef<*>,
    private val cb: CountDownLatch
) : (List<ProductType>) -> Unit {
    override fun invoke(productTypes: List<ProductType>) {
        (this.payAndProductType.element as PayAndProductType).productTypes = productTypes;
        this.cb.countDown()
    }
}
