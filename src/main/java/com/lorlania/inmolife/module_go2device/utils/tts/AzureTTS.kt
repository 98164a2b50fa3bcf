/*
 * Turns queued text into speech with the Azure Speech SDK and plays each result through an
 * AudioTrack. The speak method adds text to a queue and starts processNext if nothing is playing.
 * processNext takes the head of the queue, runs synthesis in a coroutine and hands the result to
 * handleSynthesisResult. That method writes a WAV file, and playAudioFile plays it and then calls
 * processNext again. configure must run before speak, because it sets the lateinit config and
 * builds speechConfig. stop clears the queue, releases the track and cancels the running
 * coroutines.
 */
package com.lorlania.inmolife.module_go2device.utils.tts

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.util.Log
import com.blankj.utilcode.util.Utils
import com.microsoft.cognitiveservices.speech.AudioDataStream
import com.microsoft.cognitiveservices.speech.CancellationReason
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean

class AzureTTS {

    companion object {
        private val LOG_TAG = AzureTTS::class.java.simpleName
    }

    /**
     * The context is resolved lazily from the application, so it is only looked up the first time
     * a WAV file is written.
     */
    private val context: Context by lazy { Utils.getApp().applicationContext }
    private var audioTrack: AudioTrack? = null

    // 等待队列
    private val pendingQueue: Queue<String> = LinkedList()

    // 播放状态
    private val speaking = AtomicBoolean(false)

    // 协程作用域
    private var scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var speechConfig: SpeechConfig? = null
    private lateinit var config: TTSConfig
    private var listener: PlaybackListener? = null

    /** 写入 WAV 文件 */
    private fun writeResultToWav(result: SpeechSynthesisResult): File {
        // The file goes into the app's external files directory. deleteOnExit only acts when the
        // JVM exits, so playAudioFile deletes the file itself once it has been read.
        val tempFile = File.createTempFile("tts_", ".wav", context.getExternalFilesDir(null))
        tempFile.deleteOnExit()

        AudioDataStream.fromResult(result).use { stream ->
            val future = stream.saveToWavFileAsync(tempFile.absolutePath)
            // Blocking on the future makes the WAV file complete before the caller reads it.
            future.get()
        }
        return tempFile
    }

    /** 处理合成取消 */
    private fun logCancellation(result: SpeechSynthesisResult) {
        val cancellation = SpeechSynthesisCancellationDetails.fromResult(result)
        Log.d(LOG_TAG, "合成取消: ${cancellation.reason}")
        if (cancellation.reason == CancellationReason.Error) {
            Log.e(LOG_TAG, "错误码: ${cancellation.errorCode}")
            Log.e(LOG_TAG, "错误详情: ${cancellation.errorDetails}")
        }
    }

    /** 合成结果处理 */
    private fun handleSynthesisResult(result: SpeechSynthesisResult, text: String) {
        // A completed result moves the queue on through playAudioFile, while canceled and other
        // results skip straight to the next text.
        when (result.reason) {
            ResultReason.SynthesizingAudioCompleted -> {
                val wavFile = writeResultToWav(result)
                playAudioFile(wavFile, text)
            }
            ResultReason.Canceled -> {
                logCancellation(result)
                processNext()
            }
            else -> processNext() // 其他状态也继续
        }
    }

    /** 配置 SpeechConfig */
    private fun buildSpeechConfig() {
        // An empty voiceName leaves the service's default voice in place.
        val config = SpeechConfig.fromSubscription(this.config.subscriptionKey, this.config.serviceRegion)
        if (this.config.voiceName.isNotEmpty()) {
            config.speechSynthesisVoiceName = this.config.voiceName
        }
        // The default output format, Raw16Khz16BitMonoPcm, matches the 16000 Hz mono 16-bit track
        // that playAudioFile builds.
        config.setSpeechSynthesisOutputFormat(this.config.outputFormat)
        speechConfig = config
    }

    /** 播放音频文件 */
    private fun playAudioFile(file: File, text: String) {
        scope.launch(Dispatchers.IO) {
            try {
                val inputStream = BufferedInputStream(FileInputStream(file))
                val audioData = inputStream.readBytes()
                inputStream.close()
                val audioAttrs = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
                val audioFormatObj = AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(16000)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .build()
                // Doubling the platform minimum buffer leaves headroom for streaming writes.
                val bufferSize = AudioTrack.getMinBufferSize(
                    16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT
                ) * 2

                // The previous track is stopped and released before it is replaced, so only one
                // track is held at a time.
                audioTrack?.stop()
                audioTrack?.release()
                audioTrack = AudioTrack.Builder()
                    .setAudioAttributes(audioAttrs)
                    .setAudioFormat(audioFormatObj)
                    .setBufferSizeInBytes(bufferSize)
                    .build()
                // The speed comes from config.playbackSpeed, so a value of 1.0 plays at normal
                // rate.
                audioTrack!!.playbackParams = audioTrack!!.playbackParams.setSpeed(config.playbackSpeed.toFloat())
                listener?.onPlaybackStarted(text)
                audioTrack?.play()

                // 1024 zero bytes are 512 silent 16-bit samples, which last 32 ms at 16000 Hz.
                audioTrack?.write(ByteArray(1024), 0, 1024) // 开头补零
                // With the builder's default streaming mode, this write blocks until all bytes are
                // queued.
                audioTrack?.write(audioData, 0, audioData.size)

                audioTrack?.setPlaybackPositionUpdateListener(object :
                    AudioTrack.OnPlaybackPositionUpdateListener {
                    override fun onMarkerReached(track: AudioTrack) {
                        listener?.onPlaybackFinished(text)
                        processNext() // 播放完继续下一个
                    }
                    override fun onPeriodicNotification(track: AudioTrack) {}
                })
            } catch (e: Exception) {
                Log.e(LOG_TAG, "Audio playback error", e)
            } finally {
                // The audio is read into memory above, so its WAV file is no longer needed.
                file.delete()
                // The finally block runs after both success and error, so the queue still advances
                // when playback fails.
                listener?.onPlaybackFinished(text)
                processNext()
            }
        }
    }

    /** 播放队列下一条 */
    private fun processNext() {
        // An empty queue ends the speaking state, so the next speak call starts processing again.
        // The queue is read under the lock that speak and stop take.
        val nextText = synchronized(pendingQueue) {
            if (pendingQueue.isEmpty()) {
                speaking.set(false)
                return
            }
            speaking.set(true)
            pendingQueue.poll()
        }
        // Synthesis runs on the IO scope, so the blocking calls below do not run on the caller's
        // thread.
        scope.launch {
            var synthesizer: SpeechSynthesizer? = null
            try {
                // Passing a null audio config keeps the SDK from playing audio itself; the audio
                // is only returned in the result.
                synthesizer = SpeechSynthesizer(speechConfig, null)
                // Both branches block this coroutine until a result is available.
                val result = if (config.isSynchronous) {
                    synthesizer.SpeakText(nextText)
                } else {
                    synthesizer.SpeakTextAsync(nextText).get()
                }
                handleSynthesisResult(result, nextText)
            } catch (e: Exception) {
                // A synthesis failure moves on to the next text, so one bad item does not stall
                // the queue.
                processNext()
            } finally {
                // A new synthesizer is created and closed for each text.
                synthesizer?.close()
            }
        }
    }

    /** 判断是否在播放 */
    val isSpeaking: Boolean
        get() = speaking.get()

    /** 释放资源 */
    fun release() {
        try {
            Log.d(LOG_TAG, "release: ")
            // After scope.cancel, later launches on this scope do nothing, so speak has no effect
            // after release.
            stop()
            speechConfig?.close()
            scope.cancel()
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Release error", e)
        }
    }

    // ------------------- 配置 -------------------
    data class TTSConfig(
        val subscriptionKey: String,
        val serviceRegion: String,
        val isSynchronous: Boolean = false,
        val voiceName: String = "",
        val outputFormat: SpeechSynthesisOutputFormat = SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm,
        val playbackSpeed: Double = 1.0,

        val pitch: Double = 0.0// 基频（未使用）
    )

    /** 播放监听 */
    interface PlaybackListener {
        /**
         * This is called from an IO coroutine, not the main thread.
         */
        fun onPlaybackFinished(text: String)
        fun onPlaybackStarted(text: String)
    }

    // ------------------- 入口方法 -------------------
    fun configure(config: TTSConfig) {
        // Calling configure again replaces the config and rebuilds speechConfig for the synthesis
        // that follows.
        this.config = config
        buildSpeechConfig()
    }

    fun setPlaybackListener(playbackStateListener: PlaybackListener) {
        this.listener = playbackStateListener
    }

    fun speak(text: String) {
        Log.d(LOG_TAG, "speak: $text")
        // The offer and the speaking check share processNext's lock, so text cannot be added
        // between processNext finding the queue empty and clearing speaking.
        synchronized(pendingQueue) {
            pendingQueue.offer(text)
            if (!speaking.get()) processNext()
        }
    }

    fun stop() {
        Log.d(LOG_TAG, "stop: ")
        synchronized(pendingQueue) {
            pendingQueue.clear()
        }
        audioTrack?.stop()
        audioTrack?.release()
        audioTrack = null
        // This cancels the synthesis and playback coroutines that are running. The fresh scope
        // assigned next receives later work.
        scope.coroutineContext.cancelChildren()
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        // speaking is cleared last, so the next speak call starts processing again.
        speaking.set(false)
    }
}
