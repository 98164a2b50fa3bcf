/*
 * Translation message of type "translate_info" carrying a status, the source and translated text,
 * live recognition text, source and target language tags, end and success flags, an error code and
 * a reserve string. It is Parcelable: writeToParcel and the Parcel constructor, reached through
 * CREATOR, must move the twelve fields in one fixed order, with each boolean written as one byte.
 * The status constants and the code constants give the expected values for status and code.
 */
package com.lorlania.inmodatamodule.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "translate_info")
public class DialogueTranslateInfo extends AbstractInfo implements Parcelable {

    /**
     * Only this constructor fills type from the annotation; the Parcel constructor reads it from
     * the parcel instead.
     */
    public DialogueTranslateInfo() {
        type = getType();
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving or adding a field on one side
     * without the other shifts every later read onto the wrong bytes.
     */
    public DialogueTranslateInfo(Parcel in) {
        status = in.readString();
        content = in.readString();
        translate = in.readString();
        realTimeText = in.readString();
        lang = in.readString();
        targetLang = in.readString();
        // Any nonzero byte reads as true; the writer only sends 1 or 0.
        isEnd = in.readByte() != 0;
        isSuccess = in.readByte() != 0;
        code = in.readInt();
        isComparson = in.readByte() != 0;
        reserve = in.readString();
        // Read last, so a parcel from writeToParcel restores the sender's type string, null
        // included.
        type = in.readString();
    }

    /**
     * Lets Parcel and Bundle rebuild instances; newArray only allocates, leaving every slot null.
     */
    public static final Creator<DialogueTranslateInfo> CREATOR = new Creator<DialogueTranslateInfo>() {
        @Override
        public DialogueTranslateInfo createFromParcel(Parcel in) {
            return new DialogueTranslateInfo(in);
        }

        @Override
        public DialogueTranslateInfo[] newArray(int size) {
            return new DialogueTranslateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(content);
        dest.writeString(translate);
        dest.writeString(realTimeText);
        dest.writeString(lang);
        dest.writeString(targetLang);
        // Booleans go out as one byte each, 1 for true and 0 for false.
        dest.writeByte((byte) (isEnd ? 1 : 0));
        dest.writeByte((byte) (isSuccess ? 1 : 0));
        dest.writeInt(code);
        dest.writeByte((byte) (isComparson ? 1 : 0));
        dest.writeString(reserve);
        // Written last to match the final read in the Parcel constructor.
        dest.writeString(type);
    }

    public static final String START_TRANSLATE = "start_translate";//翻译启动
    public static final String EXIT_TRANSLATE = "exit_translate";//退出翻译
    public static final String RESTART_TRANSLATE = "restart_translate";//重新翻译
    public static final String TRANSLATE_ING = "translate_ing";//正在翻译
    public static final String CHANGED_LANGUAGE = "changed_language";//更换语言
    public static final String GLASS_SPEAK_TIMEOUT = "glass_speak_timeout";//眼镜发音超时，不继续翻译
    /**
     * Values for code; 0, its default, matches none of them.
     */
    public static final int CODE_UNINSTALL = 1001;
    public static final int CODE_VERSION_DOWN = 1002;
    public static final int CODE_NETWORK_ERROR = 1003;

    private String type;//翻译消息类型
    //开启（手机接收）=：start_translate/ 退出翻译（手机）:exit_translate/ 重新翻译（手机）:restart_translate
    private String status;

    private String content;//语音翻译原文
    private String translate;//语音翻译结果
    private String realTimeText;//语音识别的语音原文
    private String lang;//语言标识
    private String targetLang;//目标语言标识

    private boolean isEnd;//说话是否结束
    private boolean isSuccess;//翻译状态

    private int code;//1003：网络问题
    private String reserve;//保留字段

    /**
     * Travels in the parcel between code and reserve; toString leaves it out.
     */
    private boolean isComparson;

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getLang() {
        return lang;
    }

    public String getRealTimeText() {
        return realTimeText;
    }

    public String getReserve() {
        return reserve;
    }

    public String getStatus() {
        return status;
    }

    public String getTargetLang() {
        return targetLang;
    }

    public String getTranslate() {
        return translate;
    }

    public boolean isComparson() {
        return isComparson;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setComparson(boolean comparson) {
        isComparson = comparson;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setRealTimeText(String realTimeText) {
        this.realTimeText = realTimeText;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setTargetLang(String targetLang) {
        this.targetLang = targetLang;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    /**
     * Omits type and isComparson.
     */
    @Override
    public String toString() {
        return "DialogueTranslateInfo{" +
                "status='" + status + '\'' +
                ", content='" + content + '\'' +
                ", translate='" + translate + '\'' +
                ", realTimeText='" + realTimeText + '\'' +
                ", lang='" + lang + '\'' +
                ", targetLang='" + targetLang + '\'' +
                ", isEnd=" + isEnd +
                ", isSuccess=" + isSuccess +
                ", code=" + code +
                ", reserve='" + reserve + '\'' +
                '}';
    }
}
