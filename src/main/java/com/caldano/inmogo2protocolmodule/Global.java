/*
 * Process-wide static values that AbsMessage copies into each message when it is constructed;
 * setTerm is called from Go2Protocol.setConfig.
 */
package com.caldano.inmogo2protocolmodule;

/**
 * 全局参数
 */
public class Global {

    /**
     * 终端标识
     */
    public static String term = "";

    /**
     * 客户端协议版本
     */
    public static String ver = "0.0.15";

    public static String getTerm() {
        return term;
    }

    public static void setTerm(String term) {
        Global.term = term;
    }

}
