/*
 * Builds the message that sets a state value for a given mode. The constructor stores both ints in
 * an inner Body, getBody returns it, and toString adds the inherited header.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_set_state")
public class TransSetStateBean extends AbsMessage {

    private Body body = new Body();

    /**
     * Both ints are passed through unchecked. The meaning of each state number is not defined in
     * this class.
     */
    public TransSetStateBean(int mode, int state) {
        body.setMode(mode);
        body.setState(state);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Inner class with one instance per bean, created by the field initializer.
     */
    public class Body extends MessageBody {

        private int mode;
        private int state;

        public int getMode() {
            return mode;
        }

        public int getState() {
            return state;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "mode=" + mode +
                    ", state=" + state +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TransSetStateBean{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}
