/*
 * Carries a message tagged "trans_state_op" that holds integer mode, state and ret values. The
 * constructor writes all three into the inner Body. getBody returns that one Body, and toString
 * prints the header text followed by the body.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_state_op")
public class TransStateOpBean extends AbsMessage{

    @Override
    public MessageBody getBody() {
        return body;
    }

    private Body body = new Body();
    /**
     * The constructor takes (mode, state, ret) and sets them in that order. The fields are
     * independent, so reordering these calls would not change the result.
     */
    public TransStateOpBean(int mode,int state, int ret){
        body.setMode(mode);
        body.setState(state);
        body.setRet(ret);
    }

    public class Body extends MessageBody{
        private int mode;
        private int ret;
        private int state;

        public int getMode() {
            return mode;
        }

        public int getRet() {
            return ret;
        }

        public int getState() {
            return state;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setRet(int ret) {
            this.ret = ret;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            // Fields print in constructor order rather than declaration order, for example
            // Body{mode=1, state=0, ret=0}.
            return "Body{" +
                    "mode=" + mode +
                    ", state=" + state +
                    ", ret=" + ret +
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
