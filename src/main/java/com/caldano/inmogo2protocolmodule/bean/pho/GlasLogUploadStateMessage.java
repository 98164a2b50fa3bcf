/*
 * Builds the log upload state report tagged "glas_log_load_uplo". The constructor stores one state
 * code in a Body created with the message, getBody returns that Body, and toString prints the
 * inherited header with it.
 */
package com.caldano.inmogo2protocolmodule.bean.pho;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "glas_log_load_uplo")
public class GlasLogUploadStateMessage extends AbsMessage {

    private Body body = new Body();

    public GlasLogUploadStateMessage(int state) {
        // Any int is accepted; codes outside the 0 to 3 range listed on Body are stored unchanged.
        body.setState(state);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /***
     * 上传日志对应状态
     * *	 0：空闲
     * *	 1：正在上传
     * *	 2：上传成功
     * *	 3：上传失败
     * *
     */
    public class Body extends MessageBody {

        /**
         * state : 1
         */

        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "state=" + state +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "GlasLogUploadStateMessage{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }

}
