/*
 * A plain bean for messages tagged "navi_bd_gpsyaw_info". It has four Integer fields, and each
 * getter and setter reads or writes its field directly, with no checks.
 */
package com.lorlania.inmodatamodule.navi;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "navi_bd_gpsyaw_info")
public class BdGpsYawInfo extends AbstractInfo {
    /**
     * Set once from the inherited getType() when the object is built; nothing in this class reads
     * or changes it afterward.
     */
    private String type = getType();
    /**
     * Integer fields stay null until their setter runs, so unboxing a getter result can throw.
     */
    private  Integer bwalkFlag;

    private Integer isGPSWeak;
    private Integer msgType;
    private Integer yawingStatus;

    public Integer getBwalkFlag() {
        return bwalkFlag;
    }

    public Integer getIsGPSWeak() {
        return isGPSWeak;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public Integer getYawingStatus() {
        return yawingStatus;
    }

    public void setBwalkFlag(Integer bwalkFlag) {
        this.bwalkFlag = bwalkFlag;
    }

    public void setIsGPSWeak(Integer isGPSWeak) {
        this.isGPSWeak = isGPSWeak;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setYawingStatus(Integer yawingStatus) {
        this.yawingStatus = yawingStatus;
    }
}
