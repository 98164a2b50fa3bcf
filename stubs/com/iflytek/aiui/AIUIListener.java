// Stand-in for the iFlytek AIUI voice-assistant SDK (a cloud service with a native library, not served): the listener that the app implements.
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
