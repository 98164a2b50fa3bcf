/*
 * Fetches device tutorial content over HTTP and reports the outcome through a DeviceCallback. A
 * requestTutorialType method fills a RequestBody and calls sendRequest, which signals onStart,
 * builds a Retrofit client for the chosen host and posts asynchronously through TutorialService.
 * The reply body is read as text and handed via forwardParseError to reportParseError, which
 * parses it with Gson and calls onSuccess or onError. Error 10007 means a transport or read
 * failure, and 10008 means an unparsable reply or one whose code is not "200".
 */
package tutorial.net;

import android.util.Log;

import com.google.gson.Gson;

import callbacks.DeviceCallback;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TutorialClient {
    public static final String TAG = "b";
    public boolean testServer;

    public static String getTag() {
        return TAG;
    }

    /**
     * Static bridge that the anonymous Retrofit callback uses to reach reportParseError on the
     * enclosing instance.
     */
    public static void forwardParseError(TutorialClient tutorialClient, String str, DeviceCallback deviceCallback) {
        tutorialClient.reportParseError(str, deviceCallback);
    }

    /**
     * A reply with code "200" is the tutorial: its pictures go to the callback's onSuccess. Anything
     * else is reported as 10008.
     */
    public final void reportParseError(String body, DeviceCallback callback) {
        Log.i(TAG, "body: " + body);
        TutorialResponse response;
        // Malformed JSON is treated like a missing reply; a null body string also makes Gson
        // return null, so both fall through to error 10008.
        try {
            response = new Gson().fromJson(body, TutorialResponse.class);
        } catch (JsonSyntaxException e) {
            response = null;
        }
        if (response != null && "200".equals(response.code)) {
            Log.i(TAG, "tutorial: " + response);
            if (callback != null) {
                callback.onSuccess(response.data);
            }
            return;
        }
        if (callback != null) {
            callback.onError(10008, "request msg data parse error!!!!");
        }
    }

    /**
     * Maps mac to sn, lensVersion to model and cameraVersion to manufacturer, with tutorial type
     * 1; requestTutorialType2 differs only in sending type 2.
     */
    public void requestTutorialType1(boolean testServer, String mac, String lensVersion, String appVersion, String cameraVersion, DeviceCallback callback) {
        this.testServer = testServer;
        RequestBody body = new RequestBody();
        body.setSn(mac);
        body.setModel(lensVersion);
        body.setTutorialType(1);
        body.setManufacturer(cameraVersion);
        sendRequest(testServer, body, callback);
    }

    public void requestTutorialType2(boolean testServer, String mac, String lensVersion, String appVersion, String cameraVersion, DeviceCallback callback) {
        this.testServer = testServer;
        RequestBody body = new RequestBody();
        body.setSn(mac);
        body.setModel(lensVersion);
        body.setTutorialType(2);
        body.setManufacturer(cameraVersion);
        sendRequest(testServer, body, callback);
    }

    public final void sendRequest(boolean testServer, RequestBody body, DeviceCallback callback) {
        Log.i(TAG, "body: " + body);
        if (callback != null) {
            callback.onStart();
        }
        // The flag selects the host; the request path comes from TutorialService. The system
        // property "glasses.api.baseUrl" (the company API on this machine) replaces both.
        String baseUrl = System.getProperty("glasses.api.baseUrl", testServer ? "https://testdownload.example"
                : "https://download.example");
        // A new Retrofit instance is built on every call, so the base URL is re-read for each
        // request.
        Retrofit service =
                new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
        TutorialService retryService = service.create(TutorialService.class);
        // enqueue returns at once; exactly one of onFailure or onResponse runs later.
        retryService.postTutorial(body)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(10007, "bad network!!");
                        }
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (callback != null) {
                            // onFinish fires before the body is parsed, so callers see onFinish
                            // and then onSuccess or onError; after a transport failure only
                            // onError follows onStart.
                            callback.onFinish();
                        }
                        try {
                            ResponseBody responseBody = response.body();
                            // Decoded with the platform default charset; a non-2xx reply has no
                            // body here, which gives null and then error 10008.
                            String str = responseBody != null ? new String(responseBody.bytes()) : null;
                            Log.i(TutorialClient.getTag(), "res body: " + str);
                            forwardParseError(TutorialClient.this, str, callback);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed body read is reported with the same 10007 as a network
                            // failure.
                            if (callback != null) {
                                callback.onError(10007, "bad network!!");
                            }
                        }
                    }
                });
    }
}
