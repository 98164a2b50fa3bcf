/*
 * Carries guide display data: guide, time and distance text, a flag, highlighted words, a line
 * count, a vibrate value and an icon, made Parcelable so it can be written to and rebuilt from a
 * Parcel. An instance can be built empty, from five fields, or from a Parcel. The
 * setBWalkGuideInfo overloads update fields in place, and clear blanks the text fields and
 * numbers.
 */
package com.lorlania.inmolife.module_gosdevice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ExtGuideInfo implements Parcelable {
    private String guideInfo;
    private String timeInfo;
    private String disInfo;
    private int bwalkFlag;
    private String wordLight;
    private int lineNum;
    private int vibrate;
    private String icon;

    /**
     * Reads fields in exactly the order writeToParcel writes them: three strings, an int, a
     * string, two ints, then a string. Adding, removing or reordering a field in one method but
     * not the other shifts every later read.
     */
    public ExtGuideInfo(Parcel parcel) {
        guideInfo = parcel.readString();
        timeInfo = parcel.readString();
        disInfo = parcel.readString();
        bwalkFlag = parcel.readInt();
        wordLight = parcel.readString();
        lineNum = parcel.readInt();
        vibrate = parcel.readInt();
        icon = parcel.readString();
    }

    /**
     * Leaves timeInfo and disInfo null and vibrate 0.
     */
    public ExtGuideInfo(String guideInfo, int bwalkFlag, String wordLight, int lineNum, String icon) {
        this.guideInfo = guideInfo;
        this.bwalkFlag = bwalkFlag;
        this.wordLight = wordLight;
        this.lineNum = lineNum;
        this.icon = icon;
    }

    public ExtGuideInfo(){

    }

    /**
     * Updates only these five fields; timeInfo, disInfo and vibrate keep whatever values they
     * already held.
     */
    public void setBWalkGuideInfo(String guideInfo, int bwalkFlag, String wordLight, int lineNum, String icon){
        this.guideInfo=guideInfo;
        this.bwalkFlag=bwalkFlag;
        this.wordLight=wordLight;
        this.lineNum=lineNum;
        this.icon=icon;
    }

    public void setBWalkGuideInfo(String guideInfo, String timeInfo, String disInfo, int bwalkFlag, String wordLight, int lineNum, String icon){
        this.guideInfo=guideInfo;
        this.timeInfo=timeInfo;
        this.disInfo=disInfo;
        this.bwalkFlag=bwalkFlag;
        this.wordLight=wordLight;
        this.lineNum=lineNum;
        this.icon=icon;
    }

    /**
     * Sets strings to empty rather than null, so the getters for these fields return non-null
     * values after a clear.
     */
    public void clear(){
        this.guideInfo = "";
        this.timeInfo = "";
        this.disInfo = "";
        this.bwalkFlag = 0;
        this.wordLight = "";
        this.lineNum = 0;
        this.icon = "";
    }
    @Override
    public int describeContents() {
        return 0;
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

    @Override
    public String toString() {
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

    /**
     * Parcel finds this field by the name CREATOR. It rebuilds instances through the Parcel
     * constructor, and newArray supplies typed arrays when an array of these is unparcelled.
     */
    public static final Creator<ExtGuideInfo> CREATOR = new Creator<ExtGuideInfo>() {

        @Override
        public ExtGuideInfo createFromParcel(Parcel source) {
            return new ExtGuideInfo(source);
        }

        @Override
        public ExtGuideInfo[] newArray(int size) {
            return new ExtGuideInfo[size];
        }
    };
}
