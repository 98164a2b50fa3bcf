/*
 * Value holder for an "http_info" message that carries an address string, a port string and a
 * screenshot flag, plus a toString for logging.
 */
package com.lorlania.inmodatamodule.net;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "http_info")
public class HttpInfo extends AbstractInfo {

    private String ipAddres;
    private String port;
    private boolean isScreenShot;
    /**
     * The field initializer runs after the superclass constructor, so this copies getType() once
     * at construction, and toString prints this copy.
     */
    private String type = getType();

    public String getIpAddres() {
        return ipAddres;
    }

    public String getPort() {
        return port;
    }

    public boolean isScreenShot() {
        return isScreenShot;
    }

    public void setIpAddres(String ipAddres) {
        this.ipAddres = ipAddres;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setScreenShot(boolean screenShot) {
        isScreenShot = screenShot;
    }

    @Override
    public String toString() {
        // isScreenShot is not part of this text, so two objects that differ only in that flag
        // print the same.
        return "HttpInfo{" +
                "type='" + type + '\'' +
                ", ipAddres='" + ipAddres + '\'' +
                ", port='" + port + '\'' +
                '}';
    }
}
