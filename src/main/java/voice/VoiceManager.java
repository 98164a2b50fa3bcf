/*
 * Wraps a speech agent: the constructor creates it from an asset config with one listener that
 * turns agent events into NlpListener callbacks. Audio enters through writeAudio and endAudio via
 * sendMessage2, which sends a type-7 message first unless the last reported state is 3. Result
 * events go through parseEventResult, which routes semantic results to onNlpIntent and dictation
 * results to parseIatResult; dictation state persists across calls until clearResults. A server
 * connection starts location updates that push coordinates to the current agent, and restartAgent
 * replaces the agent.
 */
package voice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.aiui.AIUISetting;

import app.AppHelper;
import androidx.core.content.ContextCompat;
import model.IntentResult;
import nlp.NlpListener;
import util.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceManager {


    public static final String TAG = "b";

    public NlpListener listener;

    public AIUIAgent agent = null;

    /**
     * Last agent state reported by a state event; sendMessage2 compares it with 3, and it starts
     * at 1.
     */
    public int state = 1;

    /**
     * Dictation state kept across results: resultParts holds finished sentences, sentenceSlots
     * holds in-progress sentences indexed by sn, and accumulated holds the last text reported.
     */
    public List<String> resultParts = new ArrayList();
    public String[] sentenceSlots = new String[256];
    public String accumulated = "";
    public LocationManager locationManager = null;
    public LocationListener locationListener = null;

    /**
     * Set by loadConfig from speech.wakeup_mode.
     */
    public boolean wakeupEnabled = false;

    public boolean agentCreating = false;
    public boolean pendingAgentInit = false;
    /**
     * Single thread that runs restartAgent after a 300 ms delay.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public Context context;
    public String serialNumber;
    public AppHelper helper;

    public VoiceManager(Context context, String serialNumber) {
        this.context = context;
        this.serialNumber = serialNumber;
        helper = new AppHelper(context);
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // The agent field is still null here, because its initializer has just run, so the else
        // branch is taken and the agent is created synchronously.
        if (agent != null) {
            scheduler.schedule(this::restartAgent, 300, TimeUnit.MILLISECONDS);
        } else {
            // agent 未创建，设置标志并创建
            pendingAgentInit = true;
            createAgent();
        }
    }

    /**
     * Sends messages 21 and 30 through sendMessage2, so each is preceded by a type-7 message
     * unless state is 3; nothing is sent when no agent exists.
     */
    public void resetAgentState() {
        sendMessage2(new AIUIMessage(21, 0, 0, null, null));
        sendMessage2(new AIUIMessage(30, 0, 0, null, null));
    }

    /**
     * Empties all dictation state so the next parseIatResult starts with no earlier text or slots.
     */
    public void clearResults() {
        resultParts.clear();
        accumulated = "";
        Arrays.fill(sentenceSlots, null);
    }

    /**
     * Does nothing while an agent exists, so restartAgent must clear the field first. The serial
     * number is passed to the library as system info before the agent is built from loadConfig's
     * text and aiuiListener.
     */
    public final void createAgent() {
        if (agent == null) {
            Log.i(TAG, "createAgent");
            agentCreating = false;
            AIUISetting.setNetLogLevel(AIUISetting.LogLevel.debug);
            AIUISetting.setSystemInfo("sn", this.serialNumber);
            agent = AIUIAgent.createAgent(this.context, this.loadConfig(), this.aiuiListener);
        }
    }

    /**
     * Returns the asset text re-serialized after reading speech.wakeup_mode. Any value other than
     * off enables wakeup and stores the ivw path preference, and that includes a missing value,
     * which reads as empty. If the text is not valid JSON, the raw asset text is returned
     * unchanged.
     */
    public final String loadConfig() {
        String config = PrefsHelper.readAsset(this.context, "cfg/aiui_phone.cfg", "utf-8");

        try {
            JSONObject configJson = new JSONObject(config);
            String wakeupMode = configJson.optJSONObject("speech").optString("wakeup_mode");
            this.wakeupEnabled = !"off".equals(wakeupMode);
            if (this.wakeupEnabled) {
                PrefsHelper.setString(this.context, "ivw", "/sdcard/AIUI/ivw");
            }

            config = configJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Concatenates parts with no separator; an empty list gives an empty string.
     */
    public final String joinParts(List<String> parts) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < parts.size(); ++i) {
            sb.append(parts.get(i));
        }

        return sb.toString();
    }

    /**
     * The field is cleared before destroy, so sendMessage2 and the location listener skip sending
     * rather than use the destroyed agent. The 300 ms sleep blocks the calling thread before
     * createAgent, which then finds the field null.
     */
    public final void restartAgent() {
        if (this.agent != null) {
            AIUIAgent tempAgent = this.agent;
            this.agent = null;
            Log.d(TAG, "start Destroy AIUIAgent");
            tempAgent.destroy();
        }

        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.createAgent();
    }

    /**
     * event.info gives the result kind in data[0].params.sub, and in data[0].content[0].cnt_id the
     * key under which event.data holds the result bytes.
     */
    public final void parseEventResult(AIUIEvent event) {
        try {
            JSONObject resultJson = new JSONObject(event.info);
            JSONObject data = resultJson.getJSONArray("data").getJSONObject(0);
            JSONObject params = data.getJSONObject("params");
            JSONObject content = data.getJSONArray("content").getJSONObject(0);
            // Reads eos_rslt with a default of -1 and discards the value.
            event.data.getLong("eos_rslt", -1L);

            String sub = params.optString("sub");
            String cntId = content.optString("cnt_id");
            int isPCM = content.optInt("url", 0);

            // 解析结果
            Log.i("ljwtest", "sub: " + sub);
            // Non-tts results are UTF-8 JSON: nlp goes to the intent path, iat goes to
            // parseIatResult, and other kinds are parsed and then ignored.
            if (!sub.equals("tts")) {
                String cnt = new String(event.data.getByteArray(cntId), "utf-8");
                JSONObject cntJson = new JSONObject(cnt);
                Log.i("ljwtest", "cntJson: " + cntJson);
                if ("nlp".equals(sub)) {
                    // 解析得到语义结果
                    JSONObject nlpJson = cntJson.optJSONObject("nlp");
                    Log.i("ljwtest", "nlpJson: " + nlpJson);
                    // nlp.text is itself a JSON string, parsed once for logging and once by Gson
                    // into IntentResult.
                    String nlpStr = nlpJson.getString("text");
                    Log.i("ljwtest", "textString: " + nlpStr);
                    JSONObject textJson = new JSONObject(nlpStr);
                    Log.i("ljwtest", "textJson: " + textJson);
                    Log.i("ljwtest", "intentJson: " + textJson.optJSONObject("intent"));
                    IntentResult intentResult = GsonUtils.fromJson(nlpStr, IntentResult.class);
                    Log.i("ljwtest", "intentResult: " + intentResult.getIntent());
                    if (listener != null) listener.onNlpIntent(intentResult);
                } else if ("iat".equals(sub)) {
                    parseIatResult(cntJson);
                }
            } else {
                // For tts, the bytes are read only when the content url is 1, and they are only
                // logged.
                if (isPCM == 1) {
                    byte[] data1 = event.data.getByteArray(cntId);
                    LogUtils.i("VoiceManger", "receive tts result " + new String(data1, "utf-8"));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the recognized text from the ws[].cw[].w words and reports it through onNlpResult,
     * with ls as the last-result marker.
     */
    public final void parseIatResult(JSONObject json) {
        try {
            JSONObject text = json.optJSONObject("text");
            StringBuilder sb = new StringBuilder();
            JSONArray words = text.optJSONArray("ws");
            boolean isLast = text.optBoolean("ls");

            for (int i = 0; i < words.length(); ++i) {
                JSONObject index = words.optJSONObject(i);
                JSONArray cw = index.optJSONArray("cw");

                for (int j = 0; j < cw.length(); ++j) {
                    JSONObject word = cw.optJSONObject(j);
                    Object w = word.opt("w");
                    sb.append(w);
                }
            }

            // With pgs present, results are per sentence: each sn slot holds the latest text for
            // that sentence, and the concatenated slots form the current sentence.
            String pgs = text.optString("pgs");
            boolean flag = text.optBoolean("ls");
            String resultText;
            if (!TextUtils.isEmpty(pgs)) {
                int sn = text.optInt("sn");
                // An sn of 256 or more is outside sentenceSlots; the exception is rethrown and
                // caught in parseEventResult.
                this.sentenceSlots[sn] = sb.toString();
                // rpl replaces earlier partial sentences by clearing slots rg[0] through rg[1]
                // inclusive. Example: with slots 1="nice" and 2="day", a result with sn=3, text
                // "nice day" and rg [1,2] leaves only slot 3, so slotText is "nice day".
                if ("rpl".equals(pgs)) {
                    JSONArray rg = text.optJSONArray("rg");
                    int begin = rg.getInt(0);
                    int end = rg.getInt(1);

                    int i1;
                    for (i1 = begin; i1 <= end; ++i1) {
                        this.sentenceSlots[i1] = null;
                    }
                }

                StringBuilder slotText = new StringBuilder();

                for (int i1 = 0; i1 < this.sentenceSlots.length; ++i1) {
                    if (!TextUtils.isEmpty(this.sentenceSlots[i1])) {
                        slotText.append(this.sentenceSlots[i1]);
                        // On the last result the slots are emptied as they are read, so the next
                        // utterance starts with no slots.
                        if (isLast) {
                            this.sentenceSlots[i1] = null;
                        }
                    }
                }

                // Finished sentences from earlier utterances prefix the current one, and on the
                // last result the sentence joins resultParts. Example: resultParts ["hello "] and
                // slotText "world" give "hello world".
                resultText = this.joinParts(this.resultParts) + slotText.toString();
                if (isLast) {
                    this.resultParts.add(slotText.toString());
                }
            } else {
                // Without pgs, an empty word list reports accumulated as it is and returns before
                // changing it.
                if (TextUtils.isEmpty(sb)) {
                    if (this.listener != null) {
                        this.listener.onNlpResult(this.accumulated, flag);
                    }

                    return;
                }

                // Without pgs, each result is appended to the earlier text.
                resultText = (!TextUtils.isEmpty(this.accumulated) ? this.accumulated : "") + sb;
            }

            // A non-empty text becomes accumulated and is reported. An empty one falls back to the
            // earlier accumulated text, and nothing is reported when both are empty.
            if (!TextUtils.isEmpty(resultText)) {
                this.accumulated = resultText;
                if (this.listener != null) {
                    this.listener.onNlpResult(resultText, flag);
                }
            } else if (!TextUtils.isEmpty(this.accumulated) && this.listener != null) {
                this.listener.onNlpResult(this.accumulated, flag);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    // 不声明即抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is erased, so the cast performs no check and the original throwable, checked or not,
        // is thrown unwrapped; the RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }

    /**
     * Maps agent event codes, named in the logs below, to listener callbacks. A front-end timeout
     * calls onNlpEnd, errors pass arg1 and info to onError, a server connection starts location
     * updates, and a state event updates state.
     */
    public final AIUIListener aiuiListener = new AIUIListener() {
        @Override
        public void onEvent(AIUIEvent event) {
            Log.i(VoiceManager.TAG, "onEvent, eventType=" + event.eventType);
            switch (event.eventType) {
                case 4:
                    Log.i(VoiceManager.TAG, "EVENT_WAKEUP");
                    break;
                case 1:
                    parseEventResult(event);
                    break;
                case 6:
                    // arg1 distinguishes speech start (0), speech end (2) and the front-end
                    // timeout (3); only the timeout reaches the listener.
                    if (0 == event.arg1) {
                        LogUtils.i("开始说话 vad_bos");
                    } else if (2 == event.arg1) {
                        LogUtils.i("结束说话 vad_eos");
                    } else if (3 == event.arg1) {
                        LogUtils.i("长时间不说话,前端点超时");
                        if (listener != null) listener.onNlpEnd();
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onError(event.arg1, event.info);
                    }
                    break;
                case 13:
                    Log.i(VoiceManager.TAG, "EVENT_CONNECTED_TO_SERVER");
                    startLocationUpdates();
                    break;
                case 14:
                    Log.i(VoiceManager.TAG, "EVENT_SERVER_DISCONNECTED");
                    break;
                case 3:
                    state = event.arg1;
                    if (1 == state) {
                        Log.i(VoiceManager.TAG, "STATE_IDLE");
                    } else if (2 == state) {
                        Log.i(VoiceManager.TAG, "STATE_IDLE");
                    } else if (3 == state) {
                        Log.i(VoiceManager.TAG, "STATE_WORKING");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setListener(NlpListener listener) {
        this.listener = listener;
    }

    /**
     * Reads agent once into a local, so a concurrent restartAgent clearing the field cannot null
     * it between the check and the send. Unless state is 3, a type-7 message goes first; with no
     * agent, the message is dropped.
     */
    public final void sendMessage2(AIUIMessage message) {
        AIUIAgent current = agent;
        if (current != null) {
            if (state != 3) {
                current.sendMessage(new AIUIMessage(7, 0, 0, "", null));
            }
            current.sendMessage(message);
        }
    }

    public void writeAudio(byte[] buffer) {
        // Each buffer is sent as a type-2 message whose params tag it as 16 kHz audio.
        AIUIMessage message2 = new AIUIMessage(2, 0, 0, "data_type=audio,sample_rate=16000", buffer);
        sendMessage2(message2);
    }

    public void endAudio() {
        // A type-3 message with the same audio params and no data, sent after the last writeAudio
        // buffer.
        AIUIMessage message = new AIUIMessage(3, 0, 0, "data_type=audio,sample_rate=16000", null);
        sendMessage2(message);
    }

    // 启动定位更新（需要 ACCESS_FINE_LOCATION 或 ACCESS_COARSE_LOCATION 权限）
    public void startLocationUpdates() {
        // Either fine or coarse permission is enough; with neither, error 10003 goes to the
        // listener and no updates are requested.
        if (locationManager != null) {
            // 检查定位权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "权限不够");
                if (listener != null) listener.onError(10003, "NOT_GRANTED_LOCATION_PERMISSION");
                return;
            }
            if (locationListener != null) {
                // A reconnect replaces the listener that the previous connection registered.
                locationManager.removeUpdates(locationListener);
            }
            // Requests network-provider updates at most every 10000 ms with no minimum distance;
            // the new listener is stored so the next call can remove it.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 0, locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // 照文本协议格式, 发送带有经纬度的数据
                    AIUIMessage msg = new AIUIMessage(0, 0, 0, "", null);
                    msg.msgType = 2;
                    msg.arg1 = 0;
                    msg.arg2 = 0;
                    msg.params = "data_type=text,tag=text-tag,msc.lng=" + location.getLongitude() + ",msc.lat=" + location.getLatitude();

                    // Copied to a local as in sendMessage2; fixes that arrive while no agent
                    // exists are dropped.
                    AIUIAgent current = agent;
                    if (current != null) {
                        current.sendMessage(msg);
                        Log.i(TAG, "sendMessage " + msg.params);
                    }
                }

                @Override
                public void onStatusChanged(String provider,
                                            int status,
                                            Bundle extras) {
                    // Provider status changes are only logged.
                    switch (status) {
                        case LocationProvider.OUT_OF_SERVICE:
                            Log.i(TAG, "zxptest sendMessage Provider out of service");
                            break;
                        case LocationProvider.TEMPORARILY_UNAVAILABLE:
                            Log.i(TAG, "zxptest sendMessage Provider temporarily unavailable");
                            break;
                        case LocationProvider.AVAILABLE:
                            Log.i(TAG, "zxptest sendMessage Provider available");
                            break;
                    }

                }
            });
        }
    }


}
