package app.http;

/**
 * 表示 HTTP 请求消息。
 */
public interface HttpRequestMessage extends HttpMessage {

    /**
     * @return 请求目标。
     */
    public String getTarget();
}
