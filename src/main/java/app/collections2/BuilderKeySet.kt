// MapBuilder and its members are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collections2

import kotlin.collections.builders.MapBuilder

/**
 * A live key view over a MapBuilder: membership and removal work by key on the builder, and add
 * and addAll always throw because a key cannot be inserted without a value.
 */
@PublishedApi
internal class BuilderKeySet<E>(val backing: MapBuilder<E, *>) : AbstractMutableSet<E>(), MutableSet<E> {

    override fun contains(element: E): Boolean {
        return backing.containsKey(element)
    }

    override fun iterator(): MutableIterator<E> {
        return backing.keysIterator()
    }

    override fun add(element: E): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<E>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun remove(element: E): Boolean {
        return backing.removeKey(element)
    }

    override val size: Int
        get() = backing.size

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    /**
     * The mutability check runs first, so a read-only builder rejects the call even when nothing
     * in elements is present and no removal would happen.
     */
    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun clear() {
        backing.clear()
    }
}
