/*
 * Adapts a java.util.Random, supplied by subclasses through impl, to Kotlin's Random by forwarding
 * each call. impl is read on every call, so a subclass may return a different instance each time.
 */
package app.random

import kotlin.random.Random

internal abstract class JavaRandomAdapter : Random() {

    abstract val impl: java.util.Random
    override fun nextInt(): Int = impl.nextInt()
    override fun nextInt(until: Int): Int = impl.nextInt(until)

    override fun nextBits(bitCount: Int): Int = impl.nextInt().takeUpperBits(bitCount)

    override fun nextBoolean(): Boolean = impl.nextBoolean()

    override fun nextBytes(array: ByteArray): ByteArray = array.also(impl::nextBytes)
    override fun nextDouble(): Double = impl.nextDouble()
    override fun nextFloat(): Float = impl.nextFloat()
    override fun nextLong(): Long = impl.nextLong()
}
