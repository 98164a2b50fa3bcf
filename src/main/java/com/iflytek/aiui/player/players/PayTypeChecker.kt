/*
 * Passes the fetched pay types, token and type to remote.checkPayType, along with
 * NoAutoPayFailureHandler, failed and TokenRetryHandler as its handlers.
 */
package com.iflytek.aiui.player.players

/*
 * 功能：检查PayType，如果没有自动续费产品则报错。
 */
class PayTypeChecker(
        val remote: KuwoMusicRemote,
        val kuwoToken: String,
        val type: String,
        val failed: (Int, String) -> Unit,
        val success: () -> Unit) : Function1<List<PayType>, Unit> {
    override fun invoke(payTypes: List<PayType>) {
        remote.checkPayType(payTypes, 0, kuwoToken,
                type, NoAutoPayFailureHandler(this), failed,
                TokenRetryHandler(this))
    }
}
