/*
 * Adds a request target to the header-and-body message, with "*" as the default; setResource
 * rejects null with IllegalArgumentException.
 */
package app.http;

/**
 * 表示 Http 实体的请求消息。
 */
public class HttpResource extends AbstractHttpMessage implements HttpResourceAccessor {

    public String resource = "*";

    @Override
    public String getResource() {
        return resource;
    }

    @Override
    public void setResource(String resource) {
        if(resource == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        }

        this.resource = resource;
    }


}
