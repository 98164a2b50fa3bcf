package com.lorlania.iflytekmodule.asr.utils;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The phone microphone for the real-time ASR session: 16-bit PCM read on its own thread and
 * handed to the listener block by block.
 */
public class AudioRecorder {

    public interface RecordListener {
        void onRecord(byte[] audioData, int offset, int size);
    }

    private static final AudioRecorder INSTANCE = new AudioRecorder();

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    private AudioRecord audioRecord;
    private int bufferSize;
    private volatile boolean recording;
    private volatile Thread reader;

    /** 16 kHz mono from the microphone. */
    public void initDefaultRecorder() {
        initRecorder(AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO, MediaRecorder.AudioSource.MIC, 16000);
    }

    /**
     * @param type   the sample encoding (AudioFormat.ENCODING_*)
     * @param mode   the channel mask (AudioFormat.CHANNEL_IN_*)
     * @param source the audio source (MediaRecorder.AudioSource.*)
     * @param level  the sample rate in Hz
     */
    @SuppressLint("MissingPermission")
    public synchronized void initRecorder(int type, int mode, int source, int level) {
        release();
        bufferSize = Math.max(AudioRecord.getMinBufferSize(level, mode, type), 1280);
        audioRecord = new AudioRecord(source, level, mode, type, bufferSize);
    }

    public synchronized void startRecord(RecordListener listener) {
        if (audioRecord == null || recording) {
            return;
        }
        AudioRecord record = audioRecord;
        record.startRecording();
        recording = true;
        reader = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            while (recording && reader == Thread.currentThread()) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0 && reader == Thread.currentThread()) {
                    listener.onRecord(buffer.clone(), 0, read);
                } else if (read < 0) {
                    break;
                }
            }
        }, "asr-recorder");
        reader.start();
    }

    public synchronized void stopRecord() {
        recording = false;
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
    }

    public synchronized void release() {
        stopRecord();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
