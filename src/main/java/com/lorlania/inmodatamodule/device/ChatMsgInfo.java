/*
 * Message of type "chatmsg_info" carrying one turn of a voice chat: the user's recognised text,
 * the reply text and two status strings. Setters take any string; the class constants give the
 * expected status values.
 */
package com.lorlania.inmodatamodule.device;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "chatmsg_info")
public class ChatMsgInfo extends AbstractInfo {
    /**
     * Values for chatState.
     */
    public static final String START_CHAT = "StartChat";
    public static final String END_CHAT= "EndChat";
    /**
     * Values for msgState.
     */
    public static final String NORMAL_MSG = "normal_msg";
    public static final String ERROR_MSG = "error_msg";
    public static final String MIDDLE_MSG = "middle_msg";

    private String type;
    private String chatState;//智能对话开启/结束状态 EndChat/StartChat
    private String userMsg;//用户语音解析的文本
    private String aiMsg;//语音的结果
    private String msgState;//对话状态 normal_msg/error_msg/middle_msg

    public ChatMsgInfo() {
        // Fills type from the class annotation; the other fields stay null until set.
        type = getType();
    }

    public String getAiMsg() {
        return aiMsg;
    }

    public String getChatState() {
        return chatState;
    }

    public String getMsgState() {
        return msgState;
    }

    public String getUserMsg() {
        return userMsg;
    }

    public void setAiMsg(String aiMsg) {
        this.aiMsg = aiMsg;
    }

    public void setChatState(String chatState) {
        this.chatState = chatState;
    }

    public void setMsgState(String msgState) {
        this.msgState = msgState;
    }

    public void setUserMsg(String userMsg) {
        this.userMsg = userMsg;
    }
}
