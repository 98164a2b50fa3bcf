// Stand-in for the Baidu TTS SDK (an online speech-synthesis service with a native library, not served): its log switch.
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {
    public static volatile boolean printable;

    public static void printable(boolean on) {
        printable = on;
    }
}
