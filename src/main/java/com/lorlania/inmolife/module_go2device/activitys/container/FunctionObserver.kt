/*
 * Adapts a Kotlin lambda into a LiveData Observer of nullable values, and onChanged passes each
 * value straight to that lambda.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T?>,
    FunctionAdapter {
    @Override
    override fun onChanged(value: T?) {
        function(value)
    }

    @Override
    override fun equals(other: Any?): Boolean {
        // Equality and hashCode both rest on the wrapped lambda, so two wrappers around one lambda
        // are interchangeable as map or set keys.
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    @Override
    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
