/*
 * Builds the "prompt_sync_stat_uplo" status report, carrying a sync state and a progress value.
 * The constructor fills the Body created with the message, getBody returns that Body, and toString
 * prints the inherited header followed by it.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.prompt;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 小票机同步状态上传
 **/
@MessageType(type = "prompt_sync_stat_uplo")
public class PrompSyncStateUploadMessage extends AbsMessage {

    private Body body = new Body();

    /**
     * The order is stat then progress, both int, so a swap still compiles. Neither value is
     * checked, so a stat outside the three listed on the field, or any progress number, is stored
     * as given.
     */
    public PrompSyncStateUploadMessage(int stat, int progress) {
        body.setStat(stat);
        body.setProgress(progress);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    public class Body extends MessageBody {
        /**
         * 状态
         * 0：正在同步 1：同步完成 -1：未连接
         */
        private int stat;
        /**
         * 字体包升级进度
         */
        private int progress;

        public int getProgress() {

            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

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
                    ", progress=" + progress +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PrompSyncStateUploadMessage{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }

}
