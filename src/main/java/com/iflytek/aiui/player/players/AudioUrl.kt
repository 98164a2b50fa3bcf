/*
 * Mutable record of an item's audio path, source and expiry time string.
 */
package com.iflytek.aiui.player.players

data class AudioUrl(var expiretime: String, var itemid: String, var source: String, var audiopath: String)
