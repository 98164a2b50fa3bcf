/*
 * Defines integer codes for service messages, client messages and results. Each group adds small
 * offsets to its own multiple of DEFAULT, so the groups' values don't collide.
 */
package com.lorlania.inmolife.module_go2device.bean;

public class ExtGuideCode {

    //默认错误码
    private static final int DEFAULT = 100000;

    public static class  ServiceMessage{

        //服务相关
        private static final int SERVICE_MSG_DEFAULT = DEFAULT * 1000;
        /**
         * The base is 100000 × 1000 = 100000000, so this code is 100000001. The leading zeros make
         * these octal literals, which equal their decimal values for 1 to 3.
         */
        public static final int MSG_SERVICE_REGISTER_RESULT = SERVICE_MSG_DEFAULT + 001;

        //引导
        public static final int MSG_GUIDE_INFO = SERVICE_MSG_DEFAULT + 002;
        public static final int MSG_GUIDE_END = SERVICE_MSG_DEFAULT + 003;


    }

    public static class ClientMessage{
        //客户端相关

        private static final int CLIENT_MSG_DEFAULT = DEFAULT * 100;
        /**
         * The base is 100000 × 100 = 10000000, so MSG_REGISTER is 10000001.
         */
        public static final int MSG_REGISTER = CLIENT_MSG_DEFAULT + 001;
        public static final int MSG_UNREGISTER= CLIENT_MSG_DEFAULT + 002;



    }

    public static class Result{
        //错误结果 100,0000
        private static final int ERROR_DEFAULT = DEFAULT * 10;
        /**
         * The base is 1000000, so the results run 1000001 to 1000003.
         */
        public static final int REGISTER_SUCCESS = ERROR_DEFAULT + 1;
        public static final int REGISTER_FAIL = ERROR_DEFAULT +2;
        //已经注册过
        public static final int ALREADY_REGISTERED = ERROR_DEFAULT + 3;


    }


}
