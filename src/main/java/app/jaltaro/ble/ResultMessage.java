package app.jaltaro.ble;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * One message of the real-time ASR socket. For action "result", data is itself JSON: the words of
 * one sentence under cn.st.rt[].ws[].cw[].w, and cn.st.type "0" once the sentence is final, "1"
 * while it may still change.
 */
public class ResultMessage {
    public String action;
    public String code;
    public String data;
    public String desc;
    public String sid;

    private JSONObject sentence() {
        return JSON.parseObject(data).getJSONObject("cn").getJSONObject("st");
    }

    /** The words of the sentence, joined. */
    public String words() {
        StringBuilder text = new StringBuilder();
        JSONArray rt = sentence().getJSONArray("rt");
        for (int i = 0; i < rt.size(); i++) {
            JSONArray ws = rt.getJSONObject(i).getJSONArray("ws");
            for (int j = 0; j < ws.size(); j++) {
                JSONArray cw = ws.getJSONObject(j).getJSONArray("cw");
                for (int k = 0; k < cw.size(); k++) {
                    text.append(cw.getJSONObject(k).getString("w"));
                }
            }
        }
        return text.toString();
    }

    public boolean isFinal() {
        return "0".equals(sentence().getString("type"));
    }
}
