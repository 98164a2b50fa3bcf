/*
 * Pairs a numeric order id with an integer status code.
 */
package com.iflytek.aiui.player.players

data class OrderStatus(var orderId: Long, var status: Int)
