/*
 * Integer codes for client messages, service messages and registration results. Each group adds 1
 * to 3 to its own multiple of DEFAULT, so the ranges never overlap: client codes start at
 * 10,000,001, results at 1,000,001 and service codes at 100,000,001.
 */
package com.lorlania.inmolife.module_gosdevice.bean;

public class ExtGuideCode {
    private static final int DEFAULT = 100000;

    public static class ClientMessage{
        private static final int CLIENT_MSG_DEFAULT = DEFAULT * 100;
        public static final int MSG_REGISTER = CLIENT_MSG_DEFAULT + 1;
        public static final int MSG_UNREGISTER = CLIENT_MSG_DEFAULT + 2;
    }

    public static class ServiceMessage{
        private static final int SERVICE_MSG_DEFAULT = DEFAULT * 1000;
        public static final int MSG_SERVICE_REGISTER_RESULT = SERVICE_MSG_DEFAULT + 1;
        public static final int MSG_GUIDE_INFO = SERVICE_MSG_DEFAULT + 2;
        public static final int MSG_GUIDE_END = SERVICE_MSG_DEFAULT + 3;
    }

    public static class Result{
        private static final int ERROR_DEFAULT = DEFAULT * 10;
        public static final int REGISTER_SUCCESS = ERROR_DEFAULT + 1;
        public static final int REGISTER_FAIL = ERROR_DEFAULT + 2;
        public static final int ALREADY_REGISTERED = ERROR_DEFAULT + 3;
    }
}
