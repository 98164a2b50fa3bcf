/*
 * Carries a message tagged "trans_state_uplo" that holds integer mode, state and role values. The
 * constructor writes these into the inner Body. getBody returns that same Body, and toString joins
 * the header text with the body's text.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_state_uplo")
public class TransStateUploadBean extends AbsMessage{

    @Override
    public MessageBody getBody() {
        return body;
    }

    private Body body = new Body();
    /**
     * The constructor takes (mode, state, role) and passes each value to its own setter, so the
     * order of the calls does not matter.
     */
    public TransStateUploadBean(int mode,int state, int role){
        body.setMode(mode);
        body.setState(state);
        body.setRole(role);
    }

    public class Body extends MessageBody{
        private int mode;
        private int role;
        private int state;

        public int getMode() {
            return mode;
        }

        public int getRole() {
            return role;
        }

        public int getState() {
            return state;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            // State is printed before role, following the constructor's parameter order, for
            // example Body{mode=1, state=2, role=0}.
            return "Body{" +
                    "mode=" + mode +
                    ", state=" + state +
                    ", role=" + role +
                    '}';
        }
    }


    @Override
    public String toString() {
        return "TransStateUploadBean{" + getHeader() +
                " body=" + body +
                '}';
    }
}
