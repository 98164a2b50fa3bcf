// Stand-in for the Opus codec's JNI wrapper (com.theeasiestway:opus, native and not served): the decoder members that the double-mic session calls, decoding for real with Concentus, a pure-Java port of Opus.
package com.theeasiestway.opus;

import io.github.jaredmdobson.OpusDecoder;
import io.github.jaredmdobson.OpusException;

public class Opus {
    private OpusDecoder decoder;
    private int channels;

    /** decoderInit(sampleRate, channels). */
    public void b(int sampleRate, int channels) {
        try {
            this.decoder = new OpusDecoder(sampleRate, channels);
            this.channels = channels;
        } catch (OpusException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** decode(packet, frameSize, fec): 16-bit little-endian PCM, or null when the packet can't be decoded. */
    public byte[] a(byte[] packet, int frameSize, int fec) {
        if (decoder == null) {
            return null;
        }
        byte[] pcm = new byte[frameSize * channels * 2];
        try {
            int samples = decoder.decode(packet, 0, packet.length, pcm, 0, frameSize, fec != 0);
            return samples == frameSize ? pcm : java.util.Arrays.copyOf(pcm, samples * channels * 2);
        } catch (OpusException e) {
            return null;
        }
    }

    public void decoderRelease() {
        decoder = null;
    }
}
