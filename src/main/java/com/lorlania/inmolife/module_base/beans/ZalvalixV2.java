/*
 * Holds a script's id, title, body text, optional creation time and seven int settings, and moves
 * them across a Parcel. Both nullable Long fields travel as a presence byte, followed by a long
 * only when the value is non-null, so the reader checks the byte before reading a long. The full
 * constructor takes the int settings in the same order they are parcelled. The no-argument
 * constructor leaves the Longs and Strings null and the ints at 0.
 */
package com.lorlania.inmolife.module_base.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable zalvalix script with display and playback settings. The parcel order here differs
 * from field declaration order, and only the parcel order matters.
 */
public class ZalvalixV2 implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, an id of 42 writes a 1 byte and then 42, while a null id writes only a 0
        // byte. Reading a long after a 0 byte would shift every later value.
        if (zalvalixId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(zalvalixId);
        }
        dest.writeString(title);
        dest.writeString(content);
        // The same presence-byte scheme is used for creationTime, placed after the two strings.
        if (creationTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(creationTime);
        }
        // The seven ints carry no markers. Swapping two writes without swapping the matching reads
        // silently exchanges their values instead of failing.
        dest.writeInt(branchModel);
        dest.writeInt(zalvalixMode);
        dest.writeInt(pageTurningMode);
        dest.writeInt(fontSize);
        dest.writeInt(displaysNumberOfRows);
        dest.writeInt(playbackSpeed);
        dest.writeInt(pagePlaybackSpeed);
    }

    /**
     * Parcelable unmarshalling looks up this static CREATOR, and createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<ZalvalixV2> CREATOR = new Creator<ZalvalixV2>() {
        @Override
        public ZalvalixV2 createFromParcel(Parcel in) {
            return new ZalvalixV2(in);
        }

        @Override
        public ZalvalixV2[] newArray(int size) {
            return new ZalvalixV2[size];
        }
    };

    /**
     * 本地提词器id
     */
    private Long zalvalixId;
    /**
     * 提词器标题
     */
    private String title;
    /**
     * 提词器内容
     */
    private String content;
    /**
     * 创建时间
     */
    private Long creationTime;
    /**
     * 分支模式
     */
    private int branchModel;
    /**
     * 提词器模式
     */
    private int zalvalixMode;
    /**
     * 翻页模式
     */
    private int pageTurningMode;
    /**
     * 翻页速度
     */
    private int pagePlaybackSpeed;
    /**
     * Font size setting, written and read as the fourth int, right after pageTurningMode.
     */
    private int fontSize;
    /**
     * 显示行数
     */
    private int displaysNumberOfRows;
    /**
     * 播放速度
     */
    private int playbackSpeed;

    /**
     * Parameters follow parcel order, not declaration order: fontSize comes before
     * displaysNumberOfRows, and pagePlaybackSpeed is last even though it is declared before
     * fontSize.
     */
    public ZalvalixV2(Long zalvalixId, String title, String content, Long creationTime, int branchModel, int zalvalixMode, int pageTurningMode, int fontSize, int displaysNumberOfRows, int playbackSpeed, int pagePlaybackSpeed) {
        this.zalvalixId = zalvalixId;
        this.title = title;
        this.content = content;
        this.creationTime = creationTime;
        this.branchModel = branchModel;
        this.zalvalixMode = zalvalixMode;
        this.pageTurningMode = pageTurningMode;
        this.fontSize = fontSize;
        this.displaysNumberOfRows = displaysNumberOfRows;
        this.playbackSpeed = playbackSpeed;
        this.pagePlaybackSpeed = pagePlaybackSpeed;
    }

    /**
     * Leaves the id, creation time and strings null and every int setting at 0.
     */
    public ZalvalixV2() {
    }

    public ZalvalixV2(Parcel in) {
        // A 0 byte means the id was written as null; any other byte means a long follows.
        if (in.readByte() == 0) {
            zalvalixId = null;
        } else {
            zalvalixId = in.readLong();
        }
        title = in.readString();
        content = in.readString();
        // The second presence byte, for creationTime, sits after title and content, just where
        // writeToParcel put it.
        if (in.readByte() == 0) {
            creationTime = null;
        } else {
            creationTime = in.readLong();
        }
        // Reads the seven ints in the same order writeToParcel wrote them, ending with
        // pagePlaybackSpeed.
        branchModel = in.readInt();
        zalvalixMode = in.readInt();
        pageTurningMode = in.readInt();
        fontSize = in.readInt();
        displaysNumberOfRows = in.readInt();
        playbackSpeed = in.readInt();
        pagePlaybackSpeed = in.readInt();
    }

    public int getBranchModel() {
        return branchModel;
    }

    public String getContent() {
        return content;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public int getDisplaysNumberOfRows() {
        return displaysNumberOfRows;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getPagePlaybackSpeed() {
        return pagePlaybackSpeed;
    }

    public int getPageTurningMode() {
        return pageTurningMode;
    }

    public int getPlaybackSpeed() {
        return playbackSpeed;
    }

    public Long getZalvalixId() {
        return zalvalixId;
    }

    public int getZalvalixMode() {
        return zalvalixMode;
    }

    public String getTitle() {
        return title;
    }

    public void setBranchModel(int branchModel) {
        this.branchModel = branchModel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDisplaysNumberOfRows(int displaysNumberOfRows) {
        this.displaysNumberOfRows = displaysNumberOfRows;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setPagePlaybackSpeed(int pagePlaybackSpeed) {
        this.pagePlaybackSpeed = pagePlaybackSpeed;
    }

    public void setPageTurningMode(int pageTurningMode) {
        this.pageTurningMode = pageTurningMode;
    }

    public void setPlaybackSpeed(int playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public void setZalvalixId(Long zalvalixId) {
        this.zalvalixId = zalvalixId;
    }

    public void setZalvalixMode(int zalvalixMode) {
        this.zalvalixMode = zalvalixMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
