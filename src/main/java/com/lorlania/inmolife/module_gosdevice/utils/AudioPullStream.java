/*
 * Bridges pushed audio chunks to the speech SDK's pull-based input: feed() enqueues each chunk,
 * and the SDK's read() blocks on take() until one is queued, then copies it into the SDK's buffer.
 * The queue is static, so all instances share the one made by the latest constructor.
 */
package com.lorlania.inmolife.module_gosdevice.utils;

import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback;

import java.util.concurrent.LinkedBlockingQueue;

import logging.Logger2;

public class AudioPullStream extends PullAudioInputStreamCallback {

    public static LinkedBlockingQueue queue;

    public AudioPullStream() {
        queue = new LinkedBlockingQueue();
    }

    // 清空队列并放入空数据作为结束标记
    public void signalEnd() {
        queue.clear();
        try {
            queue.put(new byte[0]);
        } catch (InterruptedException e) {
            Logger2.e("clearError" + e.toString());
        }
    }

    public void feed(byte[] data) {
        try {
            queue.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
      queue.clear();
    }

    @Override
    public int read(byte[] bytes) {
        try {
            byte[] data = (byte[]) queue.take();
            System.arraycopy(data, 0, bytes, 0, data.length);
            // The return is the chunk's size, so the empty array put by signalEnd() makes read()
            // return 0.
            return data.length;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;

    }
}
