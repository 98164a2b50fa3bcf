/*
 * Tracks whether media audio focus is held, so playback asks the system only when it is not. A
 * successful request sets the flag, while abandoning focus or a full or transient loss clears it,
 * and every focus change is passed on to the caller's listener.
 */
package com.iflytek.aiui.player.core

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager

class AudioFocus(context: Context, private val focusListener: AudioManager.OnAudioFocusChangeListener) {
    private var mAudioFocus = false
    private val mAudioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val mAudioFocusListener = AudioManager.OnAudioFocusChangeListener {
        // A ducking loss leaves the flag set, so the next request returns GAIN without asking the
        // system again.
        if (it == AudioManager.AUDIOFOCUS_LOSS || it == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) mAudioFocus = false
        focusListener.onAudioFocusChange(it)
    }
    private val mAudioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build())
            .setOnAudioFocusChangeListener(mAudioFocusListener)
            .build()

    fun abandonAudioFocus() {
        mAudioFocus = false
        mAudioManager.abandonAudioFocusRequest(mAudioFocusRequest)
    }

    fun requestAudioFocusIfNeed(): Int {
        if (mAudioFocus) {
            return AudioManager.AUDIOFOCUS_GAIN
        } else {
            val requestAudioFocus: Int = mAudioManager.requestAudioFocus(mAudioFocusRequest)
            // A delayed or failed result leaves the flag false, so a later call asks the system
            // again.
            mAudioFocus = requestAudioFocus == AudioManager.AUDIOFOCUS_GAIN
            return requestAudioFocus
        }
    }
}
