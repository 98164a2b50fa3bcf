/*
 * Carries one navigation guide update between components as a Parcelable: guideInfo, timeInfo and
 * disInfo text, bwalkFlag, vibrate, wordLight, lineNum and icon. Values come in through the
 * constructors, the two setBWalkGuideInfo overloads or the single setters, and clear resets the
 * object for reuse. writeToParcel and the Parcel constructor must keep the same field order,
 * because a Parcel is read back by position. @Keep keeps the class and its members through code
 * shrinking.
 */
package com.lorlania.inmolife.module_go2device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Describe:导航信息
 */
@Keep
public class ExtGuideInfo implements Parcelable {

    private String guideInfo; // 引导信息
    private String timeInfo; // 时间信息
    private String disInfo; // 距离信息
    private int bwalkFlag; // 平行走标志
    private int vibrate; // 震动
    private String wordLight;
    private int lineNum;
    private String icon;

    /**
     * Parcelable requires this static CREATOR, which rebuilds instances and arrays from a Parcel.
     */
    public static final Creator<ExtGuideInfo> CREATOR = new Creator<ExtGuideInfo>() {
        @Override
        public ExtGuideInfo createFromParcel(Parcel in) {
            return new ExtGuideInfo(in);
        }

        @Override
        public ExtGuideInfo[] newArray(int size) {
            return new ExtGuideInfo[size];
        }
    };

    /**
     * Sets every field except vibrate.
     */
    public void setBWalkGuideInfo(String guideInfo, String timeInfo, String disInfo, int bwalkFlag, String wordLight, int lineNum, String icon) {
        this.guideInfo = guideInfo;
        this.timeInfo = timeInfo;
        this.disInfo = disInfo;
        this.bwalkFlag = bwalkFlag;
        this.wordLight = wordLight;
        this.lineNum = lineNum;
        this.icon = icon;
    }

    /**
     * Unlike the seven-argument overload, this leaves timeInfo and disInfo at their previous
     * values instead of replacing them.
     */
    public void setBWalkGuideInfo(String guideInfo, int bwalkFlag, String wordLight, int lineNum, String icon) {
        this.guideInfo = guideInfo;
        this.bwalkFlag = bwalkFlag;
        this.wordLight = wordLight;
        this.lineNum = lineNum;
        this.icon = icon;
    }

    /**
     * timeInfo, disInfo and vibrate stay at their defaults: null, null and 0.
     */
    public ExtGuideInfo(String guideInfo, int bwalkFlag, String wordLight, int lineNum, String icon) {
        this.guideInfo = guideInfo;
        this.bwalkFlag = bwalkFlag;
        this.wordLight = wordLight;
        this.lineNum = lineNum;
        this.icon = icon;
    }

    /**
     * Strings become empty rather than null. vibrate is not touched, so it keeps its last value.
     */
    public void clear() {
        guideInfo = "";
        timeInfo = "";
        disInfo = "";
        bwalkFlag = 0;
        wordLight = "";
        lineNum = 0;
        icon = "";
    }


    /**
     * Reads in exactly the order writeToParcel writes: three strings, an int, a string, two ints
     * (lineNum, then vibrate), then icon. A new field must be added at the same position in both
     * methods.
     */
    public ExtGuideInfo(Parcel in) {
        guideInfo = in.readString();
        timeInfo = in.readString();
        disInfo = in.readString();
        bwalkFlag = in.readInt();
        wordLight = in.readString();
        lineNum = in.readInt();
        vibrate = in.readInt();
        icon = in.readString();
    }

    public ExtGuideInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * describeContents returns 0 because only strings and ints are written, with no file
     * descriptors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guideInfo);
        dest.writeString(timeInfo);
        dest.writeString(disInfo);
        dest.writeInt(bwalkFlag);
        dest.writeString(wordLight);
        dest.writeInt(lineNum);
        dest.writeInt(vibrate);
        dest.writeString(icon);
    }

    @NonNull
    @Override
    public String toString() {
        // The output leaves out icon.
        return "ExternalWalkGuideInfo{" +
                "guideInfo='" + guideInfo + '\'' +
                ", timeInfo='" + timeInfo + '\'' +
                ", disInfo='" + disInfo + '\'' +
                ", bwalkFlag=" + bwalkFlag +
                ", wordLight='" + wordLight + '\'' +
                ", lineNum=" + lineNum +
                ", vibrate=" + vibrate +
                '}';
    }

    public int getBwalkFlag() {
        return bwalkFlag;
    }

    public String getDisInfo() {
        return disInfo;
    }

    public String getGuideInfo() {
        return guideInfo;
    }

    public String getIcon() {
        return icon;
    }

    public int getLineNum() {
        return lineNum;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public int getVibrate() {
        return vibrate;
    }

    public String getWordLight() {
        return wordLight;
    }

    public void setBwalkFlag(int bwalkFlag) {
        this.bwalkFlag = bwalkFlag;
    }

    public void setDisInfo(String disInfo) {
        this.disInfo = disInfo;
    }

    public void setGuideInfo(String guideInfo) {
        this.guideInfo = guideInfo;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    public void setWordLight(String wordLight) {
        this.wordLight = wordLight;
    }
}
