/*
 * Turns a MetaItem into playback: play asks the subclass's retrieveURL for a URL, closes out the
 * record of the previous item, and prepares MediaPlayer asynchronously; once prepared and granted
 * focus, it starts and opens a Record from generateRecord. Played time is playedMs plus the
 * stretch since playingSince; pause and finishRecord add that stretch, and resume starts a new
 * one. finishRecord runs on a new play, on completion and on release, and clears the record, so
 * each started item is logged once. Any loss of focus, even a short one, pauses playback.
 */
package com.iflytek.aiui.player.common.player

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import com.iflytek.aiui.player.common.data.CommonRequestParams
import com.iflytek.aiui.player.common.data.MetaItem
import com.iflytek.aiui.player.common.logger.Logger
import com.iflytek.aiui.player.common.logger.Record
import com.iflytek.aiui.player.common.rpc.RPC
import com.iflytek.aiui.player.common.storage.Storage
import com.iflytek.aiui.player.core.AudioFocus

/**
 * A player for items whose playable URL a music service resolves. It keeps the access parameters
 * of its config (appId, appKey, scene, serialNumber, clientDeviceId), plays through Android's
 * MediaPlayer while it holds media audio focus, and when an item stops it reports the item and how
 * long it played (s) to the logger.
 */
abstract class AbstractMediaPlayer(
    context: Context,
    config: Map<String, String>,
    rpc: RPC,
    storage: Storage,
    logger: Logger
) : MetaAbstractPlayer(context, config, rpc, storage, logger) {
    val appId = config[CommonRequestParams.APP_ID] ?: ""
    val appKey = config[CommonRequestParams.APP_KEY] ?: ""
    val SCENE = config[CommonRequestParams.SCENE] ?: ""
    val SN = config[CommonRequestParams.SERIAL_NUMBER] ?: ""
    /** The user's device id, recorded with what was played; the serial number when none is given. */
    val sn = config[CommonRequestParams.CLIENT_DEVICE_ID] ?: SN

    /**
     * One MediaPlayer serves every item and is reset before each new source.
     */
    private val mediaPlayer = MediaPlayer()
    private val audioFocus = AudioFocus(context) {
        // A transient loss pauses just like a full loss; focus coming back does not resume
        // playback.
        if (it == AudioManager.AUDIOFOCUS_LOSS || it == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) pause()
    }
    private var record: Record? = null
    private var playingSince = 0L
    /**
     * Milliseconds played in earlier stretches of the current item; the running stretch is added
     * only on pause or finish.
     */
    private var playedMs = 0L

    abstract fun generateRecord(item: MetaItem): Record

    abstract fun retrieveURL(item: MetaItem, callback: (String) -> Unit)

    override fun initialize() {
        super.initialize()
        stateChange(MetaState.READY)
    }

    override fun play(item: MetaItem) {
        retrieveURL(item) { url ->
            finishRecord()
            try {
                mediaPlayer.reset()
                mediaPlayer.setDataSource(url)
            } catch (e: Exception) {
                onError(-1, "cannot play $url: ${e.message}")
                return@retrieveURL
            }
            mediaPlayer.setOnPreparedListener {
                // Without focus the prepared item does not start and no record is opened, so the
                // state stays as it was.
                if (audioFocus.requestAudioFocusIfNeed() == AudioManager.AUDIOFOCUS_GAIN) {
                    it.start()
                    record = generateRecord(item)
                    playedMs = 0
                    playingSince = System.currentTimeMillis()
                    stateChange(MetaState.PLAYING)
                }
            }
            mediaPlayer.setOnCompletionListener {
                finishRecord()
                stateChange(MetaState.READY)
            }
            mediaPlayer.setOnErrorListener { _, what, extra ->
                onError(what, "media error $extra")
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener after it.
                true
            }
            mediaPlayer.prepareAsync()
        }
    }

    override fun pause() {
        if (state() == MetaState.PLAYING) {
            mediaPlayer.pause()
            // For example, playing from 10000 ms and pausing at 25000 ms adds 15000 to playedMs.
            playedMs += System.currentTimeMillis() - playingSince
            stateChange(MetaState.PAUSED)
        }
    }

    override fun resume() {
        // Resumes only from PAUSED and only with focus granted, starting a new stretch at
        // playingSince.
        if (state() == MetaState.PAUSED && audioFocus.requestAudioFocusIfNeed() == AudioManager.AUDIOFOCUS_GAIN) {
            mediaPlayer.start()
            playingSince = System.currentTimeMillis()
            stateChange(MetaState.PLAYING)
        }
    }

    /**
     * The position is narrowed to Int milliseconds for MediaPlayer.
     */
    override fun seekTo(msec: Long) = mediaPlayer.seekTo(msec.toInt())

    override fun getCurrentPos() = mediaPlayer.currentPosition.toLong()

    override fun getDuration() = mediaPlayer.duration.toLong()

    override fun release() {
        // The record goes out before MediaPlayer is released and before the state turns IDLE.
        finishRecord()
        mediaPlayer.release()
        audioFocus.abandonAudioFocus()
        super.release()
        stateChange(MetaState.IDLE)
    }

    private fun finishRecord() {
        val played = record ?: return
        record = null
        // While paused the last stretch is already in playedMs, so only a playing item adds the
        // open stretch.
        if (state() == MetaState.PLAYING) {
            playedMs += System.currentTimeMillis() - playingSince
        }
        // Whole seconds, truncated: 15900 ms is recorded as 15.
        played.playTime = (playedMs / 1000).toInt()
        // Both callbacks passed to logger.record ignore what they receive.
        logger.record(played, {}, { _, _ -> })
    }
}
