/*
 * Owns one WebSocket connection per conversation. init builds the URI from the environment flags
 * or a local override and connects without waiting. On open it starts a heartbeat and reports
 * onTalkReady. Incoming text and errors go to the WebSocketCallback given to init. Send and close
 * events go to the talk Callback set with setCallback. init must run before sendMessage or
 * sendPause, and release closes the socket and shuts down the heartbeat pool.
 */
package com.caldano.inmo_llm_module.request;

import android.util.Log;

import com.caldano.inmo_llm_module.callback.Callback;
import com.caldano.inmo_llm_module.callback.ErrorCode;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketUtil {

  private WebSocketClient mWebSocketClient; // WebSocket 连接
  /**
   * Changed only by the socket's onOpen and onClose.
   */
  private WebSocketState mWebSocketState = WebSocketState.CLOSED; // WebSocket 状态
  /**
   * Each heartbeat loop holds one pooled thread for as long as its socket stays open.
   */
  private ExecutorService mExecutorService = Executors.newCachedThreadPool(); // 线程池

  /**
   * Gets raw frames and errors, while talkCallback gets lifecycle events and may be null; every
   * use of talkCallback is null-checked.
   */
  private WebSocketCallback mCallback; // 回调
  private com.caldano.inmo_llm_module.callback.Callback talkCallback;

  private int mPort;
  private String mDomain;

  private String conversationId;

  private String getDomain() {
    String domain = null;
    if (RetrofitClient.isOverseasEnvironment) {
      if (RetrofitClient.isDebugEnvironment) {
        domain = Constant.BASE_OVERSEAS_WEBSOCKET_URL_DEBUG;
      } else {
        domain = Constant.BASE_OVERSEAS_WEBSOCKET_URL_RELEASE;
      }
    } else {
      if (RetrofitClient.isDebugEnvironment) {
        domain = Constant.BASE_WEBSOCKET_URL_DEBUG;
      } else {
        domain = Constant.BASE_WEBSOCKET_URL_RELEASE;
      }
    }

    return domain;
  }

  // WebSocket 状态枚举
  public enum WebSocketState {
    CONNECTING, OPEN, CLOSED
  }

  // WebSocket 回调接口
  public interface WebSocketCallback {
    void onMessage(String data);
    void onWebsocketError(int errorCode, String errorMsg);
  }

  private void sendHeartbeatMessage() {
    // Each heartbeat belongs to the socket that was open when it started; it ends when that socket
    // closes, also after release or a reconnect.
    final WebSocketClient client = mWebSocketClient;
    mExecutorService.execute(new Runnable() {
      @Override
      public void run() {
        // Sends at once, then every 10 seconds; isOpen is checked again only after each sleep, so
        // the loop can run up to 10 s past close.
        while (client.isOpen()) {
          client.send("heartbeat");
          try {
            Thread.sleep(10000);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * 初始化 WebSocket
   */
  public void init(String conversationId, WebSocketCallback callback) {
    this.conversationId = conversationId;
    this.mCallback = callback;
    String local = Constant.localSocketUrl();
    URI uri = URI.create((local != null ? local : "wss://" + getDomain()) + (RetrofitClient.isOverseasEnvironment ? "/im/ai/bot/websocket/" : "/im/bot/websocket/") + conversationId);
    mWebSocketClient = new WebSocketClient(uri, new Draft_6455()) {
      @Override
      public void onOpen(ServerHandshake handshakedata) {
        mWebSocketState = WebSocketState.OPEN;
        Log.i("LLMManager", "WebSocket 连接已打开");
        // Started on every open, so each reconnect gets its own heartbeat bound to the new client.
        sendHeartbeatMessage();
        if (talkCallback != null) {
          talkCallback.onTalkReady();
        }
      }

      @Override
      public void onMessage(String message) {
        mCallback.onMessage(message);
      }

      @Override
      public void onClose(int code, String reason, boolean remote) {
        // Also fires after a local close from reConnect or release, with remote false.
        mWebSocketState = WebSocketState.CLOSED;
        Log.i("LLMManager", "WebSocket 连接已关闭, 原因: " + reason);
        if (talkCallback != null) {
          talkCallback.onTalkEnd(code, reason, remote);
        }
      }

      @Override
      public void onError(Exception ex) {
        if (mCallback != null) {
          mCallback.onWebsocketError(ErrorCode.ERROR_WEBSOCKET_ERROR, "WebSocket 发生错误: " + ex.getMessage());
        }
        Log.i("LLMManager", "WebSocket 发生错误: " + ex.getMessage());
      }
    };

    // 异步连接
    mWebSocketClient.connect();
  }

  /**
   * 是否已连接
   */
  public boolean isConnected() {
    // False before init, while connecting, and after release.
    return mWebSocketClient != null && mWebSocketClient.isOpen();
  }

  /**
   * 重新连接
   */
  public void reConnect(String conversationId, WebSocketCallback callback) {
    if (mWebSocketClient != null) {
      Log.i("LLMManager", "reconnect");
      // close starts the closing handshake without waiting for it to finish, so the old socket may
      // still be closing while the new one connects.
      mWebSocketClient.close();
    }
    init(conversationId, callback);
  }

  /**
   * 释放资源
   */
  public void release() {
    // 关闭 WebSocket
    if (mWebSocketClient != null) {
      mWebSocketClient.close();
      // Leaves the object needing init again before any send.
      mWebSocketClient = null;
    }
    // Heartbeats already running finish by themselves once their socket reports closed.
    mExecutorService.shutdown();
  }

  /**
   * 发送消息
   */
  public void sendMessage(String message) {
    // Messages sent while the socket is not open are dropped and only logged.
    if (mWebSocketClient.isOpen()) {
      mWebSocketClient.send(message);
      if (talkCallback != null) {
        talkCallback.onTalkStart();
      }
    } else {
      Log.i("LLMManager", "sendMessage WebSocket 未连接");
    }
  }

  /**
   * 发送暂停消息
   */
  public void sendPause() {

    if (mWebSocketClient.isOpen()) {
      Log.i("LLMManager", "sendPause");
      // A control text on the same socket; unlike sendMessage, it raises no talk callback.
      mWebSocketClient.send("[code:stop]");
    } else {
      Log.i("LLMManager", "sendPause WebSocket 未连接");
    }
  }

  public void setCallback(Callback callback) {
    // May be set before or after init; null turns off lifecycle events.
    this.talkCallback = callback;
  }
}
