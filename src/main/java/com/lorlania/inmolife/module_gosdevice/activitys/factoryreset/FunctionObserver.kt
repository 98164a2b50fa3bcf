/*
 * Adapts a Kotlin lambda to a LiveData Observer. Equality and the hash code are based on the
 * wrapped lambda, so two wrappers around the same function instance compare equal.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.factoryreset

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        val thisVal = getFunctionDelegate()
        return if (other is Observer<*> && other is FunctionAdapter) {
            thisVal == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
