package app.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("RedundantVisibilityModifier")
internal abstract class ObservableProperty(initialValue: Any?) : ReadWriteProperty<Any?, Any?> {

    /**
     * Assigned without calling beforeChange, so the initial value is never vetoed.
     */
    private var value = initialValue

    /**
     * The callback which is called before a change to the property value is attempted.
     * The value of the property hasn't been changed yet, when this callback is invoked.
     * If the callback returns `true` the value of the property is being set to the new value,
     * and if the callback returns `false` the new value is discarded and the property remains its old value.
     */
    protected abstract fun beforeChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean

    /**
     * The callback which is called after the change of the property is made. The value of the property
     * has already been changed when this callback is invoked.
     */
    protected open fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Unit {}

    public override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return value
    }

    /**
     * oldValue is captured before beforeChange, so afterChange receives the value actually
     * replaced. A false return stores nothing and skips afterChange. Concurrent sets are not
     * synchronized.
     */
    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString(): String {
        return "ObservableProperty(value=${value})"
    }
}
