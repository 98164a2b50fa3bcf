/*
 * Holds one translation record: the source text, its translation, and flags and timing values. It
 * travels between Android components as a Parcelable. writeToParcel writes the fields in one fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR calls that
 * constructor when a parcel is unpacked. The no-argument constructor and setters build records in
 * code, and toString prints a subset of the fields for logging.
 */
package com.lorlania.inmolife.module_base.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Describe：翻译详细内容
 */
public class TranslateContentBean implements Parcelable {

    /**
     * DIALOGUA_PHONE is not initialized, so it is 0, and DIALOGUA_GLASSES is 1. Neither is final,
     * so both can be reassigned at runtime.
     */
    public static int DIALOGUA_PHONE;
    public static int DIALOGUA_GLASSES = 1;

    //原文
    private String content;
    //翻译文
    private String translation;

    /**
     * The time is kept as an opaque string and is never parsed or checked against the record times
     * below.
     */
    private String time;
    /**
     * type and translateType are plain ints with no range check here; any value set is written and
     * read back unchanged.
     */
    private int type;
    private int id;
    private int translateType;
    private boolean isEndContent;
    private boolean isPhone;
    private String languageTo;
    private boolean ttsState;
    private boolean isNeed2BeDelete;
    /**
     * The record times stay 0 until set, and a 0 survives a parcel round trip unchanged.
     */
    private long startRecordTime = 0;
    private long endRecordTime = 0;


    /**
     * Android's Parcelable mechanism looks up this public static final field named CREATOR to
     * rebuild instances, so its name and modifiers must stay as they are.
     */
    public static final Creator<TranslateContentBean> CREATOR = new Creator<TranslateContentBean>() {
        @Override
        public TranslateContentBean createFromParcel(Parcel in) {
            return new TranslateContentBean(in);
        }

        @Override
        public TranslateContentBean[] newArray(int size) {
            // The returned array holds size null slots, which the parcel machinery fills as it
            // reads elements.
            return new TranslateContentBean[size];
        }
    };

    /**
     * Strings are left null, and ints and booleans 0 or false. Callers fill the fields through
     * setters.
     */
    public TranslateContentBean() {
    }

    /**
     * This must read in the same order writeToParcel writes, starting with id rather than the
     * field declaration order. A mismatch shifts every later value.
     */
    public TranslateContentBean(Parcel in) {
        id = in.readInt();
        content = in.readString();
        translation = in.readString();
        time = in.readString();
        type = in.readInt();
        translateType = in.readInt();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isEndContent = in.readByte() != (byte) 0;
        isPhone = in.readByte() != (byte) 0;
        languageTo = in.readString();
        ttsState = in.readByte() != (byte) 0;
        isNeed2BeDelete = in.readByte() != (byte) 0;
        startRecordTime = in.readLong();
        endRecordTime = in.readLong();
    }

    public String getContent() {
        return content;
    }

    public long getEndRecordTime() {
        return endRecordTime;
    }

    public int getId() {
        return id;
    }

    public String getLanguageTo() {
        return languageTo;
    }

    public long getStartRecordTime() {
        return startRecordTime;
    }

    public String getTime() {
        return time;
    }

    public int getTranslateType() {
        return translateType;
    }

    public String getTranslation() {
        return translation;
    }

    public int getType() {
        return type;
    }

    public boolean isEndContent() {
        return isEndContent;
    }

    public boolean isNeed2BeDelete() {
        return isNeed2BeDelete;
    }

    public boolean isPhone() {
        return isPhone;
    }

    public boolean isTtsState() {
        return ttsState;
    }

    /**
     * Each setter stores its argument as given, null included, with no validation or copying.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setEndContent(boolean endContent) {
        isEndContent = endContent;
    }

    public void setEndRecordTime(long endRecordTime) {
        this.endRecordTime = endRecordTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguageTo(String languageTo) {
        this.languageTo = languageTo;
    }

    public void setNeed2BeDelete(boolean need2BeDelete) {
        isNeed2BeDelete = need2BeDelete;
    }

    public void setPhone(boolean phone) {
        isPhone = phone;
    }

    public void setStartRecordTime(long startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTranslateType(int translateType) {
        this.translateType = translateType;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setTtsState(boolean ttsState) {
        this.ttsState = ttsState;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, append its write at the same position as its read in the Parcel
        // constructor, so older readers do not misalign the values that follow.
        dest.writeInt(id);
        // Parcel.writeString accepts null and readString returns null for it, so unset strings
        // round-trip as null.
        dest.writeString(content);
        dest.writeString(translation);
        dest.writeString(time);
        dest.writeInt(type);
        dest.writeInt(translateType);
        // For example, isEndContent true is written as byte 1 and read back as true.
        dest.writeByte((byte) (isEndContent ? 1 : 0));
        dest.writeByte((byte) (isPhone ? 1 : 0));
        dest.writeString(languageTo);
        dest.writeByte((byte) (ttsState ? 1 : 0));
        dest.writeByte((byte) (isNeed2BeDelete ? 1 : 0));
        // The two longs are written last, after the four boolean bytes, and must also be read
        // last.
        dest.writeLong(startRecordTime);
        dest.writeLong(endRecordTime);
    }

    @NonNull
    @Override
    public String toString() {
        // languageTo, ttsState, isNeed2BeDelete and both record times are left out of this text. A
        // null string prints as the word null inside quotes, for example content='null'.
        return "TranslateContentBean{" +
                "content='" + content + '\'' +
                ", translation='" + translation + '\'' +
                ", time='" + time + '\'' +
                ", type=" + type +
                ", id=" + id +
                ", translateType=" + translateType +
                ", isEndContent="+isEndContent+
                ", isPhone="+isPhone+
                '}';
    }
}
