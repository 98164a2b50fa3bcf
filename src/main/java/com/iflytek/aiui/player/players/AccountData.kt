/*
 * Mutable holder for account profile, VIP state, expiry and token fields.
 */
package com.iflytek.aiui.player.players

data class AccountData(var avatarUrl: String, var vipType: String, var isVip: Boolean, var status: Int, var signDate: String,var expireAt:Long, var username: String, var token: String, var info: String)
