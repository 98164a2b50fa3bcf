/*
 * Describes a network name and password plus a content type, a content string and an access-point
 * flag, in a message tagged wifi_ssid. Each field is independent and is set through its own
 * setter.
 */
package com.lorlania.inmodatamodule.device;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "wifi_ssid")
public class WifiSSIDInfo extends AbstractInfo {
    /**
     * Read once from the inherited getType() during construction; this class has no getter or
     * setter for it.
     */
    private String type = getType();
    private String ssid;
    private String pwd;
    private String contentType;
    private String content;
    /**
     * Starts false, so a fresh instance reports the access point as not open until setApOpen(true)
     * is called.
     */
    private boolean isApOpen = false;

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @return the contentType
     */
    public String getContentType() {
        return contentType;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean isApOpen() {
        return isApOpen;
    }

    public void setApOpen(boolean apOpen) {
        isApOpen = apOpen;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param contentType the contentType to set
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
