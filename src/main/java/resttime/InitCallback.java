package resttime;

/**
 * What an engine reports while it connects and runs: open, an error, a failure of the link, and
 * its close with the WebSocket close code (1006 when the link was lost).
 */
public interface InitCallback {
    void onOpen();

    void onError(Exception e);

    void onFailure(String message);

    void onClosed(int code);
}
