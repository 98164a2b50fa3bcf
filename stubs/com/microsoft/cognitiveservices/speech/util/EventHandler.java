// Stand-in of the Microsoft Speech SDK (native, not loadable here, and its cloud service cannot be had): plain speech recognition that recognizes nothing itself; after a second of audio it reports the sentence a test sets.
package com.microsoft.cognitiveservices.speech.util;

/** Receives one kind of recognizer event. */
public interface EventHandler<T> {
    void onEvent(Object sender, T e);
}
