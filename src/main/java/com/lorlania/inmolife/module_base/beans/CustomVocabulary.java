/*
 * Parcelable vocabulary list with an id, a name, two language strings, an optional creation time
 * and a list of CustomVocabularyContent entries. A Parcel stores values by position only, so
 * writeToParcel and the Parcel constructor must handle the fields in the same order. The entries
 * are written as a typed list and rebuilt with CustomVocabularyContent.CREATOR. The no-argument
 * constructor starts with an empty list, while the full constructor stores whatever list it is
 * given, including null.
 */
package com.lorlania.inmolife.module_base.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CustomVocabulary implements Parcelable {
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: id, name, identify language, translation language,
        // creation time, then the entry list. The Parcel constructor reads the fields in exactly
        // this sequence.
        dest.writeInt(customVocabularyId);
        dest.writeString(vocabularyName);
        dest.writeString(identifyLanguage);
        dest.writeString(translationLanguage);
        // The nullable Long is written as a presence byte: 0 for null, or 1 followed by the long.
        // This lets null survive the round trip instead of failing on unboxing.
        if (creationTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(creationTime);
        }
        // writeTypedList writes the size and then each entry through its own writeToParcel. A null
        // list is written as a marker and reads back as null.
        dest.writeTypedList(customVocabularyContentList);
    }

    /**
     * Parcelable unmarshalling looks up this static CREATOR, and createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<CustomVocabulary> CREATOR = new Creator<CustomVocabulary>() {
        @Override
        public CustomVocabulary createFromParcel(Parcel in) {
            return new CustomVocabulary(in);
        }

        @Override
        public CustomVocabulary[] newArray(int size) {
            return new CustomVocabulary[size];
        }
    };

    /**
     * 生词本id
     */
    private int customVocabularyId;
    /*
     * 生词本名字
     */
    private String vocabularyName;
    /**
     * 监听语言
     */
    private String identifyLanguage;
    /*
     * 译文语言
     */
    private String translationLanguage;
    /**
     * 创建时间
     */
    private Long creationTime;
    /**
     * 生词本包含集合
     */
    private List<CustomVocabularyContent> customVocabularyContentList;

    /**
     * Starts with an empty, mutable list so entries can be added without a null check. The other
     * fields keep their defaults, 0 and null.
     */
    public CustomVocabulary() {
        customVocabularyContentList = new ArrayList<>();
    }

    /**
     * The list reference is stored as passed, so later changes the caller makes to it show up in
     * this object.
     */
    public CustomVocabulary(int customVocabularyId, String vocabularyName, String identifyLanguage, String translationLanguage, Long creationTime, List<CustomVocabularyContent> customVocabularyContentList) {
        this.customVocabularyId = customVocabularyId;
        this.vocabularyName = vocabularyName;
        this.identifyLanguage = identifyLanguage;
        this.translationLanguage = translationLanguage;
        this.creationTime = creationTime;
        this.customVocabularyContentList = customVocabularyContentList;
    }

    public CustomVocabulary(Parcel in) {
        customVocabularyId = in.readInt();
        vocabularyName = in.readString();
        identifyLanguage = in.readString();
        translationLanguage = in.readString();
        // Reads the presence byte written by writeToParcel. A 0 means the time was null; any other
        // value means the next long is the time.
        if (in.readByte() == 0) {
            creationTime = null;
        } else {
            creationTime = in.readLong();
        }
        // Returns a new ArrayList of rebuilt entries, or null if a null list was written.
        customVocabularyContentList = in.createTypedArrayList(CustomVocabularyContent.CREATOR);
    }

    public Long getCreationTime() {
        return creationTime;
    }

    /**
     * Returns the held list itself, so edits to it change this object.
     */
    public List<CustomVocabularyContent> getCustomVocabularyContentList() {
        return customVocabularyContentList;
    }

    public int getCustomVocabularyId() {
        return customVocabularyId;
    }

    public String getIdentifyLanguage() {
        return identifyLanguage;
    }

    public String getTranslationLanguage() {
        return translationLanguage;
    }

    public String getVocabularyName() {
        return vocabularyName;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public void setCustomVocabularyContentList(List<CustomVocabularyContent> customVocabularyContentList) {
        this.customVocabularyContentList = customVocabularyContentList;
    }

    public void setCustomVocabularyId(int customVocabularyId) {
        this.customVocabularyId = customVocabularyId;
    }

    public void setIdentifyLanguage(String identifyLanguage) {
        this.identifyLanguage = identifyLanguage;
    }

    public void setTranslationLanguage(String translationLanguage) {
        this.translationLanguage = translationLanguage;
    }

    public void setVocabularyName(String vocabularyName) {
        this.vocabularyName = vocabularyName;
    }

    @Override
    public String toString() {
        // Entries are printed through each CustomVocabularyContent's own toString.
        return "CustomVocabulary{" +
                "customVocabularyId=" + customVocabularyId +
                ", vocabularyName='" + vocabularyName + '\'' +
                ", identifyLanguage='" + identifyLanguage + '\'' +
                ", translationLanguage='" + translationLanguage + '\'' +
                ", creationTime=" + creationTime +
                ", customVocabularyContentList=" + customVocabularyContentList +
                '}';
    }
}
