/*
 * Represents one chat message with its text, a chatState string, and the isAiMsg and isEndMsg
 * flags.
 */
package com.lorlania.inmolife.module_go2device.bean;

public class GoChatGptMsgBean {
    public static final String START_CHAT="start_chat";
    public static final String END_CHAT="end_chat";

    private String chatState;
    private String content;
    private boolean isAiMsg;
    private boolean isEndMsg;

    /**
     * A new message defaults to AI-sent and not the end message. chatState stays null until it is
     * set, and nothing here checks it against START_CHAT or END_CHAT.
     */
    public GoChatGptMsgBean() {
        this.isAiMsg = true;
        this.isEndMsg = false;
    }

    public String getChatState() {
        return chatState;
    }

    public String getContent() {
        return content;
    }

    public boolean isAiMsg() {
        return isAiMsg;
    }

    public boolean isEndMsg() {
        return isEndMsg;
    }

    public void setAiMsg(boolean aiMsg) {
        isAiMsg = aiMsg;
    }

    public void setChatState(String chatState) {
        this.chatState = chatState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndMsg(boolean endMsg) {
        isEndMsg = endMsg;
    }
}
