/*
 * Carries one integer level in a message tagged volume_info; the level is 0 until it is set, and
 * no range check is applied.
 */
package com.lorlania.inmodatamodule.device;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "volume_info")
public class VolumeInfo extends AbstractInfo {
    private String type = getType();
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
