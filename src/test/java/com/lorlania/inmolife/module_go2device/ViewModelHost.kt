package com.lorlania.inmolife.module_go2device

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.lorlania.inmolife.module_base.base.view.AppLifecycleObserver

/**
 * Stands for the screen that holds and binds a view model (ViewModelProvider + bindViewModel):
 * its lifecycle, moved by the test, reaches the view model's onCreate/onStart/onResume/... hooks,
 * and close() destroys it and clears the view model (onCleared).
 */
class ViewModelHost : LifecycleOwner, ViewModelStoreOwner {
    private val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry
    override val viewModelStore = ViewModelStore()

    fun <T> model(type: Class<T>): T where T : ViewModel, T : AppLifecycleObserver {
        val model = ViewModelProvider(this)[type]
        registry.addObserver(model)
        return model
    }

    fun moveTo(state: Lifecycle.State) {
        registry.currentState = state
    }

    fun close() {
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) registry.currentState = Lifecycle.State.DESTROYED
        viewModelStore.clear()
    }
}
