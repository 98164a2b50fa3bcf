/*
 * Message of type "lebo_cast_command" carrying one command string; the two constants are
 * predefined command values.
 */
package com.lorlania.inmodatamodule.device;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "lebo_cast_command")
public class LeBoCommandInfo extends AbstractInfo {
    private String type;
    private String command;

    public static final String PHONE_RECEIVE_FILE_SUCCESS = "phoneReceiveFileSuccess"; // 手机文件保存成功指令
    public static final String CONNECT_RANDOM_WIFI_FAILURE = "connect_random_wifi_failure"; // 连接临时wifi错误指令

    public LeBoCommandInfo() {
        type = getType();
    }

    public String getCommand() {
        return command;
    }

    /**
     * Accepts any string, not only the two constants.
     */
    public void setCommand(String command) {
        this.command = command;
    }

}
