// Stand-in for the glasses' mic-array denoiser (a native library that can't be had here): the one member the double-mic session calls, turning two interleaved microphone channels into one by averaging them, without the real noise suppression.
package com.lorlania.micarray;

public class MicArrayLib {
    /**
     * in: frames of two interleaved 16-bit little-endian channels; out: the same number of mono
     * frames. bits and sampleRate describe the audio and change nothing here.
     */
    public void dualChannelDenoise(byte[] in, byte[] out, int frames, int bits, int sampleRate) {
        for (int i = 0; i < frames; i++) {
            int left = (short) ((in[i * 4] & 0xFF) | (in[i * 4 + 1] << 8));
            int right = (short) ((in[i * 4 + 2] & 0xFF) | (in[i * 4 + 3] << 8));
            int mono = (left + right) / 2;
            out[i * 2] = (byte) mono;
            out[i * 2 + 1] = (byte) (mono >> 8);
        }
    }
}
