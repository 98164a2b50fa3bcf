/*
 * Holds one integer, canTryListen, which toString prints alone without the class name.
 */
package com.iflytek.aiui.player.players

data class PayInfo(var canTryListen: Int) {
    override fun toString(): String = "canTryListen=$canTryListen"
}
