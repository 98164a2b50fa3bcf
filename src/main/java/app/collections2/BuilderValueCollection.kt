// MapBuilder and its members are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections2

import kotlin.collections.builders.MapBuilder

/**
 * A live value view over a MapBuilder: contains and remove delegate to the builder's value
 * lookups, and add and addAll always throw because a value cannot be inserted without a key.
 */
@PublishedApi
internal class BuilderValueCollection<V>(val backing: MapBuilder<*, V>) : AbstractMutableCollection<V>(), MutableCollection<V> {

    override fun iterator(): MutableIterator<V> {
        return backing.valuesIterator()
    }

    override fun add(element: V): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun contains(element: V): Boolean {
        return backing.containsValue(element)
    }

    override fun remove(element: V): Boolean {
        return backing.removeValue(element)
    }

    override val size: Int
        get() = backing.size

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    /**
     * The builder's mutability check runs before the inherited bulk removal, so the call fails on
     * a read-only builder even when no value matches.
     */
    override fun removeAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun clear() {
        backing.clear()
    }
}
