package com.lorlania.inmolife.module_base.utils

import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

fun View.clickFlow(): Flow<Unit> = callbackFlow {
    // Replaces any existing click listener on this view.
    setOnClickListener { trySend(Unit) }
    // Cancelling collection clears the listener.
    awaitClose { setOnClickListener(null) }
}

// The same flow for callers that pass the view: clickFlow(view)
@JvmName("clickFlowOf")
fun clickFlow(view: View): Flow<Unit> = view.clickFlow()

// Lets a value through only if more than thresholdMillis passed since the last one let through
fun Flow<Any>.throttleFirst(thresholdMillis: Long): Flow<Any> = flow {
    // Starting at 0 lets the first value through.
    var ref = 0L
    collect {
        val now = System.currentTimeMillis()
        if (now - ref > thresholdMillis) {
            ref = now
            emit(it)
        }
    }
}
