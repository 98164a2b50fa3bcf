/*
 * Holds one chat message: its text, an optional voice file path, and its kind, given either as an
 * int code or as a role string. getMsgType resolves the kind by preferring a nonzero int code and
 * otherwise mapping the role string to the matching constant, so callers switch on one int however
 * the message was built.
 */
package com.lorlania.inmolife.module_gosdevice.bean;

public class ChatMsgBean {

    private String content;
    /**
     * assistant_user
     * voice_user
     * assistant
     * user
     *
     * mid_voice_user
     * mid_result
     */
    private String msgTypeStr;

    /**
     * Zero means unset. No kind constant below uses 0, so getMsgType then falls back to
     * msgTypeStr.
     */
    private int msgType;
    private String userVoicePath;
    public static final int NEW_CONTENT_TIP_TYPE = 99;
    private static final String NEW_CONTENT_TIP = "newContent";
    public static final int AI_VOICE_REFRESH_TYPE = 11;
    private static final String AI_VOICE_REFRESH = "aiVoiceRefresh";
    public static final int AI_REFRESH_TYPE = 10;
    private static final String AI_REFRESH = "aiRefresh";
    public static final int AI_VOICE_WELCOME_TYPE = 9;
    private static final String AI_VOICE_WELCOME = "aiVoiceWelcom";
    public static final int AI_VOICE_TYPE = 7;
    private static final String AI_VOICE_ROLE = "assistant_user";
    public static final int  USER_MID_VOICE_TYPE = 5;
    private static final String USER_MID_VOICE_ROLE = "mid_voice_user";
    public static final int  USER_VOICE_TYPE = 6;
    private static final String USER_VOICE_ROLE = "voice_user";
    public static final int  AI_ERROR_TYPE = 4;
    private static final String AI_ERROR = "error";
    public static final int AI_MID_TYPE = 2;
    private static final String AI_MID = "mid_result";
    public static final int  USER_TYPE = 3;
    public static final String  USER_ROLE = "user";
    public static final int AI_WELCOME_TYPE = 8;
    private static final String AI_WELCOME = "aiWelcom";
    public static final int AI_TYPE = 1;
    public static final String AI_ROLE = "assistant";


    public ChatMsgBean(int msgType,String msgTypeStr,String content, String userVoicePath) {
        this.msgType=msgType;
        this.msgTypeStr=msgTypeStr;
        this.content = content;
        this.userVoicePath = userVoicePath;
    }

    public String getContent() {
        return content;
    }

    public int getMsgType() {
        // A nonzero code wins over the string: msgType 3 with msgTypeStr "assistant" returns 3
        // (USER_TYPE), not 1.
        if (msgType!=0){
            return msgType;
        }else{
            // Only reached when msgType is 0. A null msgTypeStr makes this String switch throw
            // NullPointerException, so a message built with code 0 needs a role string. Example:
            // (0, "voice_user") returns USER_VOICE_TYPE, 6.
            switch (msgTypeStr){
                case USER_ROLE:
                    return USER_TYPE;
                case USER_VOICE_ROLE:
                    return USER_VOICE_TYPE;
                case USER_MID_VOICE_ROLE:
                    return USER_MID_VOICE_TYPE;
                case AI_ROLE:
                    return AI_TYPE;
                case AI_MID:
                    return AI_MID_TYPE;
                case AI_VOICE_ROLE:
                    return AI_VOICE_TYPE;
                case AI_WELCOME:
                    return AI_WELCOME_TYPE;
                case AI_VOICE_WELCOME:
                    return AI_VOICE_WELCOME_TYPE;
                case AI_REFRESH:
                    return AI_REFRESH_TYPE;
                case AI_VOICE_REFRESH:
                    return AI_VOICE_REFRESH_TYPE;
                case NEW_CONTENT_TIP:
                    return NEW_CONTENT_TIP_TYPE;
                case AI_ERROR:
                    return AI_ERROR_TYPE;
            }
        }
        // An unrecognised role string falls through to 0, the same value as an unset kind;
        // matching is case-sensitive, as a String switch uses equals.
        return 0;
    }

    public String getUserVoicePath() {
        return userVoicePath;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setUserVoicePath(String userVoicePath) {
        this.userVoicePath = userVoicePath;
    }
}
