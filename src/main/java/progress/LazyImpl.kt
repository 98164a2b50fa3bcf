/*
 * Read-write property delegate that fills its value from the initializer on the first read and
 * caches it. Setting the value to null makes the next read run the initializer again.
 */
package progress

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LazyImpl<T, R>(
        private val initializer: () -> R
) : ReadWriteProperty<T, R?> {

    private var value: R? = null

    override fun getValue(thisRef: T, property: KProperty<*>) = value ?: run getValue@{

        initializer.invoke().let {

            // An initializer that returns null throws an exception naming the property, so null is
            // never cached.
            value = it ?: throw IllegalStateException(
                    "Initializer block of property ${property.name} return null")

            return@getValue it
        }
    }

    override fun setValue(
            thisRef: T,
            property: KProperty<*>,
            value: R?
    ) {

        this.value = value
    }
}
