/*
 * Plays only "kuwo" items that have a non-empty "itemid", and gets their playable links from a
 * DefaultMusicService created when the player is built. Both link lookups check the network first
 * and return code 2002 when offline. A failure from the service becomes code 5002. retrieveURL
 * hands back only the "audiopath" string, while getAudioUrls hands back the whole JSON object from
 * the service.
 */
package com.iflytek.aiui.player.common.default_

import android.content.Context

import com.iflytek.aiui.player.common.data.MetaItem
import com.iflytek.aiui.player.common.logger.Logger
import com.iflytek.aiui.player.common.logger.Record
import com.iflytek.aiui.player.common.player.AbstractMediaPlayer
import com.iflytek.aiui.player.common.rpc.RPC
import com.iflytek.aiui.player.common.storage.Storage
import com.lorlania.inmolife.module_base.utils.NetworkUtil

import org.json.JSONObject

@Suppress("UNUSED_EXPRESSION", "SameParameterValue", "UNUSED_VARIABLE")
internal class DefaultMediaPlayer(
        context: Context,
        var mConfig: Map<String, String>,
        rpc: RPC,
        storage: Storage,
        logger: Logger
) :
        AbstractMediaPlayer(context, mConfig, rpc, storage, logger) {
    private var currentItem: MetaItem? = null
    private var mMusicService: MusicService? = null

    /**
     * The service field always starts as null, so this always creates a DefaultMusicService bound
     * to this player.
     */
    init {
        if (mMusicService == null) {
            mMusicService = DefaultMusicService(this)
        }
    }

    /**
     * Errors go to onError, not to the caller, so callback never runs when the network is down or
     * the service fails.
     */
    private fun getURL(item: MetaItem, callback: (String) -> Unit, retry: Boolean) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            onError(2002)
            return
        }
        // currentItem is set only after the network check passes.
        currentItem = item
        val sourceId = item.info.optString("itemid")
        val albumId = item.info.optString("albumid")
        mMusicService?.retrieveURL(
            item,
            { jobj ->
                callback(jobj.optString("audiopath"))
            },
            { code, description ->
                onError(
                    5002,
                    "track link failed code: $code description: $description"
                )
            }
        )
    }

    /**
     * For example, itemid "" returns false, and a non-empty itemid returns true only when the
     * source is "kuwo".
     */
    override fun canDispose(item: MetaItem): Boolean {
        var flag = false
        if (item.info.has("itemid")) {
            val info = item.info.optString("itemid", "")
            if (info.length == 0) return flag
            when (item.source) {
                "kuwo" -> return true
            }
        }
        return flag
    }

    override fun generateRecord(item: MetaItem): Record {
        // A missing "itemid" is stored as an empty string, and the timestamp is the current
        // wall-clock time in milliseconds.
        return Record(sn, item.source, item.info.optString("itemid", ""), System.currentTimeMillis(), 0, item.sid)
    }

    /**
     * Failures go to errorCallback: 2002 with "no net" when offline, or 5002 with the service's
     * code and description.
     */
    override fun getAudioUrls(
            item: MetaItem,
            callback: (JSONObject) -> Unit,
            errorCallback: (Int, String) -> Unit
    ) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            errorCallback(2002, "no net")
            return
        }
        val sourceId = item.info.optString("itemid")
        val albumId = item.info.optString("albumid")
        mMusicService?.retrieveURL(
            item,
            { jobj ->
                callback(jobj)
            },
            { code, description ->
                errorCallback(
                    5002,
                    "track link failed code: $code description: $description"
                )
            }
        )
    }

    /**
     * Because this goes through getURL, the callback gets only the "audiopath" value.
     */
    override fun retrieveURL(item: MetaItem, callback: (String) -> Unit) {
        getURL(item, callback, true)
    }
}
