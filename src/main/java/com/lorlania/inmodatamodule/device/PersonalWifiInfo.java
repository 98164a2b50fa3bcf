/*
 * Holds a network name, a password and a file number in a serializable message tagged
 * personal_wifi_info. Callers fill it through the setters and read it through the getters, and
 * toString renders every field.
 */
package com.lorlania.inmodatamodule.device;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

import java.io.Serializable;

@MessageType(type = "personal_wifi_info")
public class PersonalWifiInfo extends AbstractInfo implements Serializable {
    /**
     * Set once from the inherited getType() after the superclass constructor has run; no setter
     * changes it later.
     */
    private String type = getType();

    private String ssid;

    private String pwd;

    private String fileNumber;

    public String getFileNumber() {
        return fileNumber;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSsid() {
        return ssid;
    }

    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Fields are printed in declaration order, and a field that is null appears as the text null.
     */
    @Override public String toString() {
        return "PersonalWifiInfo{"
            + "type='"
            + type
            + '\''
            + ", ssid='"
            + ssid
            + '\''
            + ", pwd='"
            + pwd
            + '\''
            + ", fileNumber='"
            + fileNumber
            + '\''
            + '}';
    }
}
