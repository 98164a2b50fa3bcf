/*
 * Sends text to a cloud translation REST endpoint and hands the filled-in TranslateTextBean back
 * through a TranslateCallback. getInstance returns one shared instance. start2 creates a
 * background HandlerThread and stores the callback; after that, each Message whose obj is a
 * TranslateTextBean is processed by handleMessage on that thread. translate does a similar request
 * synchronously on the caller's thread. Both paths choose a subscription key and region from the
 * loaded config, post the text as a JSON array, read the first result and call the callback.
 * cancelTranslate drops queued messages and release stops the thread.
 */
package com.lorlania.inmolife.module_gosdevice.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.lorlania.inmolife.module_base.beans.ConfigBean;
import com.lorlania.inmolife.module_base.localdata.MMKVUtils;
import com.lorlania.inmolife.module_base.utils.ConfigLoader;
import com.lorlania.inmolife.module_gosdevice.GosApplication;
import com.lorlania.inmolife.module_gosdevice.bean.TranslateTextBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class TranslateManager implements Handler.Callback {
    /**
     * Lazily created by getInstance with double-checked locking; volatile so other threads see the
     * fully built object.
     */
    public static volatile TranslateManager instance;
    /**
     * One client is shared by both request paths and is built with default builder settings.
     */
    public final OkHttpClient httpClient;

    public HandlerThread handlerThread;
    public Handler handler;
    /**
     * Set by start2 and read by both translate and handleMessage; while it is null, results are
     * computed but not delivered.
     */
    public TranslateCallback callback;

    /**
     * The Translator endpoint; the system property "glasses.translator.url" points it at another
     * server (a stand-in).
     */
    public static String translatorUrl() {
        // Without the property the default endpoint is returned, and it is read again for every
        // request, so a change applies to the next call.
        return System.getProperty("glasses.translator.url", "https://api.cognitive.microsofttranslator.com/translate");
    }

    public TranslateManager() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient = new OkHttpClient.Builder()
                .build();
    }
    
    public static TranslateManager getInstance() {
        if (instance == null) {
            synchronized (TranslateManager.class) {
                if (instance == null) {
                    instance = new TranslateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Removes every pending message and callback from the worker queue; handler only exists after
     * start2 and before release.
     */
    public void cancelTranslate() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Quits the looper after already-queued work is done, then clears the queue and drops both
     * references so start2 can build a fresh thread later.
     */
    public void release() {
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        handlerThread = null;
    }

    /**
     * Must run before messages are sent or cancelTranslate is called, because it creates handler
     * on the new thread's looper with this class as the callback.
     */
    public void start2(TranslateCallback TranslateCallback) {
        handlerThread = new HandlerThread("translateStart:");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        callback = TranslateCallback;
    }

    /**
     * Blocks the calling thread for the whole HTTP round trip, so it is meant to be called off the
     * UI thread.
     */
    public void translate(TranslateTextBean msg) {
        // 构建请求Body
        List<TranslateTextBean.TextBean> bodyData = new ArrayList<>();
        // The service expects a JSON array of objects with the text, so a one-element list is
        // serialised.
        bodyData.add(new TranslateTextBean.TextBean(msg.getContent()));
        String to = msg.getTo();
        String from = msg.getFrom();
        // Source and target language codes from the bean go straight into the query string.
        String url = String.format(translatorUrl() + "?api-version=3.0&from=%s&to=%s",
                from, to);
        RequestBody mediaType2 = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(bodyData));
        //获取当前配置文件
        int position = MMKVUtils.INSTANCE.getInt("key_server_position", 0);
        List<ConfigBean.ParamsBean.MicrosoftBean.DatasBean> keysList = ConfigLoader.loadConfig(GosApplication.Companion.getInstance()).getParams().getMicrosoft().getDatas();
        String resultKey = keysList.get(position).getKey2();
        String resultRegin = keysList.get(position).getRegion_loc();
        LogUtils.i("zxptest: " + "region:" + resultRegin);

        Request request = new Request.Builder()
                .url(url)
                .post(mediaType2)
                .addHeader("Ocp-Apim-Subscription-Key", resultKey)
                .addHeader("Ocp-Apim-Subscription-Region", resultRegin)
                .addHeader("Content-type", "application/json")
                .build();
        try {
            Response response = httpClient.newCall(request).execute();
            String result = response.body().string();
            LogUtils.i("翻译接口返回的结果" + result);
            //  解析JSON返回内容
            List<TranslateTextBean.TranslationResponse> layoutBeanList = GsonUtils.fromJson(result, new TypeToken<List<TranslateTextBean.TranslationResponse>>() {
            }.getType());
            // Only the first translation of the first result is kept; an empty or unexpected
            // response throws and is caught below.
            msg.setTranslate(layoutBeanList.get(0).getTranslations().get(0).getText());
            if (callback != null) {
                callback.onTranslated(msg);
            }
        } catch (Exception e) {
            // Any failure in the call or the parsing is only logged and the callback is not
            // invoked, so the caller gets no result for that message.
            LogUtils.i("翻译接口" + "Exception" + e);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Callers must put a TranslateTextBean in obj; any other type fails this cast.
        TranslateTextBean translateMsg = (TranslateTextBean) msg.obj;

        // 构建请求Body
        List<TranslateTextBean.TextBean> bodyData = new ArrayList<>();
        bodyData.add(new TranslateTextBean.TextBean(translateMsg.getContent()));
        // Both the from and the to codes are sent as target languages and no source is given, so
        // the service detects the input language and returns a translation into each.
        String url = String.format(translatorUrl() + "?api-version=3.0&to=%s&to=%s", translateMsg.getFrom(), translateMsg.getTo());
        RequestBody mediaType2 = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(bodyData));

        int position = MMKVUtils.INSTANCE.getInt("key_server_position", 0);
        List<ConfigBean.ParamsBean.MicrosoftBean.DatasBean> keysList = ConfigLoader.loadConfig(GosApplication.Companion.getInstance()).getParams().getMicrosoft().getDatas();
        String resultKey = keysList.get(position).getKey2();
        String resultRegin = keysList.get(position).getRegion_loc();
        LogUtils.i("zxptest: " + "region:" + resultRegin);

        Request request = new Request.Builder()
                .url(url)
                .post(mediaType2)
                .addHeader("Ocp-Apim-Subscription-Key", resultKey)
                .addHeader("Ocp-Apim-Subscription-Region", resultRegin)
                .addHeader("Content-type", "application/json")
                .build();
        try {
            Response response = httpClient.newCall(request).execute();
            String result = response.body().string();

            //  解析JSON返回内容
            List<TranslateTextBean.TranslationResponse> layoutBeanList = GsonUtils.fromJson(result, new TypeToken<List<TranslateTextBean.TranslationResponse>>() {
            }.getType());

            // The detected language is stored on the bean before the translated text is chosen.
            translateMsg.setDetectedLanguage(layoutBeanList.get(0).getDetectedLanguage().getLanguage());

            //循环，不一样的语言，替换为翻译的语言
            translateMsg.setTranslate("");
            // Keeps the last translation whose target differs from the detected language. Example:
            // from=en, to=zh and English input give targets en and zh, so the zh text is kept;
            // Chinese input keeps the en text. If no target differs, the text stays empty.
            for (TranslateTextBean.Translation translation : layoutBeanList.get(0).getTranslations()) {
                if (!layoutBeanList.get(0).getDetectedLanguage().getLanguage().equals(translation.getTo())) {
                    translateMsg.setTranslate(translation.getText());
                }
            }

            LogUtils.i("翻译接口返回的结果" + result);
            if (callback != null) {
                callback.onTranslated(translateMsg);
            }
        } catch (Exception e) {
            LogUtils.i("翻译接口" + "Exception" + e);
        }
        // Returns true even on failure, marking the message as handled.
        return true;
    }

    public interface TranslateCallback {
        void onTranslated(TranslateTextBean TranslateTextBean);
    }
}
