/*
 * Two device kinds, Air1 and Air2, with ordinals 0 and 1.
 */
package com.lorlania.inmodatamodule;

public enum DeviceType {
    Air1,
    Air2,
    ;
}
