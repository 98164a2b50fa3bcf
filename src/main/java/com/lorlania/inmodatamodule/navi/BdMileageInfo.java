/*
 * Holds one "navi_bd_mileage_info" message: two Integer and two String fields, each passed through
 * its setter and getter as given.
 */
package com.lorlania.inmodatamodule.navi;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "navi_bd_mileage_info")
public class BdMileageInfo extends AbstractInfo {
    /**
     * Filled once from the inherited getType() during construction, not through any accessor.
     */
    private String type = getType();
    private  Integer bwalkFlag;
    /**
     * Kept as text exactly as received; nothing in this class parses it into a number.
     */
    private String disInfo;
    private Integer msgType;
    private String timeInfo;

    public Integer getBwalkFlag() {
        return bwalkFlag;
    }

    public String getDisInfo() {
        return disInfo;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public void setBwalkFlag(Integer bwalkFlag) {
        this.bwalkFlag = bwalkFlag;
    }

    public void setDisInfo(String disInfo) {
        this.disInfo = disInfo;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }
}
