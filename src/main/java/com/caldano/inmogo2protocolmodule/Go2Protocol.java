/*
 * Single shared entry point of the protocol module. setConfig stores the configuration, copies the
 * terminal id into Global and sets up INMOLog. getProtocolData turns an outgoing message into JSON
 * bytes with Gson. parseProtocolData passes incoming bytes to the Callback, and setCallback
 * replaces that Callback's listener. Call setConfig before building messages, since each message
 * reads the terminal id when it is constructed.
 */
package com.caldano.inmogo2protocolmodule;

import com.caldano.inmogo2protocolmodule.callback.Callback;
import com.caldano.inmogo2protocolmodule.log.INMOLog;
import com.google.gson.Gson;

public class Go2Protocol {

    private static Config config;

    private Callback callback = new Callback();

    private static Go2Protocol instance;

    private Gson gson;


    private Go2Protocol() {
    }

    public static Go2Protocol get() {
        // Creates the instance on the first call and returns that same instance on later calls.
        if (instance == null) {
            instance = new Go2Protocol();
        }
        return instance;
    }

    public static Config getConfig() {
        return config;
    }


    public static void setConfig(Config config) {
        Go2Protocol.config = config;
        // A null config throws here. Messages built earlier keep the terminal id they were given.
        Global.setTerm(config.terminal);

        //初始化日志设置
        INMOLog.getConfig()
                .setLogSwitch(config.logSwitch)           // log开关
                .setDir(config.logPath)       // log路径
                .setLog2FileSwitch(config.logSwitch)      // log写入到文件开关
                .setFilePrefix("go2protocal")         // 文件前缀
                .setLogHeadSwitch(config.logSwitch)       // 日志头开启开关
                .setSingleFileMaxSize(15)   // 单个文件大小
                .setSaveSize(1)  //最多能保存多少个文件
                .setIsDebug(true);                 // debug提示
    }

    /**
     * 获取协议数据包:字节数据
     */
    public byte[] getProtocolData(AbsMessage message) {
        if (message == null) {
            throw new RuntimeException("bean should not be null!!");
        }

        if (gson == null) {
            gson = new Gson();
        }

        INMOLog.i("getProtocolData: " + message.toString());

        // Gson skips the transient body field, so the JSON carries version, type, terminal and the
        // subclass's own non-transient fields. getBytes uses the platform default charset, which
        // is UTF-8 on Android.
        String s = gson.toJson(message);
        return s.getBytes();
    }

    /**
     * 解析收到的字节数据包
     */
    public boolean parseProtocolData(byte[] data) {

        // Null or empty input returns false without reaching the callback.
        if (data == null || data.length == 0) {
            INMOLog.i("parseProtocolData data is null");
            return false;
        }
        if (callback != null) {
            return callback.parse(data);
        }

        INMOLog.i("callback is null");
        return false;

    }

    /**
     * 设置协议结果回调
     */
    public boolean setCallback(Callback.G2Listener listener) {

        INMOLog.v("setCallback");
        if (callback != null) {
            // Replaces any earlier listener. callback is created with the instance and never
            // reassigned, so this returns true.
            callback.setListener(listener);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Go2Protocol 配置类
     */
    public static class Config {

        /**
         * 终端标识
         */
        private String terminal = "";

        /**
         * log开关
         */
        private boolean logSwitch;

        /**
         * 写入log的路径
         */
        private String logPath = "";

        /**
         * Only records this as the static config; the terminal id and log settings change only
         * when setConfig is called with it.
         */
        public Config build() {
            Go2Protocol.config = this;
            return this;
        }

        public Config setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setTerminal(String terminal) {
            this.terminal = terminal;
            return this;
        }

        @Override
        public String toString() {
            return "Config{" +
                    "terminal='" + terminal + '\'' +
                    ", logSwitch=" + logSwitch +
                    ", logPath='" + logPath + '\'' +
                    '}';
        }
    }


}
