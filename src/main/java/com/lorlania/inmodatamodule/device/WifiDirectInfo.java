/*
 * Carries a device name and a device MAC address string in a message tagged
 * device_wifi_direct_info, set and read through plain accessors, with toString listing both beside
 * the captured type.
 */
package com.lorlania.inmodatamodule.device;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "device_wifi_direct_info")
public class WifiDirectInfo extends AbstractInfo {
    /**
     * Filled from the inherited getType() when an instance is built, and never reassigned
     * afterward.
     */
    private String type = getType();

    private String deviceName;

    private String deviceMacAddress;

    /**
     * @return the deviceMacAddress
     */
    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    /**
     * @return the deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * @param deviceMacAddress the deviceMacAddress to set
     */
    public void setDeviceMacAddress(String deviceMacAddress) {
        // Stored exactly as given; the setter does not check or normalize the address format.
        this.deviceMacAddress = deviceMacAddress;
    }

    /**
     * @param deviceName the deviceName to set
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override public String toString() {
        return "WifiDirectInfo{"
            + "type='"
            + type
            + '\''
            + ", deviceName='"
            + deviceName
            + '\''
            + ", deviceMacAddress='"
            + deviceMacAddress
            + '\''
            + '}';
    }
}
