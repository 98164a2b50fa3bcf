/*
 * Base class of protocol messages. Field initializers stamp each instance with the protocol
 * version, the terminal id from Global, and the type taken from its class's MessageType
 * annotation. body is transient, so Gson leaves it out of the JSON.
 */
package com.caldano.inmogo2protocolmodule;

/**
 *  消息封装主体
 */
public abstract class AbsMessage {

    /**
     *  消息体，发送指令需要的内容
     */
    transient MessageBody body;

    /**
     * 客户端协议版本
     */
    private String version = Global.ver;

    /**
     * 消息实体type
     */
    private String type = getType();

    /**
     * 终端标识
     */
    private String terminal = Global.getTerm();

    /**
     * 消息头部描述
     */
    public String getHeader() {
        return "version='" + version + '\'' +
                ", type='" + type + '\'' +
                ", terminal='" + terminal + '\'';
    }

    public abstract MessageBody getBody();

    /**
     * 获取type
     */
    public String getType() {
        // Without a MessageType on the class or an ancestor, getAnnotation returns null, and
        // construction throws NullPointerException.
        MessageType messageType = this.getClass().getAnnotation(MessageType.class);
        return messageType.type();
    }

    public abstract class MessageBody {

    }

}
