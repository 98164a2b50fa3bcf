/*
 * Sends a text prompt to the glasses over BLE as a stop-and-wait transfer. It first sends a
 * metadata request with the chunk count, total byte size and file name. It then sends 400-byte
 * slices, each prefixed with a 2-byte big-endian index, and sends the next slice only after the
 * previous one is acknowledged. Acknowledgements arrive through two EventBus observers that
 * complete the shared ackWaiter, while a countdown cancels that waiter when no answer comes in
 * time. registerObservers must run before startPromptSyncFile, or no answer can release the
 * sending coroutine.
 */
package com.lorlania.inmolife.module_go2device.utils.helper

import android.util.Log
import androidx.lifecycle.Observer
import eventbus.EventBus
import logging.Logger2
import com.caldano.inmogo2protocolmodule.bean.glas.prompt.PromptSyncFileReq
import com.caldano.inmogo2protocolmodule.bean.pho.prompt.PrompSyncStateUploadMessage
import com.caldano.inmogo2protocolmodule.bean.pho.prompt.PromptSyncReadyUploadMessage
import com.lorlania.inmolife.module_go2device.utils.CountdownTimer
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GlassesPromptSyncHelper private constructor() {
    /**
     * Deferred that the sending coroutine suspends on; the observers complete it, the timeout
     * callback cancels it, and it is reset to null after each wait.
     */
    private var ackWaiter: CompletableDeferred<Unit>? = null
    private var syncJob: Job? = null
    /**
     * Set when each chunk is sent and read only to log the elapsed seconds when a status 2 answer
     * arrives.
     */
    private var startTime: Long = 0
    private val timer = CountdownTimer()

    /**
     * Zero-based index of the chunk in flight, used only in the status log message.
     */
    private var chunkIndex  = 0

    /**
     * 切片大小
     */
    private var chunkSize = 400

    /**
     * 总片数
     */
    private var chunkCount = 0
    /**
     * Copy-on-write so callbacks can be added or removed while the observers are iterating on
     * another thread.
     */
    private val listeners = CopyOnWriteArrayList<SyncListener>()

    /**
     * stat 0 reports onError without releasing the waiter, 1 releases it and reports onComplete, 2
     * releases it and reports progress, and any other value is ignored.
     */
    private val stateObserver = Observer<Any?> {
        if (it is PrompSyncStateUploadMessage.Body) {
            when (it.stat) {
                0 -> {
                    listeners.forEach { callback ->
                        callback.onError(it.stat)
                    }
                }

                1 -> {
                    ackWaiter?.complete(Unit)

                    listeners.forEach { callback ->
                        callback.onComplete()
                    }
                }

                2 -> {
                    val endTime = System.currentTimeMillis()
                    Log.d(
                        "GlassesPromptSyncHelper",
                        "Chunk ${chunkIndex + 1} received 'in progress' status in ${
                            TimeUnit.MILLISECONDS.toSeconds(endTime - startTime)
                        } seconds"
                    )
                    ackWaiter?.complete(Unit)

                    // Progress is the reported value over chunkCount, e.g. progress 3 with
                    // chunkCount 5 gives 0.6.
                    listeners.forEach { callback ->
                        callback.onProgress(it.progress.toFloat() / chunkCount.toFloat())
                    }
                }

            }
        }

    }


    /**
     * A nonzero stat calls onReadyError but leaves the waiter pending, so only the 3-second
     * timeout ends the wait in that case.
     */
    private val readyObserver = Observer<Any?> {
        if (it is PromptSyncReadyUploadMessage.Body) {
            if (it.stat == 0) {
                ackWaiter?.complete(Unit)
                listeners.forEach { callback ->
                    callback.onReady()
                }
            } else {
                listeners.forEach { callback ->
                    callback.onReadyError(it.stat)
                }
            }

        }
    }

    /**
     * 注册监听
     */
    fun registerObservers() {
        // These keys must match the ones in unregisterObservers, or the observers stay attached.
        EventBus.getInstance().observe(
            "key_msg_go2_glasses_prompt_sync_state_upload", stateObserver
        )
        EventBus.getInstance().observe(
            "key_msg_go2_glasses_prompt_sync_ready_upload", readyObserver
        )
    }

    fun addCallback(callback: SyncListener) {
        listeners.add(callback)
    }

    /**
     * The time is given in milliseconds and integer-divided into whole seconds, so 3000 becomes 3
     * and 2500 becomes 2; ticks are ignored.
     */
    fun startCountdown(time: Long, oberver: () -> Unit) {
        timer.startCountdown(time / 1000, onTick = {}, onFinish = oberver)
    }

    /**
     * 在切片数据前加上2字节大端序号
     */
    fun packChunk(frameIndex: Int, chunkData: ByteArray): ByteArray {
        // For index 1 and 400 bytes of data the packet is 402 bytes and starts 0x00 0x01; toShort
        // keeps only the low 16 bits of the index.
        val packet = ByteArray(2 + chunkData.size)
        val buffer = ByteBuffer.wrap(packet)
        buffer.order(ByteOrder.BIG_ENDIAN)
        buffer.putShort(frameIndex.toShort())
        buffer.put(chunkData)
        return packet
    }

    /**
     * 发送提示词
     */
    fun startPromptSyncFile(id: String, fileName: String, content: String) {
        // Runs on a fresh IO scope, and the Job is kept so cancelSync can stop the transfer.
        syncJob = CoroutineScope(Dispatchers.IO).launch {
            listeners.forEach { callback ->
                callback.onStart2()
            }
            Logger2.log("content:${content}")
            preparePromptSyncFile(id, fileName, content)
        }
    }

    /**
     * 生成提示词同步文件元数据并发送，再逐片发送提示词数据
     */
    private suspend fun preparePromptSyncFile(
        id: String, fileName: String, prompt: String
    ) {
        val bytes = prompt.toByteArray(Charsets.UTF_8)
        val totalBytes = bytes.size
        // Ceiling division: 1000 bytes gives 3 chunks (400, 400, 200), and an empty prompt gives 0
        // chunks, so the loop is skipped.
        chunkCount = (totalBytes + chunkSize - 1) / chunkSize
        //等待ready包 (the waiter stands before the request goes out, which the answer may outrun)
        ackWaiter = CompletableDeferred<Unit>()
        BleDataManager.getInstance().sendPromptSyncFile(
            PromptSyncFileReq(
                id,
                chunkCount,
                totalBytes,
                fileName
            )
        )

        //等待 ready ack（超时 3000ms）
        startCountdown(3000) {
            Logger2.log("Ready upload timeout")
            // Cancelling the deferred makes await throw CancellationException, which ends the
            // launched coroutine before any chunk is sent.
            ackWaiter?.cancel()
        }
        // 等待 ready ack（超时 3000ms）
        ackWaiter?.await()
        ackWaiter = null
        timer.cancelCountdown()
        var index = 0
        while (index < chunkCount) {
            // For chunk 2 of a 1000-byte prompt, startIndex is 800 and endIndex is min(1200, 1000)
            // = 1000.
            val startIndex = index * chunkSize
            val endIndex = minOf(chunkSize + startIndex, totalBytes)
            Logger2.log("startIndex:${startIndex} endIndex:${endIndex}")
            // 发送单个数据片段
            val packet = packChunk(index + 1, bytes.copyOfRange(startIndex, endIndex))
            startTime = System.currentTimeMillis()
            chunkIndex = index
            // The waiter is created before the packet goes out, so an acknowledgement that arrives
            // quickly is not missed.
            ackWaiter = CompletableDeferred<Unit>()
            BleDataManager.getInstance().sendRawCommand(packet)
            // 等待 ack（超时 3000ms）
            startCountdown(3000) {
                Logger2.log("Upload timeout")
                listeners.forEach { callback ->
                    callback.onError(-1)
                }
                ackWaiter?.cancel()
            }
            ackWaiter?.await()
            ackWaiter = null
            //停止倒计时
            timer.cancelCountdown()
            index++
        }
    }

    /**
     * 停止发送提示词
     */
    fun cancelSync() {
        // Stops the local coroutine and countdown first, then tells the glasses to abort the
        // transfer.
        syncJob?.cancel()
        syncJob = null
        ackWaiter = null
        timer.cancelCountdown()
        BleDataManager.getInstance().sendPromptSyncFileCancel()

    }

    fun unregisterObservers() {
        EventBus.getInstance()
            .removeObserver("key_msg_go2_glasses_prompt_sync_state_upload", stateObserver)
        EventBus.getInstance()
            .removeObserver("key_msg_go2_glasses_prompt_sync_ready_upload", readyObserver)
    }

    fun removeCallback(callback: SyncListener) {
        listeners.remove(callback)
    }

    interface SyncListener {
        fun onProgress(progress: Float)

        fun onError(stat: Int)

        fun onComplete()
        fun onReadyError(stat:Int)
        fun onStart2()
        fun onReady()
    }


    companion object {
        @Volatile
        private var instance: GlassesPromptSyncHelper? = null
        fun getInstance(): GlassesPromptSyncHelper =
            instance ?: synchronized(this) {
                instance ?: GlassesPromptSyncHelper().also { instance = it }
            }
    }
}
