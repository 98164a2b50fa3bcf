/*
 * Adds a status code and reason phrase to the header-and-body message; both setters store values
 * unchecked, and reasonPhrase stays null until set.
 */
package app.http;

/**
 * 表示一个 http 响应。
 */
public class HttpStatusLine extends AbstractHttpMessage implements HttpStatusLineAccessor {
    public short statusCode;
    public String reasonPhrase;

    @Override
    public void setStatusCode(short statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String getReasonPhrase() {
        return reasonPhrase;
    }

    @Override
    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }
}
