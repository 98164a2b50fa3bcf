package app.http;

import java.util.Iterator;

/**
 * 共享的 HTTP 流程术语。 可以是请求消息或状态行。
 */
public interface HttpMessage {

    /**
     * @return 返回此 HTTP 消息的正文的内容。 如果没有指定，则返回 null。
     */
    public byte[] getBody();

    /**
     * @return 如果存在给定名称的标头字段，则返回 true。
     */
    public boolean hasHeader(String name);

    /**
     * @return 返回给定名称的标头字段的值。 如果没有此类字段，则返回空字符串。
     */
    public String getHeader(String name);

    /**
     * @return 返回已写入的标头字段名称的迭代器。
     */
    public Iterator getHeaderNames();
}
