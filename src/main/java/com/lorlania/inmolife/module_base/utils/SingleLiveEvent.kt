/*
 * Delivers each value set through setValue once: the pending flag raised on every set is cleared
 * by the first wrapped observer to run, so later observers and redelivery to an observer becoming
 * active again see nothing.
 */
package com.lorlania.inmolife.module_base.utils

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveEvent<Any> : MutableLiveData<Any>() {
    private val pending = AtomicBoolean(false)
    override fun observe(owner: LifecycleOwner, observer: androidx.lifecycle.Observer<in Any?>) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }
        // Observe the internal MutableLiveData
        super.observe(owner, Observer<Any?> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }
    override fun setValue(t: Any?) {
        pending.set(true)
        super.setValue(t)
    }
}
