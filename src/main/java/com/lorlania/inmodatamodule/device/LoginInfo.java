/*
 * Message of type "login_info" carrying a user name, module, spare field, serial number and an int
 * login state.
 */
package com.lorlania.inmodatamodule.device;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

@MessageType(type = "login_info")
public class LoginInfo extends AbstractInfo {

    /**
     * Values for loginState; an unset state is 0, so a new object reads as NOT_LOGIN.
     */
    public static final int NOT_LOGIN = 0;      // 没登录
    public static final int REJECT_LOGIN = 1;   // 拒绝登陆
    public static final int AGREE_LOGIN = 2;    // 确定登录

    private String type;
    private String loginName; // 用户名
    private String module;    // 用户模块
    private String common;    // 备用字段
    private String sn;
    private int loginState; // 登录状态

    public LoginInfo() {
        // Fills type from the class annotation; the string fields stay null until set.
        type = getType();
    }

    public String getCommon() {
        return common;
    }

    public String getLoginName() {
        return loginName;
    }

    public int getLoginState() {
        return loginState;
    }

    public String getModule() {
        return module;
    }

    public String getSn() {
        return sn;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Accepts any int; nothing limits it to 0, 1 or 2.
     */
    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
