/*
 * Reports failure code -1 to the checker only when status is 0; any other status triggers no
 * callback here.
 */
package com.iflytek.aiui.player.players

/*
 * 功能：状态为0时回调失败（没有自动续费产品）。
 */
class NoAutoPayFailureHandler(private val checker: PayTypeChecker) : Function1<IsNopassOrAutoPay, Unit> {
    override fun invoke(json: IsNopassOrAutoPay) {
        if (json.status == 0) {
            checker.failed(-1, "没有自动续费产品")
        }
    }
}
