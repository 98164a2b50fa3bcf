/*
 * Carries one chat message: its text, whether it is from the AI or the user, whether it ends a
 * reply, and a chat state string whose values are given as START_CHAT and END_CHAT.
 */
package com.lorlania.inmolife.module_gosdevice.bean;

public class GoChatGptMsgBean {

    private boolean isAiMsg=true; //false 为用户的
    public static final String START_CHAT="start_chat";
    public static final String END_CHAT="end_chat";

    private String chatState;     //start_chat    end_chat
    /**
     * With isAiMsg defaulting to true and this to false, a bean left without setter calls reads as
     * an unfinished AI message.
     */
    private boolean isEndMsg=false;
    private String content;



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
