package app.http;

/**
 * 定义 HTTP 头的写入。
 */
public interface HttpHeaderWriter extends HttpMessage {

    /**
     * 写入给定的标头字段 (name)，并将其设置为 value。
     * 这将替换任何已设置的同名字段。
     */
    public void setHeader(String name, String value);
}
