// Stand-in for the Baidu TTS SDK (an online speech-synthesis service with a native library, not served): the engine modes.
package com.baidu.tts.client;

public enum TtsMode { ONLINE, MIX, OFFLINE }
