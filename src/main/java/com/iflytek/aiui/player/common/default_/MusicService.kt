/*
 * Contract for resolving a MetaItem into playback JSON through success or failed callbacks.
 */
package com.iflytek.aiui.player.common.default_

import com.iflytek.aiui.player.common.data.MetaItem
import org.json.JSONObject

interface MusicService {
    fun  retrieveURL(item: MetaItem, success: (json:JSONObject) -> Unit, failed: (Int, String) -> Unit)
}
