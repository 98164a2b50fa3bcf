/*
 * Builds the message that turns the wordfilt setting on or off for a given mode. Mode and flag go
 * into an inner Body, getBody returns it, and toString shows the inherited header and the body.
 * Its layout matches the red-setting message; only the type string and the class name differ.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_set_wordfilt")
public class TransEnableWFBean extends AbsMessage {

    private Body body = new Body();

    /**
     * Both values are stored exactly as passed. No range rule is applied to mode.
     */
    public TransEnableWFBean(int mode, boolean enable) {
        body.setMode(mode);
        body.setEnable(enable);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Inner class tied to its bean, which creates the only instance in its field initializer.
     */
    public class Body extends MessageBody {

        private int mode;
        private boolean enable;

        public int getMode() {
            return mode;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "mode=" + mode +
                    ", enable=" + enable +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TransEnableWFBean{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}
