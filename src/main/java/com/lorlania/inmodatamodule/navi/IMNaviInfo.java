package com.lorlania.inmodatamodule.navi;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

/**
 * Message class for "navi_info_im": one navigation guidance step (travel type, speed, map type,
 * next road, spoken distance/time text, turn type and turn icon).
 */
@MessageType(type = "navi_info_im")
public class IMNaviInfo extends AbstractInfo {
    /**
     * Filled from getType() at construction.
     */
    private String type = getType();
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

    @Override
    public String toString() {
        return "IMNaviInfo{" +
                "type='" + type + '\'' +
                ", naviTravelType=" + naviTravelType +
                ", currentSpeed=" + currentSpeed +
                ", naviMapType=" + naviMapType +
                ", mNextRoadName='" + mNextRoadName + '\'' +
                ", mTtsText='" + mTtsText + '\'' +
                ", mTurnTypeStr='" + mTurnTypeStr + '\'' +
                ", mTurnIcon='" + mTurnIcon + '\'' +
                '}';
    }
}
