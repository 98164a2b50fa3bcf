package com.iflytek.aiui.player.players

/**
 * The data of the SMS, login and order replies: the SMS ticket tm, the login token s (URL-encoded),
 * an order with its URL-encoded payment QR code, and an order's status (1 = paid).
 */
class Data(
    var tm: String?,
    var s: String?,
    var payOrderId: String?,
    var orderId: Long?,
    var price: Float?,
    var qrcode: String?,
    var status: Int?
)
