/*
 * Carries an integer status together with a sign date string.
 */
package com.iflytek.aiui.player.players

data class IsNopassOrAutoPay(var status: Int, var signDate: String)
