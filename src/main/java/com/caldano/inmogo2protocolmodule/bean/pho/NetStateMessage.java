/*
 * Builds the network state report tagged "net_stat_uplo", carrying a name with a state code and a
 * reason code. The constructor fills the Body created with the message, getBody returns that Body,
 * and toString prints the inherited header followed by it.
 */
package com.caldano.inmogo2protocolmodule.bean.pho;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 网络状态上报
 **/
@MessageType(type = "net_stat_uplo")
public class NetStateMessage extends AbsMessage {

    private Body body = new Body();

    /**
     * The parameter order is name, state, reason; the two ints share a type, so swapping them
     * still compiles and reports each in the other's field.
     */
    public NetStateMessage(String name, int state, int reason) {
        body.setName(name);
        body.setState(state);
        body.setReason(reason);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    public class Body extends MessageBody {

        /**
         * reason : 0
         * state : 2
         */

        private String name;
        private int reason;
        private int state;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getReason() {
            return reason;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            // reason is printed inside quotes like a string although it is an int, so with reason
            // 0 and state 2 the text reads reason='0', state=2.
            return "Body{" +
                    "name='" + name + '\'' +
                    ", reason='" + reason + '\'' +
                    ", state=" + state +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "NetStateMessage{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }

}
