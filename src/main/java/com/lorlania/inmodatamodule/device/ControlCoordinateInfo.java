/*
 * Serializable message of type "control_coordinate_info" carrying an x, y position and a motion
 * code from BleControlData.
 */
package com.lorlania.inmodatamodule.device;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.BleControlData;
import com.lorlania.inmodatamodule.MessageType;

import java.io.Serializable;

@MessageType(type = "control_coordinate_info")
public class ControlCoordinateInfo extends AbstractInfo implements Serializable {

    public ControlCoordinateInfo() {
        type = getType();
    }

    private String type;
    private float x;
    private float y;
    /**
     * Defaults to 0, which is none of the BleControlData codes 0x11 to 0x13, until setMotion is
     * called.
     */
    private @BleControlData int motion;

    public @BleControlData int getMotion() {
        return motion;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setMotion(@BleControlData int motion) {
        this.motion = motion;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Prints type, x and y; motion is not included.
     */
    @Override
    public String toString() {
        return "ControlCoordinateInfo{type='" + type + '\'' +
                ", x=" + x +
                ", y=" + y + '}';
    }

}
