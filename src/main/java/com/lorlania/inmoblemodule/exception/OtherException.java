/*
 * Exception that passes code 102 and the caller's description to BleException.
 */
package com.lorlania.inmoblemodule.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(102, description);
    }
}
