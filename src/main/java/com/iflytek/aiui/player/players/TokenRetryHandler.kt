/*
 * Hands the reply string, with the checker's token, type, success and failed callbacks, to
 * remote.unsignPayType; this handler reports nothing itself.
 */
package com.iflytek.aiui.player.players

/*
 * 功能：将返回的字符串连同token、类型和回调交给KuwoMusicRemote继续处理。
 */
class TokenRetryHandler(private val checker: PayTypeChecker) : Function1<String, Unit> {
    override fun invoke(json: String)  {
        checker.remote.unsignPayType(json, checker.kuwoToken,
                checker.type, checker.success, checker.failed)
    }
}
