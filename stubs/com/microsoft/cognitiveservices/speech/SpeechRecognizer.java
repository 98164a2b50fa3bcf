// Stand-in of the Microsoft Speech SDK (native, not loadable here, and its cloud service cannot be had): plain speech recognition that recognizes nothing itself; after a second of audio it reports the sentence a test sets.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Continuous recognition of the audio that the config's stream gives (16 kHz, 16-bit mono): a
 * started recognition pulls the stream on its own thread; once a second of audio has come, it
 * reports speech started, the first half of [utterance] as recognizing, the whole of it as
 * recognized, and speech ended, once a recognition. The end of the stream (read gives 0) cancels
 * the recognition with EndOfStream; stopping it ends the session.
 */
public final class SpeechRecognizer implements AutoCloseable {
    private static final int BYTES_A_SECOND = 32000;

    /** What the speaker says, as tests set it; null or empty: nothing is recognized. */
    public static volatile String utterance = "";

    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();
    public final EventHandlerImpl<RecognitionEventArgs> speechStartDetected = new EventHandlerImpl<>();
    public final EventHandlerImpl<RecognitionEventArgs> speechEndDetected = new EventHandlerImpl<>();

    private final SpeechConfig config;
    private final AudioConfig audioConfig;
    private volatile Thread worker;
    private volatile String sessionId;

    public SpeechRecognizer(SpeechConfig config, AudioConfig audioConfig) {
        this.config = config;
        this.audioConfig = audioConfig;
    }

    public Future<Void> startContinuousRecognitionAsync() {
        if (worker == null) {
            sessionId = UUID.randomUUID().toString();
            Thread thread = new Thread(this::recognize, "speech-recognizer");
            thread.setDaemon(true);
            worker = thread;
            thread.start();
        }
        return CompletableFuture.completedFuture(null);
    }

    public Future<Void> stopContinuousRecognitionAsync() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
            sessionStopped.fireEvent(this, new SessionEventArgs(sessionId));
        }
        return CompletableFuture.completedFuture(null);
    }

    private void recognize() {
        String session = sessionId;
        String language = config.getSpeechRecognitionLanguage();
        sessionStarted.fireEvent(this, new SessionEventArgs(session));
        PullAudioInputStreamCallback stream = audioConfig.getStream();
        byte[] buffer = new byte[BYTES_A_SECOND];
        long heard = 0;
        boolean reported = false;
        while (worker == Thread.currentThread()) {
            int read = stream.read(buffer);
            if (worker != Thread.currentThread()) return;
            if (read <= 0) {
                worker = null;
                canceled.fireEvent(this, new SpeechRecognitionCanceledEventArgs(session,
                        CancellationReason.EndOfStream, CancellationErrorCode.NoError, ""));
                sessionStopped.fireEvent(this, new SessionEventArgs(session));
                return;
            }
            heard += read;
            String text = utterance;
            if (!reported && heard >= BYTES_A_SECOND && text != null && !text.isEmpty()) {
                reported = true;
                speechStartDetected.fireEvent(this, new RecognitionEventArgs(session));
                String[] words = text.split(" ");
                String partial = String.join(" ", java.util.Arrays.copyOf(words, Math.max(1, words.length / 2)));
                recognizing.fireEvent(this, new SpeechRecognitionEventArgs(session,
                        new SpeechRecognitionResult(ResultReason.RecognizingSpeech, partial, language)));
                recognized.fireEvent(this, new SpeechRecognitionEventArgs(session,
                        new SpeechRecognitionResult(ResultReason.RecognizedSpeech, text, language)));
                speechEndDetected.fireEvent(this, new RecognitionEventArgs(session));
            }
        }
    }

    @Override
    public void close() {
        worker = null;
    }
}
