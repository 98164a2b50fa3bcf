package com.iflytek.aiui.player.players

/** What getPayAndProductType collects: the ways to pay and the products on offer. */
class PayAndProductType {
    var payTypes: List<PayType>? = null
    var productTypes: List<ProductType>? = null
}
