/*
 * Carries one chat request: a serial number, the input text, a role type, a connection code and
 * the earlier message list. It can be built empty and filled through setters, or built in one step
 * through the five-argument constructor.
 */
package com.lorlania.inmolife.module_base.network.requestType.ai.bean;

import java.util.List;

public class ChatGptDto {

    /**
     * sn码
     */
    private String sn;
    /**
     * 输入内容
     */
    private String msg;
    private int roleType;
    /**
     * 连接码
     */
    private int connectionCode;
    /**
     * 对话内容
     */
    private List<ChatUploadBean> messageList;


    public ChatGptDto() {}

    /**
     * Arguments run sn, roleType, msg, connectionCode, messageList. The list reference itself is
     * stored, so later changes to the caller's list show up here.
     */
    public ChatGptDto(String sn, int roleType, String msg, int connectionCode, List<ChatUploadBean> messageList) {
        this.sn = sn;
        this.msg = msg;
        this.roleType = roleType;
        this.connectionCode = connectionCode;
        this.messageList = messageList;
    }

    public int getConnectionCode() {
        return connectionCode;
    }

    public List<ChatUploadBean> getMessageList() {
        return messageList;
    }

    public String getMsg() {
        return msg;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getSn() {
        return sn;
    }

    public void setConnectionCode(int connectionCode) {
        this.connectionCode = connectionCode;
    }

    public void setMessageList(List<ChatUploadBean> messageList) {
        this.messageList = messageList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Leaves out roleType and labels messageList as chatMessages, printing it through the list's
     * own toString.
     */
    @Override
    public String toString() {
        return "ChatGptDto{" +
                "sn='" + sn + '\'' +
                ", msg='" + msg + '\'' +
                ", connectionCode=" + connectionCode +
                ", chatMessages=" + messageList +
                '}';
    }
}
