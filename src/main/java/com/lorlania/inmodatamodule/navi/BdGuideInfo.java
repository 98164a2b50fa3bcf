/*
 * Carries one "navi_bd_guide_info" message: four Integer fields and one String, each stored and
 * returned unchanged by its setter and getter.
 */
package com.lorlania.inmodatamodule.navi;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "navi_bd_guide_info")
public class BdGuideInfo extends AbstractInfo {
    /**
     * Fixed at construction from the inherited getType(); this class has no getter or setter for
     * it.
     */
    private String type = getType();
    /**
     * Like the Integer fields below, null here means the value was never set, since nothing
     * supplies a default.
     */
    private  Integer bwalkFlag;
    private  String guideInfo;

    private Integer icon;//图标
    private Integer lineNum;
    private Integer msgType;

    public Integer getBwalkFlag() {
        return bwalkFlag;
    }

    public String getGuideInfo() {
        return guideInfo;
    }

    public Integer getIcon() {
        return icon;
    }

    public Integer getLineNum() {
        return lineNum;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setBwalkFlag(Integer bwalkFlag) {
        this.bwalkFlag = bwalkFlag;
    }

    public void setGuideInfo(String guideInfo) {
        this.guideInfo = guideInfo;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public void setLineNum(Integer lineNum) {
        this.lineNum = lineNum;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }
}
