/*
 * Carries a "navi_end_info" message with one status string, NaviStatus.
 */
package com.lorlania.inmodatamodule.navi;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "navi_end_info")
public class BtNaviEndInfo extends AbstractInfo {
    private String type = getType();
    private  String NaviStatus;

    public String getNaviStatus() {
        return NaviStatus;
    }

    /**
     * The field name starts with a capital N, so it differs from the parameter and needs no this.
     * prefix.
     */
    public void setNaviStatus(String naviStatus) {
        NaviStatus = naviStatus;
    }
}
