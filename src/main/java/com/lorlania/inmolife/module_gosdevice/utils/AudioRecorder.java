/*
 * Records 16 kHz mono 16-bit PCM from the voice-communication source and hands each chunk to one
 * listener. The shared instance moves through Status: init() builds the AudioRecord and sets
 * READY, startRecord() starts capture and runs readLoop() on an IO pool thread while status is
 * START, stopRecord() stops capture and sets STOP so the loop ends, and release() frees the
 * recorder and returns to NO_READY. Audio focus is taken by requestFocus() and given back by
 * abandonFocus(), which release() also calls.
 */
package com.lorlania.inmolife.module_gosdevice.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.blankj.utilcode.util.ThreadUtils;
import com.lorlania.inmolife.module_gosdevice.GosApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.Logger2;

public class AudioRecorder {
    public static AudioRecorder getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Lazy holder: the instance is created when this nested class is first used, on the first
     * getInstance() call.
     */
    public abstract static class InstanceHolder {
        public static final AudioRecorder instance = new AudioRecorder();
        public static AudioRecorder getInstance() {
            return instance;
        }
    }

    public AudioManager audioManager;
    /**
     * One listener object, so abandonFocus() passes the same instance that requestFocus()
     * registered.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = AudioRecorder::onFocusChanged;

    public AudioRecord audioRecord;        //录音对象
    public AudioDataListener dataListener;
    /**
     * Replaced by init() with the platform minimum for 16 kHz mono 16-bit; readLoop() sizes its
     * array from it.
     */
    public int bufferSize= 1280;                   //缓存buf大小
    public enum Status{
        //未开始
        STATUS_NO_READY,
        //预备
        STATUS_READY,
        //录音
        STATUS_START,
        //暂停
        STATUS_PAUSE,
        //停止
        STATUS_STOP;}
    /**
     * Volatile: stopRecord() and release() write it on the caller's thread while readLoop() polls
     * it on a pool thread.
     */
    public volatile Status status= Status.STATUS_NO_READY;
    public final List<byte[]> buffers = new ArrayList<>();

    public static void onFocusChanged(int focusChange) {

    }

    public void abandonFocus() {
        if (audioManager != null) {
            Logger2.d("AudioManager", "Abandon audio focus");
            audioManager.abandonAudioFocus(focusListener);
            audioManager = null;
        }
    }

    // 初始化录音对象
    public void init(AudioDataListener listener){
        try {
            bufferSize=AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);//音频数据编码
            Logger2.d("bufferSizeInBytes = " + bufferSize);
            audioRecord = new AudioRecord.Builder()
                    .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(16000)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                            .build())
                    .setBufferSizeInBytes(bufferSize)
                    .build();
            // Reached only when the builder succeeds; on UnsupportedOperationException status and
            // listener stay unchanged, so startRecord() still refuses after a failed first init.
            status = Status.STATUS_READY;
            dataListener = listener;

        } catch (UnsupportedOperationException ex) {
            Logger2.e("create AudioRecord error: " + ex.getMessage());
        }
    }

    /**
     * Synchronized, so only one loop reads this recorder at a time; a second call waits until the
     * running one returns.
     */
    public final synchronized void readLoop(){
        // Reused for every read; the listener gets a copy trimmed to the bytes read, so it may
        // keep that array while this one is overwritten.
        byte[] bytes=new byte[bufferSize];
        while(status== Status.STATUS_START){
            try {
                //读取录音数据
                int read = audioRecord.read(bytes, 0, bufferSize);
                // Reads returning an error code or no data are skipped instead of being passed to
                // the listener.
                if (read > 0) {
                    if (null != dataListener) {
                        dataListener.onAudioData(Arrays.copyOf(bytes, read), 0, read);
                    }
                }
            } catch (Exception e) {
                // A failed read is logged and the loop keeps reading until status leaves START.
                Logger2.e("audioRecord.read error");
            }
        }

    }

    //释放资源
    public void release(){
        Logger2.d("===release===");
        this.abandonFocus();
        if (audioRecord!=null) {
            audioRecord.release();
            audioRecord=null;
        }
        dataListener = null;
        status= Status.STATUS_NO_READY;
    }


    public void requestFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) GosApplication.Companion.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            Logger2.d("AudioManager", "Request audio focus");
            // A refusal is only logged; recording goes on without focus.
            int result = audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger2.w("AudioManager", "request audio focus fail. " + result);
            }
        }
    }


    //开始录音
    public void startRecord() {
        if (status == Status.STATUS_NO_READY) {
            Logger2.e("\u5f55\u97f3\u5c1a\u672a\u521d\u59cb\u5316,\u8bf7\u68c0\u67e5\u662f\u5426\u7981\u6b62\u4e86\u5f55\u97f3\u6743\u9650~");
            return;
        }
        if (status == Status.STATUS_START) {
            Logger2.e("ltttt", "\u6b63\u5728\u5f55\u97f3");
            return;
        }

        Logger2.d("===startRecord===" + audioRecord.getState());
        try {
            audioRecord.startRecording();
            // Set before the loop is submitted so its while condition already holds when it starts
            // on the pool thread.
            status = Status.STATUS_START;
            ThreadUtils.getIoPool().execute(() -> readLoop());
        } catch (Exception e) {
            Logger2.e("readAudioData exception: " + e.getMessage());
        }
    }

    public void stopRecord() {
        Logger2.d("===stopRecord===");
        if (status == Status.STATUS_NO_READY || status == Status.STATUS_READY) {
            Logger2.e("ltttt", "\u5f55\u97f3\u5c1a\u672a\u5f00\u59cb");
            return;
        }

        if (audioRecord != null){
            audioRecord.stop();
        }

        // The loop sees STOP at its next check and exits after the read in progress.
        status = Status.STATUS_STOP;
    }

    public interface AudioDataListener {
        void onAudioData(byte[] data, int offset, int length);
    }

}
