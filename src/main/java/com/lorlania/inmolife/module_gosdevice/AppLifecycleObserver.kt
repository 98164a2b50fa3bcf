/*
 * Marks in AppState when the whole app goes to the background. When it returns to the foreground,
 * it clears that mark and, if the mark was set, posts a page-sync message on the message bus.
 */
package com.lorlania.inmolife.module_gosdevice

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import logging.Logger2
import eventbus.EventBus as MessageBus
import state.AppState

class AppLifecycleObserver: LifecycleObserver {

    //app处于后台时
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        AppState.setTranslateState(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        // The flag is read before it is reset, so the check below still sees whether the app had
        // been in the background.
        val translateState = AppState.isTranslateState()
        AppState.setTranslateState(false)
        Logger2.p("devtest, 应用后台回到前台translateState: $translateState")
        if (translateState) {
            MessageBus.getInstance().post("translatePageStateSync", true)
        }
    }

}
