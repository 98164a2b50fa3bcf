/*
 * Parcelable record of a translation session: an id, translating and checked flags, an end-time
 * string, a mode, a wear state, a device serial, a device type and a list of TranslateContentBean
 * items. writeToParcel and the Parcel constructor walk the fields in the same fixed order. Each
 * boolean travels as one byte, and the list travels as a typed list rebuilt with
 * TranslateContentBean.CREATOR. The no-argument constructor starts with an empty list, and the
 * seven-argument constructor sets neither id nor glassState, so both keep 0.
 */
package com.lorlania.inmolife.module_base.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TranslateBean implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Each flag is written as a byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (isTranslating ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(endTime);
        // The int fields carry no markers, so reordering a write without reordering the matching
        // read silently swaps values instead of failing.
        dest.writeInt(mode);
        dest.writeInt(glassState);
        dest.writeString(sn);
        dest.writeInt(deviceType);
        // The list is the last item written. A null list is written as a marker and reads back as
        // null.
        dest.writeTypedList(translateContentList);
    }

    public static final Creator<TranslateBean> CREATOR = new Creator<TranslateBean>() {
        @Override
        public TranslateBean createFromParcel(Parcel in) {
            return new TranslateBean(in);
        }

        @Override
        public TranslateBean[] newArray(int size) {
            return new TranslateBean[size];
        }
    };

    /**
     * 表内id
     */
    private int id;
    /**
     * 是否正在翻译
     */
    private boolean isTranslating;
    /**
     * 是否选中
     */
    private boolean isChecked;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 模式
     */
    private int mode;
    /**
     * 佩戴状态
     */
    private int glassState;
    /**
     * 设备sn
     */
    private String sn;
    /**
     * 设备类型
     */
    private int deviceType;
    /**
     * 翻译内容集合
     */
    private List<TranslateContentBean> translateContentList;

    /**
     * id and glassState are not parameters, so they stay 0 until their setters are called. The
     * list reference is stored as passed.
     */
    public TranslateBean(boolean isTranslating, boolean isChecked, String endTime, int mode, String sn, int deviceType, List<TranslateContentBean> translateContentList) {
        this.isTranslating = isTranslating;
        this.isChecked = isChecked;
        this.endTime = endTime;
        this.mode = mode;
        this.sn = sn;
        this.deviceType = deviceType;
        this.translateContentList = translateContentList;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding a field means inserting it at the
     * same position in both methods.
     */
    public TranslateBean(Parcel in) {
        id = in.readInt();
        isTranslating = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        endTime = in.readString();
        mode = in.readInt();
        glassState = in.readInt();
        sn = in.readString();
        deviceType = in.readInt();
        // Returns a new ArrayList rebuilt with TranslateContentBean.CREATOR, or null when a null
        // list was written.
        translateContentList = in.createTypedArrayList(TranslateContentBean.CREATOR);
    }

    public TranslateBean() {
        // Starts with an empty list so content items can be appended right away. All other fields
        // keep their defaults.
        this.translateContentList = new ArrayList<>();
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getGlassState() {
        return glassState;
    }

    public int getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public String getSn() {
        return sn;
    }

    /**
     * Returns the held list itself, so changes to it change this object.
     */
    public List<TranslateContentBean> getTranslateContentList() {
        return translateContentList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isTranslating() {
        return isTranslating;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGlassState(int glassState) {
        this.glassState = glassState;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTranslateContentList(List<TranslateContentBean> translateContentList) {
        this.translateContentList = translateContentList;
    }

    public void setTranslating(boolean translating) {
        isTranslating = translating;
    }

    @Override
    public String toString() {
        // The content items are printed through TranslateContentBean's own toString.
        return "TranslateBean{" +
                "id=" + id +
                ", isTranslating=" + isTranslating +
                ", isChecked=" + isChecked +
                ", endTime='" + endTime + '\'' +
                ", mode=" + mode +
                ", glassState=" + glassState +
                ", sn='" + sn + '\'' +
                ", deviceType=" + deviceType +
                ", translateContentList=" + translateContentList +
                '}';
    }
}
