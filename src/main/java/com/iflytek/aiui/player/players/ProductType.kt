package com.iflytek.aiui.player.players

/** A product that can be ordered (for example a month of VIP), as sent in productType, with its price. */
class ProductType(var productType: String?, var name: String?, var price: Float?)
