/*
 * Parcelable vocabulary entry with an optional numeric id, the text in the identify language, and
 * its translation. equals and hashCode both use all three fields and are null-safe, so entries
 * with the same id and texts are equal and hash alike. This matters when lists are searched with
 * contains or indexOf and when entries go into hash-based sets. The Parcel layout is a presence
 * byte with an optional long for the id, followed by the two strings.
 */
package com.lorlania.inmolife.module_base.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class CustomVocabularyContent implements Parcelable {
    /**
     * 生词id
     */
    private Long customVocabularyContentId;
    /**
     * 监听语言内容
     */
    private String identifyLanguageContent;
    /**
     * 翻译内容
     */
    private String translateTo;

    /**
     * Leaves all three fields null.
     */
    public CustomVocabularyContent() {
    }

    /**
     * The id parameter is a primitive long that is autoboxed, so an entry built here always has a
     * non-null id. Use the no-argument constructor or the setter to get a null id.
     */
    public CustomVocabularyContent(long customVocabularyContentId, String identifyLanguageContent, String translateTo) {
        this.customVocabularyContentId = customVocabularyContentId;
        this.identifyLanguageContent = identifyLanguageContent;
        this.translateTo = translateTo;
    }

    public CustomVocabularyContent(Parcel in) {
        // Mirrors writeToParcel: a byte of 0 means the id was null, and any other value means a
        // long follows.
        if (in.readByte() == 0) {
            customVocabularyContentId = null;
        } else {
            customVocabularyContentId = in.readLong();
        }
        identifyLanguageContent = in.readString();
        translateTo = in.readString();
    }

    public Long getCustomVocabularyContentId() {
        return customVocabularyContentId;
    }

    public String getIdentifyLanguageContent() {
        return identifyLanguageContent;
    }

    public String getTranslateTo() {
        return translateTo;
    }

    public void setCustomVocabularyContentId(Long customVocabularyContentId) {
        this.customVocabularyContentId = customVocabularyContentId;
    }

    public void setIdentifyLanguageContent(String identifyLanguageContent) {
        this.identifyLanguageContent = identifyLanguageContent;
    }

    public void setTranslateTo(String translateTo) {
        this.translateTo = translateTo;
    }

    @Override
    public String toString() {
        return "CustomVocabularyContent{" +
                "customVocabularyContentId=" + customVocabularyContentId +
                ", identifyLanguageContent='" + identifyLanguageContent + '\'' +
                ", translateTo='" + translateTo + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means an instance of a subclass never
        // equals a plain instance.
        if (o == null || getClass() != o.getClass()) return false;
        CustomVocabularyContent that = (CustomVocabularyContent) o;
        return Objects.equals(customVocabularyContentId, that.customVocabularyContentId) && Objects.equals(identifyLanguageContent, that.identifyLanguageContent) && Objects.equals(translateTo, that.translateTo);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects always get equal
        // hashes.
        return Objects.hash(customVocabularyContentId, identifyLanguageContent, translateTo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id writes only a 0 byte. An id of 7 writes 1 and then 7, and the reader takes the
        // long only after seeing a nonzero byte.
        if (customVocabularyContentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(customVocabularyContentId);
        }
        dest.writeString(identifyLanguageContent);
        dest.writeString(translateTo);
    }

    /**
     * CustomVocabulary's createTypedArrayList uses this CREATOR to rebuild each entry.
     */
    public static final Creator<CustomVocabularyContent> CREATOR = new Creator<CustomVocabularyContent>() {
        @Override
        public CustomVocabularyContent createFromParcel(Parcel in) {
            return new CustomVocabularyContent(in);
        }

        @Override
        public CustomVocabularyContent[] newArray(int size) {
            return new CustomVocabularyContent[size];
        }
    };
}
