/*
 * Exception with code 100; its message is a fixed prefix followed by the caller's text.
 */
package com.lorlania.inmoblemodule.exception;

public class TimeoutException extends BleException {

    public TimeoutException(String msg) {
        super(100, "Timeout Exception Occurred!=============>" + msg);
    }
}
