/*
 * Holds a raw body and headers in a map that ignores case, so "Host" and "host" are one field and
 * a later setHeader replaces the earlier value; getHeader returns an empty string for an absent
 * field.
 */
package app.http;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 表示基本的 Http 消息实现。
 */
public abstract class AbstractHttpMessage implements HttpHeaderWriter {

    public TreeMap headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    public byte[] body;

    @Override
    public Iterator getHeaderNames() {
        // The names are read-only, so removing one through the iterator throws.
        return Collections.unmodifiableSet(headers.keySet()).iterator();
    }

    @Override
    public void setHeader(String field, String value) {
        headers.put(field, value);
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public boolean hasHeader(String field) {
        return headers.containsKey(field);
    }

    @Override
    public String getHeader(String field) {
        String value = (String) headers.get(field);

        if(value == null) {
            value = "";
        }

        return value;
    }
}
