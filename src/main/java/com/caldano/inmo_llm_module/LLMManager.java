/*
 * Keeps the chat state that the requests share: auth sets conversationId and modelType and empties
 * history, uploadImage stores the uploaded picture URLs in images, and ask consumes them. Each ask
 * appends the user turn to history and clears the answer buffer; onMessage then grows that buffer
 * piece by piece until "[DONE]", when the whole answer joins history as the assistant turn, so the
 * next question carries both sides of every finished exchange. Request failures, bad replies and
 * socket errors all end in callback.onError with an ErrorCode. The expected order is auth, then
 * uploadImage if pictures are wanted, then ask, and release at the end.
 */
package com.caldano.inmo_llm_module;

import android.util.Log;

import com.caldano.inmo_llm_module.callback.Callback;
import com.caldano.inmo_llm_module.callback.ErrorCode;
import com.caldano.inmo_llm_module.request.RequestService;
import com.caldano.inmo_llm_module.request.ResponseBean;
import com.caldano.inmo_llm_module.request.RetrofitClient;
import com.caldano.inmo_llm_module.request.WebSocketUtil;
import com.caldano.inmo_llm_module.request.bean.AuthBody;
import com.caldano.inmo_llm_module.request.bean.AuthResponse;
import com.caldano.inmo_llm_module.request.bean.Messages;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Drives one chat with the bot for one device: auth (POST /im/bot/check) gives the conversation
 * and opens its WebSocket; uploadImage adds pictures to the next question; ask sends a question
 * with the conversation so far, and the answer streams back.
 *
 * Every server message on the socket is {"code":"200","data":"<piece of the answer>"}; the data
 * "[DONE]" ends the answer, another code is a server error. All callbacks run on network threads.
 */
public class LLMManager implements WebSocketUtil.WebSocketCallback {

  private static final String TAG = "LLMManager";
  private static final String SUCCESS = "200";
  /**
   * Data value that marks the end of a streamed answer; it is never appended to the answer itself.
   */
  private static final String DONE = "[DONE]";

  private final String sn;
  private final Callback callback;
  private final Gson gson = new Gson();
  private final WebSocketUtil webSocketUtil = new WebSocketUtil();
  /**
   * The whole conversation sent with each question; being copy-on-write, adds from ask and from
   * onMessage on a network thread do not disturb Gson while it iterates the list.
   */
  private final CopyOnWriteArrayList<Messages.Message> history = new CopyOnWriteArrayList<>();
  /**
   * Answer pieces received since the last ask; ask empties it and "[DONE]" reads it whole.
   */
  private final StringBuilder answer = new StringBuilder();

  private String conversationId;
  private int modelType;
  /**
   * Comma-joined URLs of the last upload, empty when there are none; ask sends them once and
   * clears them, so a second upload before asking replaces the first one's URLs instead of adding
   * to them.
   */
  private String images = "";

  public LLMManager(String sn, Callback callback) {
    this.sn = sn;
    this.callback = callback;
    webSocketUtil.setCallback(callback);
  }

  /**
   * A service proxy is created from RetrofitClient's instance on each request rather than kept in
   * a field.
   */
  private RequestService service() {
    return RetrofitClient.getRetrofitInstance().create(RequestService.class);
  }

  /**
   * Asks for a conversation; on success calls onAuthSuc and opens the chat socket (onTalkReady).
   */
  public void auth() {
    service().auth(new AuthBody(sn)).enqueue(new retrofit2.Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        AuthResponse auth;
        try {
          // Retrofit gives a null body for an error HTTP status; the exception this raises is
          // caught here and reported as a parse error, just like malformed JSON.
          auth = gson.fromJson(response.body().string(), AuthResponse.class);
        } catch (Exception e) {
          callback.onError(ErrorCode.ERROR_DATA_PARSE_ERROR, "auth reply: " + e.getMessage());
          return;
        }
        // A reply counts only with code "200" and a data part; for example
        // {"code":"500","msg":"x"} goes to onError with "x".
        if (auth == null || !SUCCESS.equals(auth.getCode()) || auth.getData() == null) {
          callback.onError(ErrorCode.ERROR_AUTH_RESPONSE_ERROR, auth == null ? "empty reply" : auth.getMsg());
          return;
        }
        Log.i(TAG, "auth " + auth);
        conversationId = auth.getData().getConversationId();
        modelType = auth.getData().getModelType();
        // A new conversation starts with no history, so turns from an earlier conversation are not
        // sent under the new conversationId.
        history.clear();
        callback.onAuthSuc(auth);
        // Opens the chat socket for this conversation with this manager as its listener, so socket
        // frames reach onMessage.
        webSocketUtil.reConnect(conversationId, LLMManager.this);
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        callback.onError(ErrorCode.ERROR_AUTH_REQUEST_FAILED, t.getMessage());
      }
    });
  }

  /**
   * Uploads a picture into the conversation; its URLs go with the next question.
   */
  public void uploadImage(String path) {
    File file = new File(path);
    // Checked first so a missing path fails locally with ERROR_PICTURE_PARSE_ERROR and no request
    // is sent.
    if (!file.isFile()) {
      callback.onError(ErrorCode.ERROR_PICTURE_PARSE_ERROR, "no picture at " + path);
      return;
    }
    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
        RequestBody.create(MediaType.parse("image/*"), file));
    RequestBody snPart = RequestBody.create(MediaType.parse("text/plain"), sn);
    // String.valueOf turns a null conversationId, before any auth, into the text "null".
    RequestBody conversationPart = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(conversationId));
    service().uploadImage(part, snPart, conversationPart).enqueue(new retrofit2.Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBean bean;
        try {
          bean = gson.fromJson(response.body().string(), ResponseBean.class);
        } catch (Exception e) {
          callback.onError(ErrorCode.ERROR_DATA_PARSE_ERROR, "upload reply: " + e.getMessage());
          return;
        }
        if (bean == null || !SUCCESS.equals(bean.getCode()) || bean.getData() == null) {
          callback.onError(ErrorCode.ERROR_IMAGEUPLOAD_RESPONSE_ERROR, bean == null ? "empty reply" : bean.getMsg());
          return;
        }
        List<String> urls = bean.getData().getPictureUrlList();
        // Replaces the earlier upload's URLs: for example ["a","b"] becomes "a,b", and a reply
        // without a list clears them.
        images = urls == null ? "" : String.join(",", urls);
        Log.i(TAG, "upload " + bean);
        callback.onUpLoadImageSuc();
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        callback.onError(ErrorCode.ERROR_IMAGEUPLOAD_REQUEST_FAILED, t.getMessage());
      }
    });
  }

  /**
   * Sends a question with the conversation so far and the pictures uploaded since the last one.
   */
  public void ask(String query) {
    // Nothing is added to history when the socket is down, so a refused question leaves the
    // conversation unchanged.
    if (!webSocketUtil.isConnected()) {
      callback.onError(ErrorCode.ERROR_WEBSOCKET_ERROR, "chat is not connected");
      return;
    }
    Messages.Message question = new Messages.Message();
    question.setRole("user");
    question.setContent(query);
    question.setImages(images);
    // The question joins history before serialization, so messages ends with this turn while query
    // repeats it on its own.
    history.add(question);
    Messages messages = new Messages();
    messages.setSn(sn);
    messages.setModel_type(modelType);
    messages.setConversation_id(conversationId);
    messages.setQuery(query);
    messages.setImages(images);
    messages.setMessages(history);
    // Pictures go with one question only, and the answer buffer is emptied for the reply to come.
    images = "";
    answer.setLength(0);
    webSocketUtil.sendMessage(gson.toJson(messages));
  }

  /**
   * Asks the server to stop the answer that is streaming.
   */
  public void stop() {
    // When the socket is not connected, stop sends nothing and reports nothing.
    if (webSocketUtil.isConnected()) {
      webSocketUtil.sendPause();
    }
  }

  public void release() {
    webSocketUtil.release();
  }

  /**
   * Handles one socket frame. For example the pieces "Hel", "lo" and then "[DONE]" give
   * onFlowUp("Hel"), onFlowUp("lo"), then onResult("Hello") and onTalkComplete.
   */
  @Override
  public void onMessage(String data) {
    String code;
    String text;
    try {
      JSONObject json = new JSONObject(data);
      code = json.optString("code");
      // optString gives an empty string for a missing key, so a code-200 frame without data
      // appends nothing but still calls onFlowUp with "".
      text = json.optString("data");
      if (!SUCCESS.equals(code)) {
        callback.onError(ErrorCode.ERROR_SERVER_ERROR, json.optString("msg"));
        return;
      }
    } catch (JSONException e) {
      callback.onError(ErrorCode.ERROR_DATA_PARSE_ERROR, "chat message: " + data);
      return;
    }
    if (DONE.equals(text)) {
      Messages.Message reply = new Messages.Message();
      reply.setRole("assistant");
      reply.setContent(answer.toString());
      // The finished answer becomes the assistant turn that the next ask sends back to the server.
      history.add(reply);
      callback.onResult(answer.toString());
      callback.onTalkComplete();
    } else {
      answer.append(text);
      callback.onFlowUp(text);
    }
  }

  @Override
  public void onWebsocketError(int errorCode, String errorMsg) {
    // Socket errors pass straight through with WebSocketUtil's own code and text.
    callback.onError(errorCode, errorMsg);
  }
}
