// Stand-in for the iFlytek AIUI voice-assistant SDK (a cloud service with a native library, not served): a plain agent that lets the app's voice client run. It reports a connection to its server, takes the messages the app sends, and, once it has heard a second of 16 kHz audio, reports as the recognised (iat) text the utterance that the test says was spoken, then its understanding (nlp) of it: a request to be reminded (the word "remind") is the create-reminder intent, anything else is answered by quoting it, as a chat stand-in does. It has no language model.
package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIUIAgent {
    /** What the user says to the agent next (a test sets it); null: silence. */
    public static volatile String utterance;
    /** Every message that any agent got, in order. */
    public static final List<AIUIMessage> received = new CopyOnWriteArrayList<>();

    private static final int AUDIO_FOR_AN_UTTERANCE = 32000;

    private final AIUIListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    private int heardBytes;

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        AIUIAgent agent = new AIUIAgent(listener);
        agent.report(new AIUIEvent(3, 2, 0, "", new Bundle()));
        agent.report(new AIUIEvent(13, 0, 0, "", new Bundle()));
        return agent;
    }

    public void sendMessage(AIUIMessage message) {
        received.add(message);
        if (message.msgType == 2 && message.data != null && message.params.contains("data_type=audio")) {
            heardBytes += message.data.length;
            String said = utterance;
            if (heardBytes >= AUDIO_FOR_AN_UTTERANCE && said != null) {
                heardBytes = 0;
                utterance = null;
                recognised(said);
                understood(said);
            }
        } else if (message.msgType == 3) {
            heardBytes = 0;
        }
    }

    private void recognised(String text) {
        String words = text.replace("\\", "\\\\").replace("\"", "\\\"");
        String iat = "{\"text\":{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"" + words + "\"}]}]}}";
        Bundle data = new Bundle();
        data.putByteArray("0", iat.getBytes(StandardCharsets.UTF_8));
        data.putLong("eos_rslt", 1L);
        String info = "{\"data\":[{\"params\":{\"sub\":\"iat\"},\"content\":[{\"cnt_id\":\"0\",\"url\":0}]}]}";
        report(new AIUIEvent(1, 0, 0, info, data));
    }

    private void understood(String text) {
        try {
            JSONObject intent = new JSONObject()
                    .put("service", text.toLowerCase(Locale.ROOT).contains("remind") ? "AIUI_CREATE_REMINDER" : "chat")
                    .put("answer", new JSONObject().put("text", "You said: \"" + text + "\""));
            String nlp = new JSONObject().put("nlp", new JSONObject().put("text", new JSONObject().put("intent", intent).toString())).toString();
            Bundle data = new Bundle();
            data.putByteArray("0", nlp.getBytes(StandardCharsets.UTF_8));
            String info = "{\"data\":[{\"params\":{\"sub\":\"nlp\"},\"content\":[{\"cnt_id\":\"0\",\"url\":0}]}]}";
            report(new AIUIEvent(1, 0, 0, info, data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void report(AIUIEvent event) {
        main.post(() -> {
            if (!destroyed) {
                listener.onEvent(event);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
