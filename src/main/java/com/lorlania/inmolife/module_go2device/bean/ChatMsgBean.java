/*
 * Holds one chat message's content, an optional voice file path, and its kind, given either as a
 * numeric type code or as a role string. getMsgType turns this into one int, using the number when
 * it is set and mapping the string only when the number is 0. Callers can then switch on the int
 * constants below without caring which form the message arrived in.
 */
package com.lorlania.inmolife.module_go2device.bean;

public class ChatMsgBean {
    public static final String AI_ROLE = "assistant";
    public static final String USER_ROLE = "user";
    private static final String AI_WELCOME = "aiWelcom";
    private static final String AI_ERROR = "error";
    private static final String NEW_CONTENT_TIP = "newContent";
    private static final String AI_REFRESH = "aiRefresh";
    private static final String USER_VOICE_ROLE = "voice_user";
    private static final String USER_MID_VOICE_ROLE = "mid_voice_user";
    private static final String AI_MID = "mid_result";
    private static final String AI_VOICE_ROLE = "assistant_user";
    private static final String AI_VOICE_WELCOME = "aiVoiceWelcom";
    private static final String AI_VOICE_REFRESH = "aiVoiceRefresh";
    public static final int AI_TYPE = 1;
   public static final int USER_MID_VOICE_TYPE = 5;
    public static final int USER_VOICE_TYPE = 6;
public static final int AI_MID_TYPE = 2;
    public static final int USER_TYPE = 3;
    public static final int AI_ERROR_TYPE = 4;
    public static final int NEW_CONTENT_TIP_TYPE = 99;
    public static final int AI_REFRESH_TYPE = 10;
    public static final int AI_VOICE_TYPE=7;
    public static final int AI_WELCOME_TYPE = 8;
    public static final int AI_VOICE_WELCOME_TYPE=9;
    public static final int AI_VOICE_REFRESH_TYPE=11;






    /**
     * Numeric kind, where 0 means unset and makes getMsgType fall back to msgTypeStr.
     */
    private int msgType;
    private String msgTypeStr;

    //语音消息地址
    private String userVoicePath;
    private String content;

    public String getContent() {
        return content;
    }

    /**
     * For example, new ChatMsgBean(0, "assistant", ...) yields AI_TYPE (1). A non-zero msgType is
     * returned as is, and the string is ignored. A string that matches no case falls through and
     * returns 0. msgTypeStr must not be null while msgType is 0, because switching on a null
     * String throws NullPointerException.
     */
    public int getMsgType() {
        if (msgType == 0) {
            switch (msgTypeStr) {
                case AI_ROLE:
                    return AI_TYPE;
                case USER_ROLE:
                    return USER_TYPE;
                    case USER_VOICE_ROLE:
                    return USER_VOICE_TYPE;
                case USER_MID_VOICE_ROLE:
                    return USER_MID_VOICE_TYPE;
                case AI_VOICE_ROLE:
                    return AI_VOICE_TYPE;
                case AI_MID:
                    return AI_MID_TYPE;
                case AI_WELCOME:
                    return AI_WELCOME_TYPE;
                case AI_VOICE_WELCOME:
                    return AI_VOICE_WELCOME_TYPE;
                case AI_REFRESH:
                    return AI_REFRESH_TYPE;
                case AI_VOICE_REFRESH:
                    return AI_VOICE_REFRESH_TYPE;
                case AI_ERROR:
                    return AI_ERROR_TYPE;
                case NEW_CONTENT_TIP:
                    return NEW_CONTENT_TIP_TYPE;
            };
        }
        return msgType;
    }
    public String getUserVoicePath() {
        return userVoicePath;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A non-zero value set here overrides whatever role string the constructor received.
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setUserVoicePath(String userVoicePath) {
        this.userVoicePath = userVoicePath;
    }

    /**
     * Pass 0 as msgType to let msgTypeStr decide the kind.
     */
    public ChatMsgBean(int msgType, String msgTypeStr, String content,String userVoicePath) {
        this.msgType = msgType;
        this.msgTypeStr = msgTypeStr;
        this.content = content;
        this.userVoicePath = userVoicePath;
    }
}
