/*
 * Carries a BLE failure as a plain value rather than a thrown error: it implements Serializable
 * but does not extend Throwable, so callbacks receive it as data. Concrete subclasses supply the
 * code and description.
 */
package com.lorlania.inmoblemodule.exception;

import java.io.Serializable;

/**
 * Error handed to the BLE callbacks: a numeric code (100 timeout, 101 GATT status, 102 other) and
 * a description.
 */
public abstract class BleException implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = 8004414918500865564L;

    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private int code;
    private String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns this, so a code and a description can be set in one chained expression.
     */
    public BleException setCode(int code) {
        this.code = code;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public BleException setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public String toString() {
        return "BleException { " +
                "code=" + code +
                ", description='" + description + '\'' +
                '}';
    }
}
