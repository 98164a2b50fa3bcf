/*
 * Gives each thread its own lazily created java.util.Random, so threads never share one generator.
 */
package app.random

internal class StorageRandom : JavaRandomAdapter() {
    private val implStorage = object : ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random = java.util.Random()
    }
    override val impl: java.util.Random get() = implStorage.get()
}
