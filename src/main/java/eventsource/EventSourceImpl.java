/*
 * Streams server-sent events from one HTTP request to the b_2 listener. connect enqueues the call
 * with this object as the OkHttp callback. A transport failure reaches onFailure directly, while a
 * response goes through processResponse, which vets it, calls onOpen, then drives an
 * EventSourceReader whose parsed events come back through onEvent. A rejected response gets only
 * onFailure; an accepted one gets onOpen and then either onFailure or onClosed.
 */
package eventsource;

import java.io.IOException;

import lg.e_2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.EventListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import vg.a_2;
import vg.b_2;

public final class EventSourceImpl implements a_2, EventSourceReader.Callback2, Callback {
    public final Request request;
    public final b_2 listener;

    /**
     * Null until connect runs, so cancel must not be called before connect.
     */
    public Call call;

    public EventSourceImpl(Request request, b_2 listener) {
        this.request = request;
        this.listener = listener;
    }

    public void connect(OkHttpClient client) {
        client = client.r().eventListener(EventListener.a).c();
        call = client.newCall(request);
        // This is a long-lived response. Cancel full-call timeouts.
        call.timeout().b();
        call.enqueue(this);
    }

    @Override public void onFailure(Call call, IOException e) {
        listener.onFailure(this, e, null);
    }

    @Override public void onResponse(Call call, Response response) {
        processResponse(response);
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override public void onEvent(String id, String type, String data) {
        listener.onEvent(this, id, type, data);
    }

    @Override public void onRetry(long retryMs) {
        // Retry intervals are ignored.
    }

    /**
     * When response.m() is false the listener gets the response with a null exception. The outer
     * finally closes the response on every path, early returns included.
     */
    public void processResponse(Response response) {
        try {
            if (!response.m()) {
                listener.onFailure(this, null, response);
                return;
            }

            // The body is taken before the response is rebuilt below, so the reader still consumes
            // the original stream.
            ResponseBody body = response.a();
            MediaType contentType = body.contentType();
            if (!isEventStream(contentType)) {
                listener.onFailure(this,
                        new IllegalStateException("Invalid content-type: " + contentType), response);
                return;
            }

            // Replace the body with an empty one so the callbacks can't see real data.
            response = response.t()
                    .body(e_2.d)
                    .c();

            EventSourceReader reader = new EventSourceReader(body.source(), this);
            try {
                listener.onOpen(this, response);

                // Read events off the wire until either the host tells us to cancel or the event
                // source is exhausted.
                while (reader.readNextEvent()) {
                }
            } catch (Exception e) {
                // A throw from onOpen or from reading ends here, and returning skips onClosed.
                listener.onFailure(this, e, response);
                return;
            } finally {
                body.close();
            }
            listener.onClosed(this);
        } finally {
            response.close();
        }
    }

    public static boolean isEventStream(MediaType contentType) {
        return contentType != null
                && contentType.f().equals("text")
                && contentType.e().equals("event-stream");
    }
}
