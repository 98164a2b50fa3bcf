/*
 * Checked exception that passes msg to super; a private field keeps a prefixed copy.
 */
package com.caldano.inmogosdatamodule.Exception;

public class DataInValidException extends Exception {
    private String message = "data invalid: ";

    public DataInValidException(String msg) {
        super(msg);
        this.message += msg;
    }

}
