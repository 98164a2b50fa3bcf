/*
 * Property delegate that holds any non-null value and throws IllegalStateException naming the
 * property if it is read before its first write; toString reports whether a value is set.
 */
package app.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class NotNullProperty : ReadWriteProperty<Any?, Any> {
    private var value: Any? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>) =
        value ?: error("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any) {
        this.value = value
    }

    override fun toString(): String =
        "NotNullProperty(" + (if (value != null) "value=$value" else "value not initialized yet") + ")"
}
