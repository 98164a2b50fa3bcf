package com.iflytek.aiui.player.common.default_

import app.result.Result2
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.result.Result

/**
 * Sends the request and hands its body (a String) or its error to handler as a Result2.
 */
internal fun Request.onResult(handler: (Result2) -> Unit) {
    responseString { result ->
        when (result) {
            is Result.Success -> handler(Result2.Success(result.value))
            is Result.Failure -> handler(Result2.Failure(result.error))
        }
    }
}
