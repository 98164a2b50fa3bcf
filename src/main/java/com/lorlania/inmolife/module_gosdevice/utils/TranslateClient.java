/*
 * Measures which translator key and region answers fastest. measureLatency() posts a one-word
 * English-to-Chinese request with the pair's headers and completes a future with the elapsed
 * milliseconds, or null on a network failure or a non-success status; pickFastest() starts all
 * probes at once, then waits for each and keeps the lowest time. One OkHttpClient with 30 s
 * timeouts and body logging serves every call, and release() cancels its calls still running.
 */
package com.lorlania.inmolife.module_gosdevice.utils;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.lorlania.inmolife.module_gosdevice.bean.TranslateTextBean;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import logging.Logger2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class TranslateClient {
    public final OkHttpClient httpClient;

    /**
     * Volatile so the double-checked locking in getInstance() publishes a fully built client.
     */
    private static volatile TranslateClient instance;
    private Context context;

    /** The client that the translate tab keeps from init to release. */
    public static TranslateClient getInstance() {
        if (instance == null) {
            synchronized (TranslateClient.class) {
                if (instance == null) {
                    instance = new TranslateClient();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one given; null stays null.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** Cancels the probes still under way. */
    public void release() {
        httpClient.dispatcher().cancelAll();
        context = null;
    }

    public TranslateClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // BODY logging prints headers, so the key is masked; the region header is logged as is.
        loggingInterceptor.redactHeader("Ocp-Apim-Subscription-Key");
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)  // 连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)     // 读取超时时间
                .writeTimeout(30, TimeUnit.SECONDS)    // 写入超时时间
                .addInterceptor(loggingInterceptor)
                .build();
    }

    // keyReg 格式为 "key,region"，返回该组合的请求耗时，失败时为 null
    public final CompletableFuture<Map.Entry<String,Long>> measureLatency(String keyReg) {
        CompletableFuture<Map.Entry<String,Long>> responseTimeFuture = new CompletableFuture<>();
        // Taken before enqueue, so the time includes queueing, connecting and the full response.
        long start = System.currentTimeMillis();
        // keyReg must hold a comma; without one, keyReg1[1] throws on the caller's thread, not
        // through the future.
        String[] keyReg1 = keyReg.split(",");
        List<TranslateTextBean.TextBean> body = new ArrayList<>();
        body.add(new TranslateTextBean.TextBean("Hello"));
        String url = String.format(TranslateManager.translatorUrl() + "?api-version=3.0&from=%s&to=%s", "en-US", "zh-Hans");
        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(body));
        Request request = new Request.Builder()
                .url(url)
                .post(reqBody)
                .addHeader("Ocp-Apim-Subscription-Key", keyReg1[0])
                .addHeader("Ocp-Apim-Subscription-Region", keyReg1[1])
                .addHeader("Content-type", "application/json")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures complete normally with a null time, so pickFastest()'s get() doesn't
                // throw for them.
                responseTimeFuture.complete(new AbstractMap.SimpleEntry<>(keyReg,null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                long end = System.currentTimeMillis();
                // Only the status matters; the body is never read, and closing frees the
                // connection.
                response.close();
                if (!response.isSuccessful()){
                    responseTimeFuture.complete(new AbstractMap.SimpleEntry<>(keyReg,null));
                }else{
                    responseTimeFuture.complete( new AbstractMap.SimpleEntry<>(keyReg,(end - start)));
                }
            }
        });

        return responseTimeFuture;
    }

    /**
     * Starts every probe, then blocks on each in turn, so the wait lasts about as long as the
     * slowest. Returns the fastest keyReg (null when all failed or the list is empty) and every
     * keyReg's time or null. E.g. A 320, B failed, C 210 gives C with {A=320, B=null, C=210};
     * strict < keeps the earlier of equal times, and a repeated keyReg keeps its last result in
     * the map.
     */
    public Map.Entry<String,Map<String,Long>> pickFastest(List<String> urls) {
        List<CompletableFuture<Map.Entry<String, Long>>> futures = new ArrayList<>();
        for (String key : urls) {
            futures.add(measureLatency(key));
        }

        Map<String,Long> latencys = new HashMap<>();
        String fastestKey = null;
        Long lowestTime = Long.MAX_VALUE;
        for (CompletableFuture<Map.Entry<String, Long>> future : futures) {
            try {
                Map.Entry<String, Long> result = future.get(); // 等待各请求返回
                String url = result.getKey();
                Long time = result.getValue();
                latencys.put(url,time);
                if (time != null && time < lowestTime) {
                    fastestKey = url;
                    lowestTime = time;
                }
            } catch (InterruptedException | ExecutionException e) {
                Logger2.e("devtest,CompletableFuture err: "+e.getMessage());
            }
        }
        return new AbstractMap.SimpleEntry<>(fastestKey, latencys);
    }
}
