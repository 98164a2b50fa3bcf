package cache;

import java.util.concurrent.TimeUnit;

import logging.Logger2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import resttime.InitCallback;

/**
 * One link of the timed-billing socket (RestTimeEngine): it opens a WebSocket to url and reports
 * to the listener. A link that fails after it was open is reported closed with 1006 (abnormal
 * closure), unless reconnect is on, in which case it is opened again.
 */
public class ResponseCache {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(20, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final InitCallback listener;
    private final boolean reconnect;
    private volatile WebSocket webSocket;
    private volatile boolean open;
    private volatile boolean closed;

    public ResponseCache(String url, InitCallback listener, boolean reconnect) {
        this.url = url;
        this.listener = listener;
        this.reconnect = reconnect;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public boolean isOpen() {
        return open;
    }

    public synchronized void connect() {
        closed = false;
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                if (socket != webSocket) return;
                open = true;
                listener.onOpen();
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                if (socket != webSocket) return;
                open = false;
                listener.onClosed(code);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                if (socket != webSocket) return;
                boolean wasOpen = open;
                open = false;
                Logger2.e("rest time socket failure: " + t);
                listener.onFailure(String.valueOf(t.getMessage()));
                if (closed) return;
                if (reconnect) {
                    connect();
                } else if (wasOpen) {
                    listener.onClosed(1006);
                }
            }
        });
    }

    /** Sends text when the link is open; false when it is not. */
    public boolean send(String text) {
        WebSocket socket = webSocket;
        return open && socket != null && socket.send(text);
    }

    /** Drops the current link and opens a new one. */
    public synchronized void reconnect() {
        WebSocket old = webSocket;
        webSocket = null;
        open = false;
        if (old != null) old.cancel();
        connect();
    }

    /** Closes the link normally (1000); the listener hears onClosed(1000). */
    public void close() {
        closed = true;
        WebSocket socket = webSocket;
        if (socket != null) socket.close(1000, null);
    }
}
