/*
 * Builds the message that turns the red setting on or off for a given mode. The constructor puts
 * the mode and the flag into a Body, getBody returns it, and toString joins the inherited header
 * with the body.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_set_red")
public class TransEnableRedBean extends AbsMessage {

    private Body body = new Body();

    /**
     * mode is an unchecked int. enable is a primitive, so the body never holds a null flag.
     */
    public TransEnableRedBean(int mode, boolean enable) {
        body.setMode(mode);
        body.setEnable(enable);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Inner class with one instance per bean, created by the field initializer before the
     * constructor body runs.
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
        return "TransEnableRedBean{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}
