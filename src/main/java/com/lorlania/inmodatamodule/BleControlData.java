/*
 * Marks int values as one of three motion codes, 0x11 to 0x13; CLASS retention hides it from
 * runtime reflection.
 */
package com.lorlania.inmodatamodule;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface BleControlData {

    int BLE_SCROLL = 0x11;
    int BLE_SCROLL_DOWN = 0x12;
    int BLE_SCROLL_UP = 0x13;

}
