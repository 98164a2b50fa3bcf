// Stand-in for the iFlytek AIUI voice-assistant SDK (a cloud service with a native library, not served): the global settings the app makes.
package com.iflytek.aiui;

import java.util.HashMap;
import java.util.Map;

public class AIUISetting {
    public enum LogLevel { debug, info, warn, error, none }

    static LogLevel netLogLevel = LogLevel.none;
    static final Map<String, String> systemInfo = new HashMap<>();

    public static void setNetLogLevel(LogLevel level) {
        netLogLevel = level;
    }

    public static void setSystemInfo(String key, String value) {
        systemInfo.put(key, value);
    }
}
