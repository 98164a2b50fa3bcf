/*
 * Holds one navigation step as plain fields with getters and setters and no logic of its own.
 * NaviInfoPacket turns an instance into JSON with GsonUtils and sends that text as the payload of
 * a navigation update frame, so the JSON follows the fields declared here.
 */
package com.lorlania.inmodatamodule.navi;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

/**
 * Message class for "navi_info_im": one step of a navigation session as shown on the glasses
 * (travel type, speed, map provider, next road, spoken text, turn type and turn icon).
 */
@MessageType(type = "navi_info_im")
public class IMNaviInfo extends AbstractInfo {
    /**
     * Taken once from the inherited getType() when the object is built. It is a field in its own
     * right, so it is serialized along with the step data.
     */
    private String type = getType();
    /**
     * Numeric codes whose meanings are set by whoever fills the step in; each reads 0 until it is
     * set.
     */
    private int naviTravelType;
    private int currentSpeed;
    private int naviMapType;
    private String mNextRoadName;
    private String mTtsText;
    private String mTurnTypeStr;
    private String mTurnIcon;

    public int getNaviTravelType() {
        return naviTravelType;
    }

    public void setNaviTravelType(int naviTravelType) {
        this.naviTravelType = naviTravelType;
    }

    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(int currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public int getNaviMapType() {
        return naviMapType;
    }

    public void setNaviMapType(int naviMapType) {
        this.naviMapType = naviMapType;
    }

    /**
     * The accessor names keep the field's m prefix, so callers must use getmNextRoadName and the
     * other accessors exactly as spelled.
     */
    public String getmNextRoadName() {
        return mNextRoadName;
    }

    public void setmNextRoadName(String mNextRoadName) {
        this.mNextRoadName = mNextRoadName;
    }

    public String getmTtsText() {
        return mTtsText;
    }

    public void setmTtsText(String mTtsText) {
        this.mTtsText = mTtsText;
    }

    public String getmTurnTypeStr() {
        return mTurnTypeStr;
    }

    public void setmTurnTypeStr(String mTurnTypeStr) {
        this.mTurnTypeStr = mTurnTypeStr;
    }

    public String getmTurnIcon() {
        return mTurnIcon;
    }

    public void setmTurnIcon(String mTurnIcon) {
        this.mTurnIcon = mTurnIcon;
    }
}
