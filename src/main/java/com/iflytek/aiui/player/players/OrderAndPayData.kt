package com.iflytek.aiui.player.players

//订单与支付返回
data class OrderAndPayData(var payOrderId: String , var orderId: Long , var price: Float , var qrcode: String)
