package com.iflytek.aiui.player.common.data

import org.json.JSONObject

/**
 * One media item handed to a player: its source (for example "kuwo"), the item's own fields in info
 * (itemid, albumid ...), the session id, the service it came from and the audio format wanted.
 */
data class MetaItem(
    val info: JSONObject,
    val source: String,
    val sid: String = "",
    val service: String = "",
    val defaultMusicFormat: String = ""
)
