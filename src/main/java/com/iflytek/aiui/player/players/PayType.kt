package com.iflytek.aiui.player.players

/** A way to pay (for example "alipay"), as sent in payType. */
class PayType(var payType: String?)
