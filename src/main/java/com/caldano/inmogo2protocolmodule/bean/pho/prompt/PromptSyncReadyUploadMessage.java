/*
 * Builds the "prompt_sync_ready_uplo" reply carrying one stat value. The constructor stores it in
 * the Body created with the message, getBody returns that Body, and toString prints the inherited
 * header with it.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.prompt;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 小票机同步条件准备上传
 **/
@MessageType(type = "prompt_sync_ready_uplo")
public class PromptSyncReadyUploadMessage extends AbsMessage {

    private Body body = new Body();

    public PromptSyncReadyUploadMessage(int stat) {
        body.setStat(stat);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    public class Body extends MessageBody {

        /**
         * stat : 1
         * 用于回复是否允许升级，0：不允许（缺纸、上盖未关、温度高、正在打印）。1允许
         */

        private int stat;

        public int getStat() {
            return stat;
        }

        public void setStat(int stat) {
            this.stat = stat;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "stat=" + stat +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The log label reads PromptSyncReadyUpload, without the class name's Message suffix, so
        // searches of log output must use that text.
        return "PromptSyncReadyUpload{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }

}
