/*
 * Ignores the reply body and only calls the no-argument success callback.
 */
package com.iflytek.aiui.player.players

/*
 * 功能：请求成功后调用success回调。
 */
class SuccessForwarder(private val success: () -> Unit) : Function1<String, Unit> {
    override fun invoke(json: String)  {
        success()
    }
}
