/*
 * Wraps an initializer in a LazyImpl for use as a var delegate.
 */
package progress

import kotlin.properties.ReadWriteProperty

fun <T : Any> lazy(initializer: () -> T?): ReadWriteProperty<Any?, T?> {

    return LazyImpl(initializer)
}
