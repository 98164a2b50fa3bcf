/*
 * Message of type "brightness_info" carrying one int brightness level, which is 0 until setLevel
 * is called.
 */
package com.lorlania.inmodatamodule.device;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "brightness_info")
public class BrightnessInfo extends AbstractInfo {

    private String type;
    private int level;

    public BrightnessInfo() {
        // Fills type from the class annotation.
        type = getType();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
