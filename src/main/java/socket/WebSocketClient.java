/*
 * Holds one process-wide Java-WebSocket connection and passes its open, message, close and error
 * events to a single listener on the main looper. connect closes the current connection and builds
 * a new one. deliver compares each event's source with the current connection field, so events
 * from a replaced socket never reach the listener. send writes binary frames only while the
 * connection is open.
 */
package socket;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

/**
 * The one socket of the real-time ASR session, over Java-WebSocket. Each connect opens a new
 * connection and closes the previous one; the listener hears of it on the main thread.
 */
public class WebSocketClient {

    public interface Listener {
        void onOpen();

        void onMessage(String data);

        void onFailure(Exception e);

        void onClosed(int code);
    }

    private static final WebSocketClient INSTANCE = new WebSocketClient();

    public static WebSocketClient getInstance() {
        return INSTANCE;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Listener listener;
    private org.java_websocket.client.WebSocketClient connection;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized void connect(String url) {
        close();
        // Inside this anonymous class, this is the connection itself, and deliver compares it with
        // the current field.
        connection = new org.java_websocket.client.WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                deliver(this, l -> l.onOpen());
            }

            @Override
            public void onMessage(String message) {
                deliver(this, l -> l.onMessage(message));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                deliver(this, l -> l.onClosed(code));
            }

            @Override
            public void onError(Exception ex) {
                deliver(this, l -> l.onFailure(ex));
            }
        };
        // Java-WebSocket's connect does not block; the result arrives later through onOpen or
        // onError.
        connection.connect();
    }

    /** Events of a connection that a later connect replaced are dropped. */
    private void deliver(Object source, java.util.function.Consumer<Listener> event) {
        main.post(() -> {
            Listener current = listener;
            // The check runs on the main thread when the event is handled, so an event posted
            // before a newer connect is still dropped.
            if (current != null && source == connection) {
                event.accept(current);
            }
        });
    }

    public synchronized boolean isConnected() {
        return connection != null && connection.isOpen();
    }

    public synchronized void send(byte[] data) {
        // Data sent before the socket opens or after it closes is discarded without notice.
        if (isConnected()) {
            connection.send(ByteBuffer.wrap(data));
        }
    }

    public synchronized void close() {
        // connection stays set after close, so its own onClose still passes deliver and reaches
        // the listener.
        if (connection != null) {
            connection.close();
        }
    }
}
