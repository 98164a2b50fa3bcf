/*
 * Integer error codes numbered 10001 to 10010, used as the errorCode of onError callbacks;
 * WebSocketUtil reports every socket failure as ERROR_WEBSOCKET_ERROR.
 */
package com.caldano.inmo_llm_module.callback;

public class ErrorCode {
    /**
     * Paired in WebSocketUtil with a fixed prefix followed by the exception's message.
     */
    public static final int ERROR_WEBSOCKET_ERROR = 10001;
    public static final int ERROR_AUTH_RESPONSE_ERROR = 10002;
    public static final int ERROR_AUTH_REQUEST_FAILED = 10003;
    public static final int ERROR_IMAGEUPLOAD_RESPONSE_ERROR = 10004;
    public static final int ERROR_IMAGEUPLOAD_REQUEST_FAILED = 10005;
    public static final int ERROR_DEVICE_NOT_FOUND = 10006;
    public static final int ERROR_NETWORKERROR = 10007;
    public static final int ERROR_DATA_PARSE_ERROR = 10008;
    public static final int ERROR_SERVER_ERROR = 10009;
    public static final int ERROR_PICTURE_PARSE_ERROR = 10010;
}
